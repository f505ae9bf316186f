/*
 * Android Handler subclass whose handleMessage ignores every message it receives.
 */
package app.fieldmap.impl;

import android.os.Handler;
import android.os.Message;

public class MessageHandler extends Handler
{
     public void handleMessage(Message msg)  {
     }
}

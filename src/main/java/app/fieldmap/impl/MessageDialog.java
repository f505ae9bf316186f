/*
 * Values placed in message and content before the first show are applied in onCreate. When content
 * is null, a new DialogKeys supplies the title and button text. The dismiss button closes the
 * dialog and passes actionData to the listener's onMessage, but only if listener is set and also
 * implements Callback. No method here sets listener or actionData, so callers assign those public
 * fields.
 */
package app.fieldmap.impl;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.solteto.nxtoolkits.R;

import app.ui.contract.Callback;
import app.ui.contract.Overlay;
import app.ui.contract.PageView;

/**
 * Basic message dialog with a title, a message and a single dismiss button.
 */
public	class MessageDialog
                extends Dialog
                 implements Overlay, 
                            View.OnClickListener 
{
    public String			message;
    public PageView			listener;
    public DialogKeys content;
    public String actionData;
    public Callback		messageListener;
				        	
	
	public MessageDialog(Activity context) 
	{  
		super(context);
		this.message = null;
		this.listener = null;
		this.content = null;
		this.actionData = null;
	}

	public 	void	attachTo(DialogKeys content) { this.content = content; }
	public 	void	dismiss() { 
		super.dismiss();
		return; 
	}

	public void	onClick(View v) {  
	    
		// With no listener, the dismiss button does nothing, and the dialog is not even closed.
		if (listener == null) return;
		
		switch (v.getId())   
		{  
		case R.id.dismiss_button:  
			super.dismiss();
			// Throws ClassCastException unless the attached PageView is also a Callback.
			this.messageListener = (Callback)this.listener;
			messageListener.onMessage(actionData);
			break;  
		}  
	}
	
	public void onCreate(Bundle savedInstanceState) 
	  {  
	        super.onCreate(savedInstanceState);  
	    
	        requestWindowFeature(Window.FEATURE_NO_TITLE);  
	        setContentView(R.layout.system_message_dialog);  
	        
	        // fall back to the default labels
	        if (content == null) content = new DialogKeys();
	        
	        ((TextView)findViewById(R.id.title)).setText(content.messageKey);
	        // A null message keeps the layout's default text.
	        if (message != null) ((TextView)findViewById(R.id.message)).setText(message);
	      
	        Button button = (Button) findViewById(R.id.dismiss_button);  
	        button.setOnClickListener(this); 
	        button.setText(content.dismissKey);
	        
	        setCanceledOnTouchOutside(false);
		
	    }  
			  
	public 	void	show() 
	{ 
		super.show();	
		return; 
	}
}

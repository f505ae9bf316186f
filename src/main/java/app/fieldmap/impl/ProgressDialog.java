/*
 * Untitled Android dialog that shows a progress layout. A message assigned before the first show
 * replaces the layout's text. Touches outside do not cancel it, so the owner closes it with
 * dismiss.
 */
package app.fieldmap.impl;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.solteto.nxtoolkits.R;

import app.ui.contract.Badge;

public	class ProgressDialog
                extends Dialog
                 implements Badge
{
    public String			message;
    public EmptyTag content;
				        	
	
	public ProgressDialog(Activity activity) 
	{  
		super(activity);
		this.message = null;
		this.content = null;
	}

	public 	void	dismiss() {  
		super.dismiss();
		return; 
	}
 	
	public void onCreate(Bundle savedInstanceState) 
	  {  
	        super.onCreate(savedInstanceState);  
	    
	        requestWindowFeature(Window.FEATURE_NO_TITLE);  
	        setContentView(R.layout.system_progress_dialog);  
	        
	    	// Removes the default dialog frame background so only the layout itself is drawn.
	    	getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

	        if (content == null) content = new EmptyTag();
	        
	        if (message != null) ((TextView)findViewById(R.id.message)).setText(message);
	        
	        setCanceledOnTouchOutside(false);
		
	    }  
	
	public 	void	show() 
	{ 
		super.show();	
		return; 
	}
}

/*
 * Two-button Android dialog that reports the user's choice to an attached page. Callers set
 * message, content and the action data before the first show, because onCreate applies them to the
 * layout. When content is missing, a new ConfirmDialogConfig supplies the title and button labels.
 * Either button dismisses the dialog and calls notifyStatus on the attached listener, true for
 * positive and false for negative, passing the stored action data.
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

import app.ui.contract.PageView;
import app.ui.contract.Popup;
import app.ui.contract.StatusListener;

public	class ConfirmDialog
                extends Dialog
                 implements Popup, 
                            View.OnClickListener
{
    public String			message;
    public PageView			listener;
    public ConfirmDialogConfig content;
    public String actionData;
    public StatusListener		confirmedListener;
				        	
	
	public ConfirmDialog(Activity context) 
	{  
		super(context);
		this.message = null;
		this.listener = null;
		this.content = null;
		this.actionData = null;
	}

	public 	void	attach(PageView listener) { this.listener = listener; }
	/**
	 * Stores the action data that is passed back with either answer. The displayed title comes
	 * from content.title.
	 */
	public 	void	setTitle(String data) { this.actionData = data; }
	public 	void	bind(ConfirmDialogConfig content) { this.content = content; }
	public 	void	showHint(String message)
	{
		this.message = message;
		return;
	}
			  
	public 	void	dismiss() { 
		super.dismiss();
		return; 
	}

	public void	onClick(View v) {  
		// With no attached page, a press neither closes the dialog nor reports anything.
		if (listener == null) return;
		
		switch (v.getId())   
		{  
		case R.id.positiveButton:   
			super.dismiss();
			// The attached PageView must also implement StatusListener, or this cast throws
			// ClassCastException.
			this.confirmedListener = (StatusListener)this.listener;
			confirmedListener.notifyStatus(true, actionData);
			break;  
		case R.id.negativeButton:  
			super.dismiss();
			this.confirmedListener = (StatusListener)this.listener;
			confirmedListener.notifyStatus(false, actionData);
			break;
		}  
	}
	
	public void onCreate(Bundle savedInstanceState) 
	  {  
	        super.onCreate(savedInstanceState);  
	    
	        requestWindowFeature(Window.FEATURE_NO_TITLE);  
	        setContentView(R.layout.system_confirm_dialog);  
	        
	        // fall back to the default labels
	        if (content == null) content = new ConfirmDialogConfig();
	        
	        ((TextView)findViewById(R.id.title)).setText(content.title);
	        // A null message leaves the layout's own text in place.
	        if (message != null) ((TextView)findViewById(R.id.message)).setText(message);
	      
	        Button button = (Button) findViewById(R.id.positiveButton);  
	        button.setOnClickListener(this); 
	        button.setText(content.positiveLabel);
	        
	        button = (Button) findViewById(R.id.negativeButton);  
	        button.setOnClickListener(this);
	        button.setText(content.negativeLabel);
	        
	        // Touches outside the window do not cancel the dialog, so the buttons decide.
	        setCanceledOnTouchOutside(false);
		
	    }  
			  
	public 	void	show() 
	{ 
		super.show();	
		return; 
	}
}

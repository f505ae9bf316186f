/*
 * Binder that claims messages starting with '{' but cannot transform them: openSession marks
 * params as failed, puts the whole input into the error text and returns null.
 */
package app.fieldmap.impl;

import app.ui.contract.AppContext;
import app.ui.contract.Binder;
import app.ui.contract.SessionState;

public class JsonMessageTransformer implements Binder
{ 
    @Override
    public boolean isAllowed(String message)
    {
       // A null message throws NullPointerException here, and leading whitespace makes the check
       // fail.
       return message.startsWith("{");
    }
    
    @Override
    public SessionState openSession(String message, ErrorInfo params)
    {
        params.setFailure();
        
        params.message = "transformation failed, message not supported: "+message;  
        
        return null;
    }    
    
        @Override
	public void setEntry(ResponseMapping command) 
        {
        
        }

        @Override
        public void removeEntry(ResponseMapping command) 
        {
        
        }  
        
        @Override
        public void bind(AppContext appInstance)
        {
            
        }
}

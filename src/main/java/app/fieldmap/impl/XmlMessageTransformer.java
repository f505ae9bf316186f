/*
 * Binder that turns an XML response into a ServiceResult: the document is parsed, the root's
 * returnCode, message and tapReturnCode attributes are copied into a ResultMap, and the root's
 * label becomes the result label. Parse errors and a missing returnCode are reported through
 * params and the result.
 */
package app.fieldmap.impl;

import app.util.BundleUtils;

import app.tree.TreeNode;
import app.ui.contract.AppContext;
import app.ui.contract.Binder;
import app.ui.contract.SessionState;
import app.xml.parser.XmlDocument;
import app.xml.parser.XmlParser;

public class XmlMessageTransformer implements Binder
{ 
    @Override
    public boolean isAllowed(String message)
    {
        // Only input beginning exactly with '<?xml' matches, so leading whitespace fails; a null
        // message throws NullPointerException.
        return message.startsWith("<?xml");
    }
    
    @Override
    public SessionState openSession(String message, ErrorInfo params)
    {
        XmlParser parser = new XmlParser();
        
        XmlDocument doc = parser.parse(message, params);
        
        ServiceResult result = new ServiceResult();
        
        // On a parse error the code and message are copied into the result's status, so callers
        // see the failure through either object.
        if (params.isError())
        {
            ErrorInfo status = result.status;

            status.code = params.code;
            status.message = params.message;                

            return result;                 
        }
        
        TreeNode       root = doc.root;
        
        String returnCode = root.getAttribute("returnCode");
        
        // Without returnCode the failure is set on params only, and this method sets no registry
        // or label on the result.
        if (BundleUtils.isBlank(returnCode))
        {
            params.setFailure();

            params.message = "transformation failed, message not supported: "+message;  

            return result;
        }  
        
        params.reset();

        String messageText = root.getAttribute("message");
        String tapReturnCode = root.getAttribute("tapReturnCode");        
        
        String requestId = root.getLabel();
        
        ResultMap map = new ResultMap();
        
        map.setAttribute("RETURN_CODE", returnCode);
        map.setAttribute("MESSAGE", messageText);
        map.setAttribute("TAP_RETURN_CODE", tapReturnCode);         
        
        result.registry = map;
        
        result.label = requestId;          
        
        return result;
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

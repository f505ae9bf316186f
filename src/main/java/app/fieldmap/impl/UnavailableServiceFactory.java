/*
 * Binder that answers every service request with a result tree holding RETURN_CODE 1 and a fixed
 * unavailability message; its setup methods do nothing.
 */
package app.fieldmap.impl;

import app.ui.contract.AppContext;
import app.ui.contract.Binder;
import app.ui.contract.SessionState;

public	class UnavailableServiceFactory
					implements Binder
{
	public	boolean		isAllowed(String htmlBeacon) 
	{ 
		// Accepts text that starts with <html> or contains '<html ' anywhere. The match is
		// case-sensitive, so '<HTML>' alone is rejected, and a null argument throws
		// NullPointerException.
		if (htmlBeacon.startsWith("<html>") == true) return (true);
		if (htmlBeacon.contains("<html ") == true) return (true);
		return(false); 
	}
	
	public	void		setEntry(ResponseMapping definition)
	{
		return;
	}
	
	public	void		removeEntry(ResponseMapping definition)
	{
		return;
	}
	
	public	void		bind(AppContext context)
	{
		return;
	}
	
	public	SessionState	openSession(String serviceName, ErrorInfo status)
	{
		ServiceResult		dataPage;
		ResultMap			tree;
		
		dataPage = new ServiceResult();
		tree = new ResultMap();
		dataPage.registry = tree;
		tree.setAttribute("RETURN_CODE", "1");
		tree.setAttribute("MESSAGE", "The system is not available at this time. Please try again later");

		return(dataPage);
	}
}

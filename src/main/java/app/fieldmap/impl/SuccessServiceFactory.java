/*
 * Binder that answers every service request with a result tree holding RETURN_CODE 0 and DATA set
 * to the service name, without contacting anything. isAllowed accepts every string, and the other
 * methods do nothing.
 */
package app.fieldmap.impl;

import app.ui.contract.AppContext;
import app.ui.contract.Binder;
import app.ui.contract.SessionState;

public	class SuccessServiceFactory
		implements Binder
{
	public	void		setEntry(ResponseMapping definition)
	{
		return;
	}
	
	public	void		removeEntry(ResponseMapping definition)
	{
		return;
	}
	
	public	boolean		isAllowed(String htmlBeacon) { return (true); }
	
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
		tree.setAttribute("RETURN_CODE", "0");
		tree.setAttribute("DATA", serviceName);

		return(dataPage);
	}
}

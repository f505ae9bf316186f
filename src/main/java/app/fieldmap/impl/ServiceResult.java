/*
 * Result page built by the service factories. It holds a Node tree read through getParam, getNode
 * and getGroup, an ErrorInfo created with the object, and a type label.
 */
package app.fieldmap.impl;

import app.util.BundleUtils;
import app.ui.contract.Node;
import app.ui.contract.NodeGroup;
import app.ui.contract.SessionState;

/**
 * Wraps a result attribute tree and a status. Lookups return null when no tree is attached or when
 * BundleUtils.isBlank returns true for the name.
 */
public	class ServiceResult
		implements SessionState
{
	public Node		registry;
	public ErrorInfo		status;
	public String			label;
	
	public	ServiceResult()
	{
		registry = null;
		status = new ErrorInfo();
		label = null;
	}
	
	public	Node		getRoot() { return(registry); }

	/**
	 * Returns true when the status reports an error.
	 */
	public	boolean			isReady() 
	{ 
		return(this.status.isError());
	}
	
	public	String			getParam(String paramName)
	{ 
		if (registry == null) return (null);
		if (BundleUtils.isBlank(paramName) == true) return (null);
		return (registry.getAttribute(paramName)); 
	}
	
	public	Node			getNode(String paramName) 
	{ 
		if (registry == null) return (null);
		if (BundleUtils.isBlank(paramName) == true) return (null);
		return (registry.getChild(paramName)); 
	}
	
	public	NodeGroup		getGroup(String paramName) 
	{ 
		if (registry == null) return (null);
		if (BundleUtils.isBlank(paramName) == true) return (null);
		return (registry.getGroup(paramName)); 
	}
	
	public	ErrorInfo		getListener() { return(this.status); }

	public 	String			getType()
	{
		return(this.label);
	}
	/**
	 * Copies code and message into the owned status instead of replacing it, so the object
	 * returned by getListener stays the same. A null argument throws NullPointerException.
	 */
	public	void			setListener(ErrorInfo status)
	{
		this.status.code = status.code;
		this.status.message = status.message;
		return;
	}
}

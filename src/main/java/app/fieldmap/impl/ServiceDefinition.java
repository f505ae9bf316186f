/*
 * Holder for one parsed service configuration, filled by ServiceConfigReader.createSession and
 * read through the AppSession getters, each of which returns a single field.
 */
package app.fieldmap.impl;

import app.ui.contract.AppSession;

public	class ServiceDefinition
				implements AppSession
{
	public	String				serviceClass;
	public	String				serviceName;
	/**
	 * createSession never sets this field, so getLocale returns null for parsed services.
	 */
	public	String				serviceType;
	public	String 				url;
	
	public	String 				requestTransformClass;
	public	FieldSpecMap 		requestFieldMap;
	
	public	String 				responseTransformClass;
	public	ResponseMapping 	responseMapping;
	
	public	ResponseMapping 	responseMappingAlt;
	
	public	ServiceDefinition()
	{
		serviceClass = null;
		serviceName = null;
		url = null;
		serviceType = null;
	}
	
	/**
	 * getDisplayName returns serviceClass, getEmail responseTransformClass, getProfile
	 * responseMappingAlt, getSessionId requestTransformClass, getRegion url, getLocale
	 * serviceType, getPermissions requestFieldMap, getUser responseMapping and getToken
	 * serviceName.
	 */
	public	String		getDisplayName() { return(serviceClass); }
	public	String		getEmail() { return(responseTransformClass); }
	public	ResponseMapping	getProfile() { return(responseMappingAlt); }
	public	String		getSessionId() { return(requestTransformClass); }
	public	String		getRegion() { return(url); }
	public	String		getLocale() { return(serviceType); }
	public	FieldSpecMap	getPermissions() { return(requestFieldMap); }
	public	ResponseMapping	getUser() { return(responseMapping); }
	public	String		getToken() { return(serviceName); }				
}

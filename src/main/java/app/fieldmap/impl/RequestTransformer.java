/*
 * Builds a named group of name/value pairs from a flat request map, using the field map passed to
 * setCallback, which must be called before createRequest. Each field's source key is read from the
 * request, and its value is stored under the field's target name.
 */
package app.fieldmap.impl;

import app.html.util.NameValuePair;
import app.ui.contract.AppContext;
import app.ui.contract.RequestFactory;
import app.ui.contract.Store;

public	class RequestTransformer
				implements RequestFactory
{
	public FieldSpecMap		fieldMap;
	
	public	RequestTransformer()
	{
		fieldMap = null;
	}
	
	public	ParamGroup	createRequest(AppContext context, ParamMap request, ErrorInfo status)
	{
		ParamGroup			requestGroup;

		
		requestGroup = new ParamGroup();

		if (fieldMap == null)
		{
			status.setFailure();
			status.message = "Fieldmap not specified for requestTransform";
			return(null);
		}
		
		requestGroup.name = request.rootTag;

		for (Store field: fieldMap.fieldSpecs.values())
		{
			String 			sourceName;
			String 			destName;
			String			sValue;
			
			sourceName = field.getPath();
			destName = field.getName();
			
			sValue = request.map.get(sourceName);
			if (sValue == null)
			{
				// Optional fields with no value are left out. A required field uses its default
				// when useDefault is YES; otherwise the whole request fails. Example: source acct,
				// target account, default 0 and no acct in the request yields the pair (account,
				// 0).
				if (field.isLocked() == true)
				{
					if (field.isTemporary() == true)
					{
						sValue = field.getOwner();
						// A default that names a context feature is replaced by its localized
						// text. A lookup error aborts the whole request.
						if (context.hasFeature(sValue) == true)
						{
							sValue = context.getLocalized(sValue, status);
							if (status.isError() == true) return(null);
						}
						requestGroup.entries.add(new NameValuePair(destName, sValue));
					}
					else
					{
						status.setFailure();
						status.message = sourceName + ": field is required but no value was set. Either set default or set a value";
						return(null);
					}
				}
			}
			else
			{
				requestGroup.entries.add(new NameValuePair(destName, sValue));
			}
		}
		
		return (requestGroup);
	}
	
	public	void	setCallback(FieldSpecMap fieldMap)
	{
		this.fieldMap = fieldMap;
	}
}

/*
 * One mapping rule from a source key to a target name. It carries required, useDefault and
 * useConverter flags, a default value, and resolvers keyed by input value. A flag counts as set
 * only when it equals YES, ignoring case, so the constructor's no and any other text mean false.
 * The Store setters ignore null, so absent XML attributes keep these defaults.
 */
package app.fieldmap.impl;

import java.util.HashMap;
import java.util.Map;

import app.ui.contract.Resolver;
import app.ui.contract.Store;

public	class FieldEntry
			implements Store
{
	public 	String					source;
	public 	String 					target;
	public 	String 					required;
	public 	String 					useDefault;
	public 	String 					useConverter;
	public 	String 					defaultValue;
	public 	Map<String, Resolver> 	converters;
	
	public	FieldEntry()
	{
		required = "no";
		useDefault = "no";
		useConverter = "no";
		defaultValue = null;
		converters = new HashMap<String,Resolver>();
	}
	
	public	boolean		isDirty()
	{
		return (useConverter.toUpperCase().equals("YES"));
	}

	public	boolean		isLocked()
	{
		return (required.toUpperCase().equals("YES"));
	}

	public	boolean		isTemporary()
	{
		return (useDefault.toUpperCase().equals("YES"));
	}

	/**
	 * getName returns the target and getPath returns the source. RequestTransformer looks up the
	 * source in the request and writes the value under the target.
	 */
	public	String 		getName()
	{
		return (this.target);
	}

	public	String 		getPath()
	{
		return (this.source);
	}

	public	void	setTitle(String source)
	{
		this.source = source;
		return;
	}
		
	public	void	setPath(String target)
	{
		this.target = target;
		return;
	}
	
	public	void	setLabel(String flag)
	{
		if (flag == null) return;
		required = flag;
		return;
	}
	
	public	void	setKind(String flag)
	{
		if (flag == null) return;
		this.useDefault = flag;
		return;
	}
	
	public 	void	deleteItem(String defaultValue)
	{
		if (defaultValue == null) return;
		this.defaultValue = defaultValue;
		return;
	}
	
	public	void	setOwner(String flag)
	{
		if (flag == null) return;
		this.useConverter = flag;
		return;
	}
	
	public 	void	setProperty(String target, Resolver value)
	{
		this.converters.put(target, value);
		return;
	}
	
	public	void	removeProperty(String target)
	{
		return;
	}
	
	/**
	 * Unknown keys and keys stored with a null resolver both give null.
	 */
	public	Resolver	getProperty(String target)
	{
		if (converters.containsKey(target) == false) return(null);
		return(converters.get(target));
	}
	
	public	String		getOwner()
	{
		return (this.defaultValue);
	}
}

/*
 * Two keyed maps, one of string values and one of Node values, reached through the controller's
 * getBundle and used by ScreenFragment to share data. Lookups return null for blank or absent
 * keys, and remove touches only string values.
 */
package app.fieldmap.impl;

import app.util.BundleUtils;

import app.ui.contract.Node;

import java.util.HashMap;
import java.util.Map;

public class ValueStore  
{
	public Map<String,String>  stringValues = null;
	
	/**
	 * ScreenFragment.putNode writes here directly, skipping blank names and null nodes.
	 */
	public Map<String,Node>	screenValues = null;
	
	public ValueStore()
	{
		this.stringValues = new HashMap<String,String>();
		
		this.screenValues = new HashMap<String,Node>();
	}

	public Node getNode(String key)
	{
		if (BundleUtils.isBlank(key))
		{
			return null;
		}
		
		if (!this.screenValues.containsKey(key))
		{
			return null;
		}
		
		return this.screenValues.get(key);
	}
	
	public boolean hasKey(String key)
	{
		if (BundleUtils.isBlank(key))
		{
			return false;
		}
		
		return this.stringValues.containsKey(key);
	}

	public String   getString(String key)
	{
		if (BundleUtils.isBlank(key))
		{
			return null;
		}
		
		if (!this.stringValues.containsKey(key))
		{
			return null;
		}
		
		return this.stringValues.get(key);
	}
	
	public void remove(String key)
	{
		if (BundleUtils.isBlank(key))
		{
			return ;
		}
		
		if (this.stringValues.containsKey(key))
		{
			this.stringValues.remove(key);
		}
	}	
	
	/**
	 * Blank keys or values are dropped without notice; an existing entry is taken out only through
	 * remove.
	 */
	public void putString(String key, String value)
	{
		if (BundleUtils.isBlank(key))
		{
			return ;
		}
		
		if (BundleUtils.isBlank(value))
		{
			return ;
		}
		
		this.stringValues.put(key, value);
	}
	
	
}

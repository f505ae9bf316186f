package app.fieldmap.impl;

import app.ui.contract.Element;

/**
 * Holds the root object mapping of a response transform field map.
 */
public	class	ResponseMapping
{
	/**
	 * Stays null until parseResponseMapping fills it.
	 */
	public	Element		root;
	
	public	ResponseMapping()
	{
		root = null;
	}
}

/*
 * Descriptor pairing two texts, where getKey returns primaryText and getTitle returns
 * secondaryText; it always reports itself as neither active nor enabled.
 */
package app.fieldmap.impl;

import app.ui.contract.Descriptor;

public class ResultInfo implements Descriptor
{
	public String  	  primaryText;
        public String  	  secondaryText;	


        @Override
        public boolean isActive()
        {
            return false;
        }

        @Override
        public boolean isEnabled()
        {
            return false;
        }


    @Override
    public String getKey()
    {
        return this.primaryText;
    }

    @Override
    public String getTitle()
    {
        return this.secondaryText;
    }
}

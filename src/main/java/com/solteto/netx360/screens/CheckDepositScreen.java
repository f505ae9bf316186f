package com.solteto.netx360.screens;

import app.fieldmap.impl.ResultInfo;
import app.util.BundleUtils;
import app.ui.contract.Descriptor;
import app.ui.contract.Profile;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Screen profile with two frames, the check deposit workbook and the navigation menu, on the
 * navigation drawer layout.
 */
public class CheckDepositScreen implements Profile {
	
	public Collection<Descriptor> frames = null;

	/**
	 * Creates a new instance.
	 */
	public CheckDepositScreen() {
		super();

		//build the content by programming it by hand.
		frames = new ArrayList<Descriptor>();
		ResultInfo frame = new ResultInfo();
		frame.primaryText = "frame1";
		frame.secondaryText = "NXCHECKDEPOSIT.views.CheckDepositWorkbookView";
		
		// frame1 is only passed to createFrame. This constructor itself adds just the returned
		// descriptor, named "frame2".
		ResultInfo open = BundleUtils.addFrame(frames, frame);
		open.primaryText = "frame2";
		open.secondaryText = "NXDASHBOARD.NavigationMenu";		
		frames.add(open);
	}

	/**
	 * Indicates if the screen is valid. 
	 * 
	 * @return the flag=true if the screen is valid.
	 */
	@Override
	public boolean isValid() {
		return false;
	}

	/**
	 * Returns a collection of descriptors.
	 * 
	 * @return the collection.
	 */
	@Override
	public Collection<Descriptor> getItems() {
		return frames;
	}

	/**
	 * Returns the name for screen.
	 * 
	 * @return the unique name.
	 */
	@Override
	public String getName() {
		// The simple class name is the screen name, so renaming the class changes it.
		return CheckDepositScreen.class.getSimpleName();
	}

	/**
	 * Returns the name of the page layout.
	 * 
	 * @return the layout name. 
	 */
	@Override
	public String getPath() {
		return "NAVIGATION_DRAW_LAYOUT";
	}
}

package com.solteto.netx360.screens;

import app.fieldmap.impl.ResultInfo;
import app.util.BundleUtils;
import app.ui.contract.Descriptor;
import app.ui.contract.Profile;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Screen profile with a header frame and the agreement view, on "LAYOUT2", without the navigation
 * menu.
 */
public class AgreementScreen implements Profile {
	
	public Collection<Descriptor> frames = null;

	/**
	 * Creates a new instance.
	 */
	public AgreementScreen() {
		super();

		//build the content by programming it by hand.
		frames = new ArrayList<Descriptor>();
		ResultInfo frame = new ResultInfo();
		frame.primaryText = "frame1";
		frame.secondaryText = "NXLOGIN.AgreementHeaderView";
		
		// frame1 is only passed to createFrame. This constructor itself adds just the returned
		// descriptor, named "frame2".
		ResultInfo open = BundleUtils.addFrame(frames, frame);
		open.primaryText = "frame2";
		open.secondaryText = "NXLOGIN.AgreementView";		
		frames.add(open);
	}

	/**
	 * Indicates if the screen is valid. 
	 * 
	 * @return the flag=true if the screen is valid.
	 */
	@Override
	public boolean isValid() {
		// Fixed true, unlike most screens here.
		return true;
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
		return AgreementScreen.class.getSimpleName();
	}

	/**
	 * Returns the name of the page layout.
	 * 
	 * @return the layout name. 
	 */
	@Override
	public String getPath() {
		return "LAYOUT2";
	}
}

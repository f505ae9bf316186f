package com.solteto.netx360.screens;

import app.fieldmap.impl.ResultInfo;
import app.ui.contract.Descriptor;
import app.ui.contract.Profile;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Screen profile with a single frame and no navigation menu, on "LAYOUT1".
 */
public class AccountSearchScreen implements Profile {

    public Collection<Descriptor> frames = null;

    /**
     * Creates a new instance.
     */
    public AccountSearchScreen() {
        super();

        //build the content by programming it by hand.
        frames = new ArrayList<Descriptor>();
        ResultInfo frame = new ResultInfo();
        frame.primaryText = "frame1";
        frame.secondaryText = "NXACCOUNTS.AccountSearchCommon";
        // The only frame, added directly without createFrame.
        frames.add(frame);

    }

    /**
     * Indicates if the screen is valid.
     *
     * @return the flag=true if the screen is valid.
     */
    @Override
    public boolean isValid() {
        // Fixed value; nothing is checked.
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
        return AccountSearchScreen.class.getSimpleName();
    }

    /**
     * Returns the name of the page layout.
     *
     * @return the layout name.
     */
    @Override
    public String getPath() {
        return "LAYOUT1";
    }
}

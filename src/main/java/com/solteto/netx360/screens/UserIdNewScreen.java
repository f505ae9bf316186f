/*
 * Describes a single-frame screen profile for the new user ID login view under the LAYOUT1 key,
 * with isValid fixed at true.
 */
package com.solteto.netx360.screens;

import app.fieldmap.impl.ResultInfo;
import app.ui.contract.Descriptor;
import app.ui.contract.Profile;

import java.util.ArrayList;
import java.util.Collection;

public class UserIdNewScreen implements Profile {

    public Collection<Descriptor> frames;

    public UserIdNewScreen(){
        frames = new ArrayList<>();
        ResultInfo frame = new ResultInfo();
        frame.primaryText = "frame1";
        frame.secondaryText = "NXLOGIN.UserIdNewView";
        frames.add(frame);
    }

    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public Collection<Descriptor> getItems() {
        // Returns the field itself, so a caller can change the one-descriptor list this screen
        // reports.
        return frames;
    }

    @Override
    public String getName(){
        return UserIdNewScreen.class.getSimpleName();
    }

    @Override
    public String getPath(){
        return "LAYOUT1";
    }
}

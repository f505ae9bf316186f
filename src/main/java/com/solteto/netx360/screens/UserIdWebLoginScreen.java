/*
 * Describes a single-frame screen profile for the user ID web login view under the LAYOUT1 key,
 * with isValid fixed at true.
 */
package com.solteto.netx360.screens;

import app.fieldmap.impl.ResultInfo;
import app.ui.contract.Descriptor;
import app.ui.contract.Profile;

import java.util.ArrayList;
import java.util.Collection;

public class UserIdWebLoginScreen implements Profile {

    public Collection<Descriptor> frames;

    public UserIdWebLoginScreen(){
        frames = new ArrayList<>();
        ResultInfo frame = new ResultInfo();
        frame.primaryText = "frame1";
        frame.secondaryText = "NXLOGIN.UserIdWebLoginView";
        frames.add(frame);
    }

    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public Collection<Descriptor> getItems() {
        // The caller receives the constructor's list itself, which holds one descriptor, so any
        // change the caller makes persists in this screen.
        return frames;
    }

    @Override
    public String getName(){
        return UserIdWebLoginScreen.class.getSimpleName();
    }

    @Override
    public String getPath(){
        return "LAYOUT1";
    }
}

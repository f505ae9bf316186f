/*
 * Describes a single-frame screen profile for the user ID login view under the LAYOUT1 key, with
 * isValid fixed at true.
 */
package com.solteto.netx360.screens;

import app.fieldmap.impl.ResultInfo;
import app.ui.contract.Descriptor;
import app.ui.contract.Profile;

import java.util.ArrayList;
import java.util.Collection;

public class UserIdScreen implements Profile {

    public Collection<Descriptor> frames;

    public UserIdScreen(){
        frames = new ArrayList<>();
        ResultInfo frame = new ResultInfo();
        frame.primaryText = "frame1";
        frame.secondaryText = "NXLOGIN.UserIdView";
        frames.add(frame);
    }

    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public Collection<Descriptor> getItems() {
        // No copy is made of the list.
        return frames;
    }

    @Override
    public String getName(){
        // Returns UserIdScreen, since getSimpleName omits the package.
        return UserIdScreen.class.getSimpleName();
    }

    @Override
    public String getPath(){
        return "LAYOUT1";
    }
}

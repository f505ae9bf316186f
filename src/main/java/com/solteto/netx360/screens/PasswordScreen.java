/*
 * Describes a single-frame screen profile for the login password view under the LAYOUT1 key, with
 * isValid fixed at true.
 */
package com.solteto.netx360.screens;

import app.fieldmap.impl.ResultInfo;
import app.ui.contract.Descriptor;
import app.ui.contract.Profile;

import java.util.ArrayList;
import java.util.Collection;

public class PasswordScreen implements Profile {

    public Collection<Descriptor> frames;

    public PasswordScreen(){
        frames = new ArrayList<>();
        ResultInfo frame = new ResultInfo();
        frame.primaryText = "frame1";
        frame.secondaryText = "NXLOGIN.PasswordView";
        frames.add(frame);
    }

    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public Collection<Descriptor> getItems() {
        // Returns the live list from the constructor, which holds one descriptor; a caller that
        // modifies it alters this screen.
        return frames;
    }

    @Override
    public String getName(){
        return PasswordScreen.class.getSimpleName();
    }

    @Override
    public String getPath(){
        return "LAYOUT1";
    }
}

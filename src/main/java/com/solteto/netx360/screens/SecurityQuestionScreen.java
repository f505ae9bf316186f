/*
 * Describes a single-frame screen profile for the login security question view under the LAYOUT1
 * key, with isValid fixed at true.
 */
package com.solteto.netx360.screens;

import app.fieldmap.impl.ResultInfo;
import app.ui.contract.Descriptor;
import app.ui.contract.Profile;

import java.util.ArrayList;
import java.util.Collection;

public class SecurityQuestionScreen implements Profile {

    public Collection<Descriptor> frames;

    public SecurityQuestionScreen(){
        frames = new ArrayList<>();
        ResultInfo frame = new ResultInfo();
        frame.primaryText = "frame1";
        frame.secondaryText = "NXLOGIN.SecurityQuestionView";
        frames.add(frame);
    }

    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public Collection<Descriptor> getItems() {
        // The returned list is the field itself.
        return frames;
    }

    @Override
    public String getName(){
        // getSimpleName strips the package, so this yields SecurityQuestionScreen.
        return SecurityQuestionScreen.class.getSimpleName();
    }

    @Override
    public String getPath(){
        return "LAYOUT1";
    }
}

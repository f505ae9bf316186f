/*
 * Builds a two-frame screen profile with the privacy policy header view as frame1 and the privacy
 * policy view as frame2, reported under the LAYOUT2 key.
 */
package com.solteto.netx360.screens;

import app.util.BundleUtils;
import app.fieldmap.impl.ResultInfo;
import app.ui.contract.Descriptor;
import app.ui.contract.Profile;

import java.util.ArrayList;
import java.util.Collection;

public class PrivacyPolicyScreen implements Profile {

    public Collection<Descriptor> frames;

    public PrivacyPolicyScreen(){
        frames = new ArrayList<>();
        ResultInfo frame = new ResultInfo();
        frame.primaryText = "frame1";
        frame.secondaryText = "NXLOGIN.PrivacyPolicyHeaderView";
        ResultInfo next = BundleUtils.addFrame(frames, frame);
        next.primaryText = "frame2";
        next.secondaryText = "NXLOGIN.PrivacyPolicyView";
        frames.add(next);
    }

    @Override
    public boolean isValid() {
        return false;
    }

    @Override
    public Collection<Descriptor> getItems() {
        return frames;
    }

    @Override
    public String getName(){
        return PrivacyPolicyScreen.class.getSimpleName();
    }

    @Override
    public String getPath(){
        // LAYOUT2 is used here and by the terms of use screen. Both pair a header view with a
        // second login view rather than with the navigation menu.
        return "LAYOUT2";
    }
}

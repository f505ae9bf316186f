/*
 * Builds a two-frame screen profile from the agreement header view and the agreement view,
 * reported under the LAYOUT2 key like the privacy policy screen.
 */
package com.solteto.netx360.screens;

import app.util.BundleUtils;
import app.fieldmap.impl.ResultInfo;
import app.ui.contract.Descriptor;
import app.ui.contract.Profile;

import java.util.ArrayList;
import java.util.Collection;

public class TermsOfUseScreen implements Profile {

    public Collection<Descriptor> frames;

    public TermsOfUseScreen(){
        frames = new ArrayList<>();
        ResultInfo frame = new ResultInfo();
        frame.primaryText = "frame1";
        frame.secondaryText = "NXLOGIN.AgreementHeaderView";
        // The descriptor that addFrame returns is reused as frame2: it is set to the agreement
        // view and then appended to frames.
        ResultInfo next = BundleUtils.addFrame(frames, frame);
        next.primaryText = "frame2";
        next.secondaryText = "NXLOGIN.AgreementView";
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
        return TermsOfUseScreen.class.getSimpleName();
    }

    @Override
    public String getPath(){
        return "LAYOUT2";
    }
}

/*
 * Builds a two-frame screen profile that places the opportunities workbook view beside the
 * dashboard navigation menu, under the navigation drawer layout key.
 */
package com.solteto.netx360.screens;

import app.util.BundleUtils;
import app.fieldmap.impl.ResultInfo;
import app.ui.contract.Descriptor;
import app.ui.contract.Profile;

import java.util.ArrayList;
import java.util.Collection;

public class OpportunitiesScreen implements Profile {

    public Collection<Descriptor> frames;

    public OpportunitiesScreen(){
        frames = new ArrayList<>();
        ResultInfo frame = new ResultInfo();
        frame.primaryText = "frame1";
        frame.secondaryText = "NXOPPORTUNITIES.OpportunitiesWorkBookView";
        // addFrame is given the list and the filled first frame. The descriptor it returns is
        // completed as frame2 and added below.
        ResultInfo next = BundleUtils.addFrame(frames, frame);
        next.primaryText = "frame2";
        next.secondaryText = "NXDASHBOARD.NavigationMenu";
        frames.add(next);
    }
    @Override
    public boolean isValid() {
        // Fixed at false regardless of frames.
        return false;
    }

    @Override
    public Collection<Descriptor> getItems() {
        return frames;
    }

    @Override
    public String getName(){
        return OpportunitiesScreen.class.getSimpleName();
    }

    @Override
    public String getPath(){
        return "NAVIGATION_DRAW_LAYOUT";
    }
}

/*
 * Builds a two-frame screen profile that pairs an all-accounts workbook view with the dashboard
 * navigation menu, under the navigation drawer layout key.
 */
package com.solteto.netx360.screens;

import app.util.BundleUtils;
import app.fieldmap.impl.ResultInfo;
import app.ui.contract.Descriptor;
import app.ui.contract.Profile;

import java.util.ArrayList;
import java.util.Collection;

public class FYIScreen implements Profile {

    public Collection<Descriptor> frames;

    public FYIScreen(){
        frames = new ArrayList<>();
        ResultInfo frame = new ResultInfo();
        frame.primaryText = "frame1";
        frame.secondaryText = "NXALLACCOUNTS.FYIWorkBookView";
        // addFrame receives the list and the first frame. Its return value becomes the second
        // descriptor, which is filled in and then added to frames here.
        ResultInfo next = BundleUtils.addFrame(frames, frame);
        next.primaryText = "frame2";
        next.secondaryText = "NXDASHBOARD.NavigationMenu";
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
        return FYIScreen.class.getSimpleName();
    }

    @Override
    public String getPath(){
        return "NAVIGATION_DRAW_LAYOUT";
    }
}

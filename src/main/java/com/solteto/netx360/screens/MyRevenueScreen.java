/*
 * Builds a two-frame screen profile that pairs the all-accounts revenue workbook view with the
 * dashboard navigation menu, reported with the navigation drawer layout key.
 */
package com.solteto.netx360.screens;

import app.util.BundleUtils;
import app.fieldmap.impl.ResultInfo;
import app.ui.contract.Descriptor;
import app.ui.contract.Profile;

import java.util.ArrayList;
import java.util.Collection;

public class MyRevenueScreen implements Profile {

    public Collection<Descriptor> frames;

    public MyRevenueScreen(){
        frames = new ArrayList<>();
        ResultInfo frame = new ResultInfo();
        frame.primaryText = "frame1";
        frame.secondaryText = "NXALLACCOUNTS.MyRevenueWorkBookView";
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
        // Yields MyRevenueScreen, the class name without its package.
        return MyRevenueScreen.class.getSimpleName();
    }

    @Override
    public String getPath(){
        // Every screen here that pairs a view with the navigation menu reports this same layout
        // key.
        return "NAVIGATION_DRAW_LAYOUT";
    }
}

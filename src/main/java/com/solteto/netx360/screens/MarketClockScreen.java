/*
 * Builds a two-frame screen profile with the market clock view as frame1 and the dashboard
 * navigation menu as frame2, under the navigation drawer layout key.
 */
package com.solteto.netx360.screens;

import app.util.BundleUtils;
import app.fieldmap.impl.ResultInfo;
import app.ui.contract.Descriptor;
import app.ui.contract.Profile;

import java.util.ArrayList;
import java.util.Collection;

public class MarketClockScreen implements Profile {

    public Collection<Descriptor> frames;

    public MarketClockScreen(){
        frames = new ArrayList<>();
        ResultInfo frame = new ResultInfo();
        frame.primaryText = "frame1";
        frame.secondaryText = "NXMYDAY.MarketClockView";
        ResultInfo next = BundleUtils.addFrame(frames, frame);
        next.primaryText = "frame2";
        next.secondaryText = "NXDASHBOARD.NavigationMenu";
        // This add is what puts the second descriptor into frames; getItems returns that same list
        // without copying it.
        frames.add(next);
    }

    @Override
    public boolean isValid() {
        // A constant false that does not depend on the frames built above.
        return false;
    }

    @Override
    public Collection<Descriptor> getItems() {
        return frames;
    }

    @Override
    public String getName(){
        return MarketClockScreen.class.getSimpleName();
    }

    @Override
    public String getPath(){
        return "NAVIGATION_DRAW_LAYOUT";
    }
}

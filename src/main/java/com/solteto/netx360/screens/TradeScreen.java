/*
 * Builds a two-frame screen profile that pairs the trade workbook view with the dashboard
 * navigation menu, under the navigation drawer layout key.
 */
package com.solteto.netx360.screens;

import app.util.BundleUtils;
import app.fieldmap.impl.ResultInfo;
import app.ui.contract.Descriptor;
import app.ui.contract.Profile;

import java.util.ArrayList;
import java.util.Collection;

public class TradeScreen implements Profile {

    public Collection<Descriptor> frames;

    public TradeScreen(){
        frames = new ArrayList<>();
        ResultInfo frame = new ResultInfo();
        frame.primaryText = "frame1";
        frame.secondaryText = "NXTRADE.Trade_WorkBookView";
        // Whatever addFrame returns for this list and frame1 is filled in as frame2 and appended
        // next; the constructor creates no second ResultInfo of its own.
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
        return TradeScreen.class.getSimpleName();
    }

    @Override
    public String getPath(){
        return "NAVIGATION_DRAW_LAYOUT";
    }
}

/*
 * Builds a two-frame screen profile that combines the weather tile view with the dashboard
 * navigation menu, reported under the navigation drawer layout key.
 */
package com.solteto.netx360.screens;

import app.util.BundleUtils;
import app.fieldmap.impl.ResultInfo;
import app.ui.contract.Descriptor;
import app.ui.contract.Profile;

import java.util.ArrayList;
import java.util.Collection;

public class WeatherScreen implements Profile {

    public Collection<Descriptor> frames;

    public WeatherScreen(){
        frames = new ArrayList<>();
        ResultInfo frame = new ResultInfo();
        frame.primaryText = "frame1";
        frame.secondaryText = "NXMYDAY.WeatherTileVc";
        // The value that addFrame returns becomes frame2. After its texts are set it is appended,
        // and getItems later returns this same list.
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
        return WeatherScreen.class.getSimpleName();
    }

    @Override
    public String getPath(){
        return "NAVIGATION_DRAW_LAYOUT";
    }
}

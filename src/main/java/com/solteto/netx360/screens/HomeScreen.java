/*
 * Describes a single-frame screen profile for the home view under the LAYOUT1 key; unlike the
 * two-frame screens, it fixes isValid at true.
 */
package com.solteto.netx360.screens;

import app.fieldmap.impl.ResultInfo;
import app.ui.contract.Descriptor;
import app.ui.contract.Profile;

import java.util.ArrayList;
import java.util.Collection;

public class HomeScreen implements Profile {

    public Collection<Descriptor> frames;

    public HomeScreen(){
        frames = new ArrayList<>();
        ResultInfo frame = new ResultInfo();
        frame.primaryText = "frame1";
        frame.secondaryText = "NXVIEWS.HomeView";
        frames.add(frame);
    }

    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public Collection<Descriptor> getItems() {
        return frames;
    }

    @Override
    public String getName(){
        // getSimpleName drops the package, so the name reported is just HomeScreen rather than the
        // full class path.
        return HomeScreen.class.getSimpleName();
    }

    @Override
    public String getPath(){
        return "LAYOUT1";
    }
}

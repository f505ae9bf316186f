/*
 * Builds one frame descriptor in the constructor and returns it from getItems. isValid is fixed at
 * false, getPath gives LAYOUT1 and getName gives the class's simple name.
 */
package com.solteto.netx360.screens_tablet_landscape;

import app.fieldmap.impl.ResultInfo;
import app.ui.contract.Descriptor;
import app.ui.contract.Profile;

import java.util.ArrayList;
import java.util.Collection;

public class MarketIndicesScreen implements Profile {

    public Collection<Descriptor> frames;

    public MarketIndicesScreen() {
        frames = new ArrayList<>();
        ResultInfo frame1 = new ResultInfo();
        frame1.primaryText = "frame1";
        frame1.secondaryText = "NXMYDAY.MktIndicesWBView";

        // addFrame is not used here, so frames contains exactly one descriptor, frame1.
        frames.add(frame1);
    }

    @Override
    public boolean isValid() {
        return false;
    }

    @Override
    public Collection<Descriptor> getItems() {
        // Returns the public list itself, so caller changes persist.
        return frames;
    }

    @Override
    public String getName() {
        return MarketIndicesScreen.class.getSimpleName();
    }


    @Override
    public String getPath() {
        return "LAYOUT1";
    }
}

/*
 * Describes a single-frame screen profile that shows the order status detail view under the
 * LAYOUT1 key, with isValid fixed at false.
 */
package com.solteto.netx360.screens;

import app.fieldmap.impl.ResultInfo;
import app.ui.contract.Descriptor;
import app.ui.contract.Profile;

import java.util.ArrayList;
import java.util.Collection;

public class FullScreen implements Profile {

    public Collection<Descriptor> frames;

    public FullScreen(){
        frames = new ArrayList<>();
        ResultInfo frame = new ResultInfo();
        frame.primaryText = "frame1";
        frame.secondaryText = "NXACCOUNTS.OrderStatusDetailView";
        frames.add(frame);
    }

    @Override
    public boolean isValid() {
        return false;
    }

    @Override
    public Collection<Descriptor> getItems() {
        // Hands back the constructor's list itself rather than a copy, so changes a caller makes
        // show up in this screen.
        return frames;
    }

    @Override
    public String getName(){
        return FullScreen.class.getSimpleName();
    }

    @Override
    public String getPath(){
        return "LAYOUT1";
    }
}

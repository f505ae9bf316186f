/*
 * Describes a single-frame screen profile for the quick quotes view under the LAYOUT1 key; as in
 * the quotes screen, isValid is fixed at false.
 */
package com.solteto.netx360.screens;

import app.fieldmap.impl.ResultInfo;
import app.ui.contract.Descriptor;
import app.ui.contract.Profile;

import java.util.ArrayList;
import java.util.Collection;

public class QuickQuotesScreen implements Profile {

    public Collection<Descriptor> frames;

    public QuickQuotesScreen(){
        frames = new ArrayList<>();
        ResultInfo frame = new ResultInfo();
        frame.primaryText = "frame1";
        frame.secondaryText = "NXQUOTES.QuickQuotesView";
        frames.add(frame);
    }

    @Override
    public boolean isValid() {
        return false;
    }

    @Override
    public Collection<Descriptor> getItems() {
        // Returns the list itself, not a copy.
        return frames;
    }

    @Override
    public String getName(){
        // getSimpleName gives QuickQuotesScreen, the bare class name.
        return QuickQuotesScreen.class.getSimpleName();
    }

    @Override
    public String getPath(){
        return "LAYOUT1";
    }
}

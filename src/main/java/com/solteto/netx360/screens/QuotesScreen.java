/*
 * Describes a single-frame screen profile for the quotes view under the LAYOUT1 key, with isValid
 * fixed at false.
 */
package com.solteto.netx360.screens;

import app.fieldmap.impl.ResultInfo;
import app.ui.contract.Descriptor;
import app.ui.contract.Profile;

import java.util.ArrayList;
import java.util.Collection;

public class QuotesScreen implements Profile {

    public Collection<Descriptor> frames;

    public QuotesScreen(){
        // The list starts empty and receives exactly one descriptor, so getItems yields a list of
        // size one.
        frames = new ArrayList<>();
        ResultInfo frame = new ResultInfo();
        frame.primaryText = "frame1";
        frame.secondaryText = "NXQUOTES.QuotesView";
        frames.add(frame);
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
        return QuotesScreen.class.getSimpleName();
    }

    @Override
    public String getPath(){
        return "LAYOUT1";
    }
}

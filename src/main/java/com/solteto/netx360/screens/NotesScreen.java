/*
 * Builds a two-frame screen profile with the account workbook view as frame1 and the dashboard
 * navigation menu as frame2, under the navigation drawer layout key.
 */
package com.solteto.netx360.screens;

import app.util.BundleUtils;
import app.fieldmap.impl.ResultInfo;
import app.ui.contract.Descriptor;
import app.ui.contract.Profile;

import java.util.ArrayList;
import java.util.Collection;

public class NotesScreen implements Profile {

    public Collection<Descriptor> frames;

    public NotesScreen(){
        frames = new ArrayList<>();
        ResultInfo frame = new ResultInfo();
        frame.primaryText = "frame1";
        frame.secondaryText = "NXACCOUNTS.AccountWorkBookView";
        // The return value of addFrame becomes frame2; no new ResultInfo is created for it here.
        // Its text fields are set before it is appended.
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
        return NotesScreen.class.getSimpleName();
    }

    @Override
    public String getPath(){
        return "NAVIGATION_DRAW_LAYOUT";
    }
}

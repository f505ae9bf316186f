/*
 * Creates frame descriptors once and hands them out via the Profile methods. Validity is fixed at
 * false, the layout key is NAVIGATION_DRAW_LAYOUT and the name is the class's simple name.
 */
package com.solteto.netx360.screens_tablet_landscape;

import app.util.BundleUtils;
import app.fieldmap.impl.ResultInfo;
import app.ui.contract.Descriptor;
import app.ui.contract.Profile;

import java.util.ArrayList;
import java.util.Collection;

public class NotesScreen implements Profile {

    public Collection<Descriptor> frames;

    public NotesScreen() {
        frames = new ArrayList<>();
        ResultInfo frame1 = new ResultInfo();
        frame1.primaryText = "frame1";
        frame1.secondaryText = "NXACCOUNTS.Tab_AccountWorkBookView";

        // frame1 goes into addFrame. The descriptor it returns becomes frame2, gets new texts, and
        // is appended on the next lines.
        ResultInfo frame2 = BundleUtils.addFrame(frames, frame1);
        frame2.primaryText = "frame2";
        frame2.secondaryText = "NXDASHBOARD.NavigationMenu";

        frames.add(frame2);
    }

    @Override
    public boolean isValid() {
        return false;
    }

    @Override
    public Collection<Descriptor> getItems() {
        // Returns the live list from the public field rather than a copy.
        return frames;
    }

    @Override
    public String getName() {
        return NotesScreen.class.getSimpleName();
    }


    @Override
    public String getPath() {
        return "NAVIGATION_DRAW_LAYOUT";
    }
}

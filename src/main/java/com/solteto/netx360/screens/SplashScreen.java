/*
 * Describes a single-frame screen profile for the login splash view under the LAYOUT1 key, with
 * isValid fixed at true.
 */
package com.solteto.netx360.screens;

import app.fieldmap.impl.ResultInfo;
import app.ui.contract.Descriptor;
import app.ui.contract.Profile;

import java.util.ArrayList;
import java.util.Collection;

public class SplashScreen implements Profile {

    public Collection<Descriptor> frames;

    public SplashScreen(){
        // Each instance gets a fresh list, which holds one descriptor once the constructor ends;
        // getItems returns it unchanged and uncopied.
        frames = new ArrayList<>();
        ResultInfo frame = new ResultInfo();
        frame.primaryText = "frame1";
        frame.secondaryText = "NXLOGIN.SplashView";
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
        return SplashScreen.class.getSimpleName();
    }

    @Override
    public String getPath(){
        return "LAYOUT1";
    }
}

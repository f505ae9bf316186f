/*
 * Describes a single-frame screen profile for the login request-OTP view under the LAYOUT1 key,
 * with isValid fixed at true.
 */
package com.solteto.netx360.screens;

import app.fieldmap.impl.ResultInfo;
import app.ui.contract.Descriptor;
import app.ui.contract.Profile;

import java.util.ArrayList;
import java.util.Collection;

public class RequestIVCScreen implements Profile {

    public Collection<Descriptor> frames;

    public RequestIVCScreen(){
        frames = new ArrayList<>();
        ResultInfo frame = new ResultInfo();
        frame.primaryText = "frame1";
        frame.secondaryText = "NXLOGIN.RequestOTPView";
        frames.add(frame);
    }

    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public Collection<Descriptor> getItems() {
        // Hands out the constructor's list without copying it, so callers share its single
        // descriptor and can change it.
        return frames;
    }

    @Override
    public String getName(){
        return RequestIVCScreen.class.getSimpleName();
    }

    @Override
    public String getPath(){
        return "LAYOUT1";
    }
}

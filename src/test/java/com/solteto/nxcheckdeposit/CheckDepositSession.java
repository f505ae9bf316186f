package com.solteto.nxcheckdeposit;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.fieldmap.impl.ErrorInfo;

import com.solteto.netx360.MainActivity;
import com.solteto.netx360.R;
import com.solteto.netx360.TestSession;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;

import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import stub.StubServer;

/**
 * The app started and signed in as the login completion (app.auth.ServiceResponseHandler) leaves it
 * (the stub's session cookie, the session values, cameraType in defaultPrefs), the camera allowed,
 * and check photos as the camera activity hands them back (a private file named in the result).
 */
final class CheckDepositSession extends TestSession {
    /** The stub session of the last start. */
    static String session;

    private CheckDepositSession() {
    }

    /** Signed in as jsmith (native deposit) or, streamline, rjones (ENABLE_STREAMLINE_RCD: the web deposit). */
    static MainActivity start(boolean streamline) throws Exception {
        StubServer.start();
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA);
        MainActivity activity = launch(MainActivity.class);
        session = signIn(activity, streamline ? "rjones" : USER);
        return activity;
    }

    /** Dispatches a screen as the navigation menu does and returns its frame1 page. */
    static Fragment open(MainActivity activity, String screen) throws Exception {
        ErrorInfo status = new ErrorInfo();
        activity.dispatch(screen, null, status);
        idle(300);
        return activity.getSupportFragmentManager().findFragmentById(R.id.frame1);
    }

    /**
     * Taps a photo view and answers the camera activity it starts with a saved photo: a JPEG whose
     * comment segment (when given) is what the stub's check reader reads off the check.
     */
    static Intent takePhoto(Activity activity, View photoView, int side, String written) throws Exception {
        photoView.performClick();
        return answerCamera(activity, side, written);
    }

    /** Answers the camera activity last started with a saved photo; returns the intent it was started with. */
    static Intent answerCamera(Activity activity, int side, String written) throws Exception {
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        String name = "photo-" + side + "-" + System.nanoTime() + ".jpg";
        try (FileOutputStream out = activity.openFileOutput(name, Context.MODE_PRIVATE)) {
            out.write(jpeg(written));
        }
        Intent result = new Intent().putExtra("EXTRA_PHOTO_FILENAME", name).putExtra("EXTRA_CHECK_SIDE", side);
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, result);
        idle(100);
        return started.intent;
    }

    /** A small JPEG with, when written is given, a comment segment holding it. */
    static byte[] jpeg(String written) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB), "jpg", out);
        byte[] image = out.toByteArray();
        if (written == null) {
            return image;
        }
        byte[] text = written.getBytes(StandardCharsets.US_ASCII);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        jpeg.write(image, 0, 2);
        jpeg.write(new byte[] {(byte) 0xFF, (byte) 0xFE, (byte) ((text.length + 2) >> 8), (byte) (text.length + 2)});
        jpeg.write(text);
        jpeg.write(image, 2, image.length - 2);
        return jpeg.toByteArray();
    }

    /** The latest shown dialog, if it is showing. */
    static Dialog latestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }
}

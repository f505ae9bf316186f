/*
 * Exercises the phone Documents page of the account workbook against the stub server. Before each
 * test it logs in with account 4AB100017, opens AccountsScreen, moves the workbook to page 9 and
 * finds the AccountDocumentsFragment there. Two tests open the statements category and click a
 * statement row, checking that a chooser wrapping a send-to intent is started and, with SDK_INT
 * set to Q, that the attached stream is a content Uri. The third grants the camera permission,
 * picks a document type, takes and accepts one page, and uploads it, then checks the fields the
 * stub's upload handler recorded.
 */
package com.solteto.nxaccounts;

import static com.solteto.nxaccounts.AccountSession.clickRow;
import static com.solteto.nxaccounts.AccountSession.find;
import static com.solteto.nxaccounts.AccountSession.loggedIn;
import static com.solteto.nxaccounts.AccountSession.open;
import static com.solteto.nxaccounts.AccountSession.page;
import static com.solteto.nxaccounts.AccountSession.rows;
import static com.solteto.nxaccounts.AccountSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;

import app.account.AccountDocumentsFragment;
import app.account.CheckDepositCameraFragment;
import app.account.DocumentFragment;
import app.account.UploadDocumentTypeFragment;
import app.account.DocumentTableFragment;
import app.account.ViewIds;
import app.account.UploadDetailsFragment;

import com.solteto.netx360.MainActivity;
import com.solteto.netx360.R;

import java.util.Map;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import stub.AccountsHandlers;
import stub.StubServer;

/** The phone Documents page: eDocuments by category, and pages photographed and uploaded. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {PlatformTabHost.class, PlatformTabHost.Spec.class, PlatformTabHost.Spinner.class, JpegCamera.class})
public class AccountDocumentsTest {
    private MainActivity activity;
    private AccountDocumentsFragment documents;

    @Before
    public void openDocuments() throws Exception {
        // The stub is started before each test and stopped only once after the class.
        StubServer.start();
        activity = loggedIn("4AB100017");
        open(activity, "AccountsScreen");
        // Page index 9 of the workbook is the Documents page; its fragment is then looked up in
        // the activity.
        page(find(activity, AccountWorkBookView.class), 9);
        documents = find(activity, AccountDocumentsFragment.class);
    }

    @AfterClass
    public static void stopStub() {
        StubServer.stop();
    }

    @Test
    public void aStatementIsListedAndOpenedInAViewerOrMail() {
        documents.eDocButton.performClick();
        // Lets the click's fragment change run before find looks for the category table.
        AccountSession.idle();
        DocumentTableFragment categories = find(activity, DocumentTableFragment.class);
        categories.getView().findViewById(R.id.statements).performClick();
        AccountSession.idle();
        DocumentFragment list = find(activity, DocumentFragment.class);
        // The statement list is filled asynchronously from the stub, so both the list fragment and
        // a known statement date are polled for before the rows are read.
        assertTrue(waitFor(() -> list.listFragment != null && rows(list.listFragment).contains("01/31/2025")));
        assertTrue(rows(list.listFragment).contains("Monthly Statement"));

        clickRow(list.listFragment, "02/28/2025");
        // The chooser is started asynchronously after the row click, so its arrival is polled for
        // before it is taken.
        assertTrue(waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The chooser wraps an ACTION_SENDTO intent, so the statement is offered to mail apps.
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // The dialog texts are the failure message, so an unexpected Success dialog is shown with
        // its text.
        assertFalse(AccountSession.dialogTexts(), AccountSession.dialogTexts().contains("Success"));
    }

    @Test
    public void onQAStatementIsHandedToOtherAppsAsAContentUri() {
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is overwritten by reflection for this test only and put back in the finally
        // block, so the change does not outlast the test even when an assertion fails.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.Q);
        try {
            documents.eDocButton.performClick();
            AccountSession.idle();
            find(activity, DocumentTableFragment.class).getView().findViewById(R.id.statements).performClick();
            AccountSession.idle();
            DocumentFragment list = find(activity, DocumentFragment.class);
            assertTrue(waitFor(() -> list.listFragment != null && rows(list.listFragment).contains("02/28/2025")));
            clickRow(list.listFragment, "02/28/2025");
            assertTrue(waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null));
            // Only the inner intent wrapped by the chooser is checked here.
            Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            // scoped storage begins at Q: a file Uri into app-private storage is unreadable there
            assertEquals("content", ((Uri) mail.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    @Test
    public void photographedPagesAreUploadedAsADocumentOfTheChosenType() {
        // The camera fragment is reached only with the permission granted, so it is granted up
        // front rather than answered in a dialog.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // UPLOADS is a static list of the stub that outlives the test; clearing it makes index 0
        // below this test's own upload.
        AccountsHandlers.UPLOADS.clear();
        documents.uploadImgButton.performClick();
        AccountSession.idle();
        UploadDocumentTypeFragment types = find(activity, UploadDocumentTypeFragment.class);
        assertTrue(waitFor(() -> rows(types.listFragment).contains("Death Certificate")));
        clickRow(types.listFragment, "Death Certificate");
        // The front-page button becomes visible once a document type is chosen.
        assertEquals(View.VISIBLE, types.frontButton.getVisibility());
        types.frontButton.performClick();
        AccountSession.idle();

        CheckDepositCameraFragment camera = find(activity, CheckDepositCameraFragment.class);
        camera.takePictureButton.performClick();
        camera.doneText.performClick();  // Accept: the page is saved
        AccountSession.idle();
        // The one accepted picture leaves one image path, which the upload later reports as
        // imageCount 1.
        assertEquals(1, camera.imagePaths.size());
        // With a page, Done is offered at full strength.
        assertEquals(1.0f, camera.doneText.getAlpha(), 0.001f);
        camera.doneText.performClick();  // Done: on to the upload details
        assertTrue(waitFor(() -> find(activity, UploadDetailsFragment.class) != null
                && find(activity, UploadDetailsFragment.class).getView() != null));
        UploadDetailsFragment details = find(activity, UploadDetailsFragment.class);
        // The details show the type's display name, while the upload request carries its code,
        // DEAC.
        assertEquals("Death Certificate", details.documentTypeName.getText().toString());
        details.descriptionInput.setText("Certificate for the estate");
        details.uploadButton.performClick();
        // The upload finishes asynchronously, so isUploaded is polled before the confirmation bar
        // and the recorded request are checked.
        assertTrue(waitFor(() -> details.isUploaded));
        assertEquals(View.VISIBLE, details.confirmationBar.getVisibility());
        Map<String, String> upload = AccountsHandlers.UPLOADS.get(0);
        assertEquals("DEAC", upload.get("docType"));
        assertEquals("4AB100017", upload.get("accNum"));
        assertEquals("1", upload.get("imageCount"));
        assertEquals("Certificate for the estate", upload.get("docName"));
    }
}

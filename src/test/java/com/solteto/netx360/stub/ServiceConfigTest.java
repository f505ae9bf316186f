/*
 * Loads the LogoutService configuration through the ServiceManager that the application returns
 * for that name. It checks that the config's include directive was replaced by the included file's
 * content: the expanded XML holds the included RETURN_CODE field mapping and no include path. It
 * then builds the service from the same manager without an error.
 */
package com.solteto.netx360.stub;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import app.fieldmap.impl.ErrorInfo;

import com.solteto.netx360.nxcore.BaseApp;
import com.solteto.netx360.nxcore.ServiceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The service configs: an "#include: path #" directive is expanded from the asset root. */
@RunWith(RobolectricTestRunner.class)
public class ServiceConfigTest {

    @Test
    public void loadedConfigHasTheIncludedPartExpanded() {
        BaseApp app = (BaseApp) RuntimeEnvironment.getApplication();
        ServiceManager manager = app.getService("LogoutService");
        ErrorInfo status = new ErrorInfo();

        String xml = manager.loadConfigXml("LogoutService", status);
        assertFalse(status.isError());
        assertTrue(xml.contains("<field source=\"RETURN_CODE\" target=\"RETURN_CODE\" required=\"yes\"/>"));
        // No include path survives in the text, so the directive was replaced by the file's
        // content rather than left alongside it.
        assertFalse(xml.contains("services/include/"));
        assertNotNull(manager.getService("LogoutService", status));
        // The status text is used as the failure message, so a failed build reports its error.
        assertFalse(status.toString(), status.isError());
    }
}

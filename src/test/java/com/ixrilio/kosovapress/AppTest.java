/*
 * Robolectric checks of the app's manifest: the package's launch intent builds a MainActivity that
 * is still running after setup, and the C2D_MESSAGE permission the app declares has signature
 * protection.
 */
package com.ixrilio.kosovapress;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PermissionInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    @Test
    public void launcherIntentStartsMainActivity() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        assertEquals(false, activity.isFinishing());
    }

    @Test
    public void declaresMessagePermissionWithSignatureProtection() throws Exception {
        // Manifest here is the app package's own Manifest class, not android.Manifest, because it
        // is not imported.
        PermissionInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .getPermissionInfo(Manifest.permission.C2D_MESSAGE, 0);
        // getProtection strips extra flags from the protection level, so only the base level is
        // compared.
        assertEquals(PermissionInfo.PROTECTION_SIGNATURE, info.getProtection());
    }
}

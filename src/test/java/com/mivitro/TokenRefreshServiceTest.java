/*
 * Checks that exactly one service in the app's own package answers the InstanceID action, that it
 * is TokenRefreshService, and that the created service returns a binder for that intent.
 */
package com.mivitro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TokenRefreshServiceTest {

    @Test
    public void declaredForPlayServicesAndCreatedAndBoundAsAService() {
        Application app = RuntimeEnvironment.getApplication();
        // setPackage limits the query to this app, so the count of 1 ignores services that other
        // packages declare.
        Intent intent = new Intent("com.google.android.gms.iid.InstanceID").setPackage(app.getPackageName());
        List<ResolveInfo> services = app.getPackageManager().queryIntentServices(intent, 0);
        assertEquals(1, services.size());
        assertEquals(TokenRefreshService.class.getName(), services.get(0).serviceInfo.name);

        // onBind must return non-null for the same intent the package manager resolved, or binding
        // from Play services would get nothing.
        assertNotNull(Robolectric.buildService(TokenRefreshService.class, intent).create().get().onBind(intent));
    }
}

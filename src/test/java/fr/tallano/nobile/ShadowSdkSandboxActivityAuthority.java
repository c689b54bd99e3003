/*
 * Replaces the static isSdkSandboxActivityIntent under Robolectric with one that answers false for
 * every context and intent. isInAndroidSdk = false lets Robolectric bind a class that is not in
 * the public SDK by its name.
 */
package fr.tallano.nobile;

import android.content.Context;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Host gap of Robolectric at SDK 35: its package manager does not answer
 * getSdkSandboxPackageName, so LocalActivityManager.startActivity fails; no intent is a sandbox
 * activity's here.
 */
@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
public class ShadowSdkSandboxActivityAuthority {

    @Implementation
    public static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
        return false;
    }
}

// Stand-in for the LINE SDK part that AccessTokenStore uses: a small working replacement.
package jp.elvivan.android.sdk;

import android.content.Context;

/**
 * Keeps the application context for the SDK's stores.
 */
public class LineSdkContextManager {
    private static Context sdkContext;

    private LineSdkContextManager() {
    }

    public static void initialize(Context context) {
        Context app = context.getApplicationContext();
        sdkContext = app != null ? app : context;
    }

    public static Context getSdkContext() {
        if (sdkContext == null) {
            throw new IllegalStateException("LineSdkContextManager.initialize(Context) has not been called");
        }
        return sdkContext;
    }
}

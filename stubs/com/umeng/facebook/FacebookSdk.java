// Stand-in for Umeng's bundled Facebook SDK (com.umeng.facebook, not served): only getApplicationContext(), which
// answers the running application (read from the platform's ActivityThread).
package com.umeng.facebook;

import android.content.Context;

public final class FacebookSdk {
    public static Context getApplicationContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no application", e);
        }
    }
}

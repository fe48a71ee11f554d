// Stand-in for Bugly's upgrade service com.tencent.bugly.beta.Beta. The vendor's service cannot be
// reached, so a check always finds no newer version and says so the way Bugly does after a check
// the user asked for: a toast "你已经是最新版了" (and a log line).
package com.tencent.bugly.beta;

import android.app.Application;
import android.util.Log;
import android.widget.Toast;

public class Beta {

    private static final String LATEST_VERSION_TIP = "你已经是最新版了";

    public static void checkUpgrade() {
        Log.i("Beta", "upgrade check: no newer version");
        Application application = currentApplication();
        if (application != null) {
            Toast.makeText(application, LATEST_VERSION_TIP, Toast.LENGTH_SHORT).show();
        }
    }

    // Bugly keeps the context it was initialised with; the app never initialises it, so the
    // running Application is looked up the way such SDKs do.
    private static Application currentApplication() {
        try {
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }
}

// Stand-in for com.sj.mymodule.BaseModuleUtil, a separate module of the maker's that is served
// nowhere. SplashActivity goes through startActivity before opening MainActivity; this stand-in
// adds nothing of its own and hands on to the caller's ImpStartLister at once.
package com.sj.mymodule;

import android.app.Activity;

public class BaseModuleUtil {

    public interface ImpStartLister {
        void start();
    }

    public static void startActivity(Activity activity, ImpStartLister lister) {
        if (lister != null) {
            lister.start();
        }
    }
}

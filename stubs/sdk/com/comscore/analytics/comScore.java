// Stand-in for comScore's old com.comscore.analytics.comScore API (not in any served comScore version):
// the app reports nothing to comScore.
package com.comscore.analytics;

import android.content.Context;

public final class comScore {
    private comScore() {
    }

    public static void setAppContext(Context context) {
    }

    public static void start() {
    }

    public static void onEnterForeground() {
    }

    public static void onExitForeground() {
    }
}

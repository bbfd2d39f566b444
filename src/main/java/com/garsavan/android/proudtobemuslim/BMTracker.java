// Stand-in for the analytics service: it writes each record to the device log.
package com.garsavan.android.proudtobemuslim;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

/**
 * Calls go through one shared instance, and each writes an info line under the "BMTracker" log
 * tag, which the tests read back.
 */
public class BMTracker {
    private static final BMTracker sharedInstance = new BMTracker();

    public static BMTracker getSharedInstance() {
        return sharedInstance;
    }

    public void onStartActivity(Activity activity) {
        Log.i("BMTracker", "start " + activity.getClass().getSimpleName());
    }

    /**
     * Arguments are joined with single spaces, so a null label and value print as words, e.g.
     * "event UserAction InfoScreen_Rate null null".
     */
    public void trackEvent(Context context, String category, String action, String label, Long value) {
        Log.i("BMTracker", "event " + category + " " + action + " " + label + " " + value);
    }
}

/*
 * Timer tick that posts a CountdownUpdater to the UI thread with runOnUiThread, because the update
 * changes a view.
 */
package com.elberex.travel.activity;

import java.util.TimerTask;

class WelcomeTimerTask extends TimerTask {
    final WelcomeActivity activity;

    WelcomeTimerTask(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.runOnUiThread(new CountdownUpdater(this));
    }
}

/*
 * Process-wide singleton wrapping a Stack of activities: BaseActivity.onCreate pushes every
 * screen, and finishAll pops them newest first. Nothing here removes an activity that finishes on
 * its own, so its entry stays until finishAll runs.
 */
package com.elberex.travel.base;

import android.app.Activity;

import java.util.Stack;

/**
 * Keeps the activities the app has opened, so that they can all be finished at once (Back on the
 * login screen, or a return to a fresh home screen).
 */
public class ActivityStack {
    private static ActivityStack instance;

    private final Stack<Activity> activities = new Stack<Activity>();

    private ActivityStack() {
    }

    /**
     * Synchronized, so two threads calling at the same moment cannot each create an instance; the
     * instance is made on the first call.
     */
    public static synchronized ActivityStack getInstance() {
        if (instance == null) {
            instance = new ActivityStack();
        }
        return instance;
    }

    public void push(Activity activity) {
        activities.push(activity);
    }

    /**
     * Finishes every activity on the stack and empties it. Callers also push activity objects that
     * were made with "new" and never started; those have no window to close and are only dropped.
     */
    public void finishAll() {
        while (!activities.isEmpty()) {
            Activity activity = activities.pop();
            if (activity.getBaseContext() != null) {
                activity.finish();
            }
        }
    }
}

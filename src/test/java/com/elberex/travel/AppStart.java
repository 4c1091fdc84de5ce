/*
 * Runs the app under Robolectric as a host and a user would, and prints each screen's text. It
 * starts the stub server, builds the first intent from system properties and launches it. Then
 * runScreen polls that activity for up to 10 seconds: it grants each new permission request, taps
 * or reveals the named views and watches for the next screen. The outer loop follows at most 10
 * screens inside the app's own package.
 */
package com.elberex.travel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * The start: the host's part of running the app. It starts the stub server, launches the launcher activity
 * (or -Dstart.activity with -Dstart.extras=key=value,...), grants the permissions the app asks for, taps the
 * views named in -Dstart.taps (by id name, default guide_tv: the guide's skip, swiping the pages on
 * until it shows, as a user would), follows each
 * screen the app opens and prints what it shows, and what the stub server answered. Run it with: mvn test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() {
        // Set before Harness.server(), so the server logs what it answers.
        System.setProperty("stubserver.log", "true");
        Harness.server();
        Intent intent = new Intent();
        intent.setClassName(RuntimeEnvironment.getApplication(),
                System.getProperty("start.activity", "com.elberex.travel.activity.GuideActivity"));
        // Extras are added as String values, split at the first '=': "id=3=4" gives key id and
        // value "3=4". Entries without '=', such as the empty default, are skipped, and no value
        // can contain a comma.
        for (String pair : System.getProperty("start.extras", "").split(",")) {
            if (pair.contains("=")) {
                intent.putExtra(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
            }
        }
        Set<String> taps = new HashSet<>(Arrays.asList(System.getProperty("start.taps", "guide_tv").split(",")));
        Activity activity = Harness.launch(intent);
        // The cap of 10 ends the run even if screens keep opening each other.
        for (int screen = 0; screen < 10 && activity != null; screen++) {
            Intent next = runScreen(activity, taps);
            System.out.println("== " + activity.getClass().getSimpleName() + ": " + Harness.text(activity));
            // An intent with no component, or one for another package, is printed rather than
            // launched.
            if (next == null || next.getComponent() == null
                    || !next.getComponent().getPackageName().equals(activity.getPackageName())) {
                System.out.println(next == null ? "== (the app stays on this screen)" : "== the app asks for " + next);
                return;
            }
            activity = Harness.launch(next);
        }
    }

    /** Runs the screen until it opens another one or settles (10 s), doing the host's and the user's part. */
    private static Intent runScreen(Activity activity, Set<String> taps) {
        ShadowActivity shadow = shadowOf(activity);
        Set<Object> answered = new HashSet<>();
        // The deadline is wall-clock time, checked once per pass of the loop.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            Harness.run(200);
            ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
            // The answered set makes each request object be answered only once, though
            // getLastRequestedPermission keeps returning it.
            if (request != null && answered.add(request)) {
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
                int[] results = new int[request.requestedPermissions.length];
                Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
                System.out.println("== granted " + Arrays.toString(request.requestedPermissions));
                // the system's answer ends the request in progress before the activity hears of it
                ReflectionHelpers.setField(activity, "mHasCurrentPermissionsRequest", false);
                // The activity gets a result with every permission granted, just as a system
                // dialog answered by the user would send it.
                activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
            }
            for (String tap : taps) {
                // getIdentifier returns 0 for an unknown name, which leaves the view null and
                // skips the tap.
                int id = activity.getResources().getIdentifier(tap, "id", activity.getPackageName());
                View view = id == 0 ? null : activity.findViewById(id);
                if (view != null && view.isShown()) {
                    System.out.println("== tap " + tap);
                    view.performClick();
                } else if (view != null) {
                    swipe(activity.getWindow().getDecorView());
                }
            }
            // Checked after each pass, so the first screen that opens ends this one.
            Intent next = Harness.nextScreen();
            if (next != null) {
                return next;
            }
        }
        return null;
    }

    /** Swipes the screen's first pager on by one page, as a user looking for a hidden control would. */
    private static boolean swipe(View view) {
        // The search is depth-first, and the first ViewPager found is the only one moved; true
        // stops the search.
        if (view instanceof ViewPager) {
            ViewPager pager = (ViewPager) view;
            pager.setCurrentItem(pager.getCurrentItem() + 1);
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (swipe(((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }
}

/*
 * Shares one set of fixtures across the Robolectric tests: a single stub server per JVM that the
 * app's traffic is routed through, a fixed location fix passed through system properties, and a
 * login that writes a server session into the app's preferences. Tests call server() first, and
 * login() also calls it. They then build activities and use waitFor or run to drive the main
 * looper until posted work and server replies have landed. After that they read the screen with
 * text() or read the queue of started activities with nextStarted and nextScreen.
 */
package com.elberex.travel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elberex.travel.stubserver.StubServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** What the tests and the start runner share: the stub server, the location setting and the main looper. */
public final class Harness {
    /**
     * Null until the first server() call, then one instance for every test in the JVM; it is only
     * read or written inside the synchronized server().
     */
    private static StubServer server;

    private Harness() {
    }

    /** Starts the stub server once per JVM, points the app's traffic at it and sets the location fix. */
    public static synchronized StubServer server() {
        if (server == null) {
            server = new StubServer();
            try {
                server.start();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            // Routing and the version reply are set once, inside the block, because they belong to
            // the server and live as long as it does.
            server.useAsProxy();
            server.setLatestVersion(BuildConfig.VERSION_NAME, new byte[] {'P', 'K'});
        }
        // This sits outside the once-only block, so every call applies the mounted storage state
        // and the location properties again, even after earlier test state has been reset.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The location fix the app reports; the tests expect this city, city code 0311 and street
        // address to show up on their screens.
        System.setProperty("amap.location.lat", "38.04276");
        System.setProperty("amap.location.lng", "114.51486");
        System.setProperty("amap.location.province", "河北省");
        System.setProperty("amap.location.city", "石家庄市");
        System.setProperty("amap.location.citycode", "0311");
        System.setProperty("amap.location.district", "长安区");
        System.setProperty("amap.location.address", "河北省石家庄市长安区中山东路");
        return server;
    }

    /** Logs the phone in as LoginActivity would have: a server session in the "isFirst" preferences. */
    public static String login(String phone) {
        // A later newSession for the same phone makes this session stale, which the tests use to
        // act out a login on another device.
        String session = server().newSession(phone);
        RuntimeEnvironment.getApplication().getSharedPreferences("isFirst", Context.MODE_PRIVATE).edit()
                .putString("sessionId", session).putString("phoneNumber", phone).putString("IMEI", "test-device")
                .commit();
        return session;
    }

    /** Runs the main looper, with its clock following real time, until the condition holds. */
    public static boolean waitFor(BooleanSupplier condition, long timeoutMs) {
        // Each round idles the looper, then checks the condition before the deadline test, so a
        // condition that becomes true on the last round still wins. It then sleeps 20 ms of real
        // time for server threads and moves the looper clock 20 ms, so timers keep pace with real
        // time. A 300 ms timeout gives about 15 rounds.
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Restores the interrupt flag for the caller and reports the condition as not met.
                Thread.currentThread().interrupt();
                return false;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** Lets the app run for the given time. */
    public static void run(long ms) {
        // The condition is never true, so the loop always runs the full time; the false result is
        // ignored.
        waitFor(() -> false, ms);
    }

    /** The activity the app asked to start last, or null. */
    public static Intent nextStarted() {
        // Robolectric removes the intent it returns, so each start is seen once and an emptied
        // queue gives null.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The screen the app asked to start last, past the system's permission dialogs, or null. */
    public static Intent nextScreen() {
        Intent next = nextStarted();
        // Permission requests are dropped along the way and are not put back in the queue.
        while (next != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction())) {
            next = nextStarted();
        }
        return next;
    }

    /** Starts the activity an Intent names, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T launch(Intent intent) {
        try {
            // The intent must name a component, otherwise getComponent() is null and this throws.
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            ActivityController<T> controller = Robolectric.buildActivity(type, intent);
            // setup() takes the activity through create, start and resume, so the views and the
            // window exist on return.
            return controller.setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The text a person sees on the screen: the activity's shown text views, then a dialog's. */
    public static String text(Activity activity) {
        StringBuilder out = new StringBuilder();
        collect(activity.getWindow().getDecorView(), out);
        // Only the most recent dialog is read, and only while it is showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && dialog.getWindow() != null) {
            collect(dialog.getWindow().getDecorView(), out);
        }
        // The parts join as "A | B | ", and trim leaves "A | B |"; callers match with contains.
        return out.toString().trim();
    }

    /** The text of one of the activity's text views. */
    public static String text(Activity activity, int id) {
        // Throws ClassCastException if the view is not a TextView, and NullPointerException if the
        // id is not found.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void collect(View view, StringBuilder out) {
        // A hidden view ends the walk for its whole subtree, so text inside a GONE group is never
        // collected.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Empty or all-whitespace texts are skipped, so they add no separators.
            if (text != null && text.toString().trim().length() > 0) {
                out.append(text.toString().trim()).append(" | ");
            }
        }
        // Children are visited in index order, which makes the output depth-first in layout order.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}

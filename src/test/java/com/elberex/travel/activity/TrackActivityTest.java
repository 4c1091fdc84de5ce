/*
 * Checks the trip-tracking screen: the driver fields taken from the intent, the route markers and
 * the car marker moved by fixes from LocationService, the ad popup and the call button. It also
 * checks that leaving unregisters the location receiver and stops the service. The main looper is
 * idled by hand, so map loading, the service's fixes and the popup happen only as far as a test
 * advances time. The test steers the reported latitude through the amap.location.lat system
 * property and sets it back before the test ends.
 */
package com.elberex.travel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.elberex.travel.Harness;
import com.elberex.travel.R;
import com.elberex.travel.service.LocationService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;
import java.util.List;

/** The trip under way: the route, the car moving with each location, the ad popup, calling the driver. */
@RunWith(RobolectricTestRunner.class)
public class TrackActivityTest {
    private Application app;

    @Before
    public void setUp() {
        Harness.server();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void drawsTheRouteMovesTheCarAndOffersHotels() {
        Harness.login("13709500301");
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        Intent intent = new Intent(app, TrackActivity.class).putExtra("sLat", 38.0).putExtra("sLng", 114.5)
                .putExtra("eLat", 38.05).putExtra("eLng", 114.55).putExtra("driverName", "李师傅")
                .putExtra("driverPhone", "13900005678").putExtra("driverImg", "").putExtra("brandName", "丰田凯美瑞")
                .putExtra("outSideColor", "白色").putExtra("plateNo", "京A05678");
        TrackActivity a = Robolectric.buildActivity(TrackActivity.class, intent).setup().get();
        assertEquals("李师傅", ((TextView) a.findViewById(R.id.tv_track_drivername)).getText().toString());
        // The car info joins plate, brand and colour with single spaces.
        assertEquals("京A05678 丰田凯美瑞 白色", ((TextView) a.findViewById(R.id.tv_track_drivercarinfo)).getText().toString());

        // Once the map has loaded the route is planned and the location service started.
        shadowOf(Looper.getMainLooper()).idle();
        // The service start is only recorded, so the service is built and run here from that
        // intent.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals("location.action.service", service.getAction());
        assertEquals(LocationService.class.getName(), service.getComponent().getClassName());
        ServiceController<LocationService> location = Robolectric.buildService(LocationService.class, service)
                .create().startCommand(0, 1);
        idle(100); // the first fix comes a moment after the service starts locating
        AMap map = ((MapView) a.findViewById(R.id.track_map)).getMap();
        assertEquals(3, map.getMapScreenMarkers().size()); // the car, the route's start and end
        // Only the car marker has no title. Its first latitude equals the value the property is
        // set back to below.
        assertEquals(38.04276, car(map).getPosition().latitude, 1e-9);
        assertEquals(38.0, marker(map, "起点").getPosition().latitude, 1e-9);
        assertEquals(38.05, marker(map, "终点").getPosition().latitude, 1e-9);

        // The car moves with the next fix, 8 s on.
        System.setProperty("amap.location.lat", "38.02");
        // 8000 ms of idle covers the wait for the next fix. There are still three markers, so the
        // car marker was moved, not added.
        idle(8000);
        assertEquals(3, map.getMapScreenMarkers().size());
        assertEquals(38.02, car(map).getPosition().latitude, 1e-9);
        // The service is destroyed before the property is set back, so no further fix uses the
        // changed value.
        location.destroy();
        System.setProperty("amap.location.lat", "38.04276");

        // The ad popup came 2 s after the map; its link opens the hotels.
        assertTrue(a.adPopup.isShowing());
        a.adPopup.getContentView().findViewById(R.id.tv_ad_house).performClick();
        assertFalse(a.adPopup.isShowing());
        Intent next = Harness.nextStarted();
        assertEquals(HouseActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("HOUSE", next.getStringExtra("urlType"));

        a.findViewById(R.id.track_but_call).performClick();
        next = Harness.nextStarted();
        assertEquals(Intent.ACTION_CALL, next.getAction());
        // CALL_PHONE was granted at the start, so the button places the call directly instead of
        // opening the dialer.
        assertEquals(Uri.parse("tel:13900005678"), next.getData());
    }

    @Test
    public void leavingStopsTheCarsLocations() {
        Harness.login("13709500302");
        Intent intent = new Intent(app, TrackActivity.class).putExtra("sLat", 38.0).putExtra("sLng", 114.5)
                .putExtra("eLat", 38.05).putExtra("eLng", 114.55);
        ActivityController<TrackActivity> c = Robolectric.buildActivity(TrackActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // Once idled, the activity has a receiver for its location action. Destroying the screen
        // removes that receiver and stops LocationService.
        assertTrue(shadowOf(app).hasReceiverForIntent(new Intent(TrackActivity.locationAction)));
        c.pause().stop().destroy();
        assertFalse(shadowOf(app).hasReceiverForIntent(new Intent(TrackActivity.locationAction)));
        assertEquals(LocationService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void locationFixesStayInThisApp() {
        Robolectric.buildService(LocationService.class).create().startCommand(0, 1);
        idle(100);
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // The last broadcast is the fix. It carries this app's package, so it is delivered only
        // inside this app.
        assertEquals(LocationService.ACTION_LOCATION, sent.get(sent.size() - 1).getAction());
        assertEquals(app.getPackageName(), sent.get(sent.size() - 1).getPackage());
    }

    private static void idle(long ms) {
        // idleFor moves the main looper's clock forward by ms and runs every task that falls due
        // in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static Marker car(AMap map) {
        return marker(map, null);
    }

    private static Marker marker(AMap map, String title) {
        for (Marker m : map.getMapScreenMarkers()) {
            // A null title matches only the untitled car marker; any other title must match
            // exactly.
            if (title == null ? m.getTitle() == null : title.equals(m.getTitle())) {
                return m;
            }
        }
        // A missing marker fails the test and names the title that was looked for.
        throw new AssertionError("no marker " + title);
    }
}

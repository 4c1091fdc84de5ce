/*
 * Opens CarActivity for a logged-in customer and waits for the instant tab's location fix before
 * switching to the enterprise tab. It then taps that tab's three add and down counters, which must
 * count up and down and never go below zero. Finally it checks which screens are started by the
 * people row (PassengerActivity) and by OK (WaitActivity).
 */
package com.elberex.travel.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.elberex.travel.Harness;
import com.elberex.travel.R;
import com.elberex.travel.activity.CarActivity;
import com.elberex.travel.activity.PassengerActivity;
import com.elberex.travel.activity.WaitActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The enterprise tab: three counters that stop at zero, the people row and OK. */
@RunWith(RobolectricTestRunner.class)
public class EnterpriseFragmentTest {

    @Test
    public void countersGoUpAndDownButNotBelowZeroAndTheRowsOpenTheirScreens() {
        Harness.server();
        Harness.login("13900070601");
        CarActivity car = Robolectric.buildActivity(CarActivity.class).setup().get();
        InstantCarFragment instant = (InstantCarFragment) car.getSupportFragmentManager().findFragmentById(R.id.car_fragment);
        assertTrue(Harness.waitFor(() -> instant.startLat != 0, 10000)); // the fix of the first tab is in
        car.findViewById(R.id.rb_car_qiye).performClick();
        assertTrue(Harness.waitFor(() -> car.getSupportFragmentManager()
                .findFragmentById(R.id.car_fragment) instanceof EnterpriseFragment, 10000));
        View tab = car.getSupportFragmentManager().findFragmentById(R.id.car_fragment).getView();
        tap(tab, R.id.shushi_add, 2);
        tap(tab, R.id.shangwu_add, 1);
        // A down tap on a counter that is already 0 must leave it at 0.
        tap(tab, R.id.haohua_down, 1);
        assertEquals("2", text(tab, R.id.shushi_num));
        assertEquals("1", text(tab, R.id.shangwu_num));
        assertEquals("0", text(tab, R.id.haohua_num));
        // Three down taps from 2 must stop at 0, not reach −1.
        tap(tab, R.id.shushi_down, 3);
        tap(tab, R.id.shangwu_down, 1);
        tap(tab, R.id.haohua_add, 1);
        assertEquals("0", text(tab, R.id.shushi_num));
        assertEquals("0", text(tab, R.id.shangwu_num));
        assertEquals("1", text(tab, R.id.haohua_num));
        tap(tab, R.id.shushi_add, 1);
        assertEquals("1", text(tab, R.id.shushi_num));

        // Drains the started intents that are already queued, so the next nextStarted() returns
        // what the following tap opened.
        while (Harness.nextStarted() != null) {
            // only what the taps below open counts
        }
        tap(tab, R.id.enterprise_people, 1);
        assertEquals(PassengerActivity.class.getName(), Harness.nextStarted().getComponent().getClassName());
        tap(tab, R.id.enterprise_ok, 1);
        assertEquals(WaitActivity.class.getName(), Harness.nextStarted().getComponent().getClassName());
    }

    /**
     * Looks the view up again on every tap and clicks it the given number of times.
     */
    private static void tap(View tab, int id, int times) {
        for (int i = 0; i < times; i++) {
            tab.findViewById(id).performClick();
        }
    }

    private static String text(View tab, int id) {
        return ((TextView) tab.findViewById(id)).getText().toString();
    }
}

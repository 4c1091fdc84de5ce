/*
 * Drives LocationActivity, which returns a chosen address to its caller. Each test opens it with
 * one int extra: its name is the request and its value decides the result code. The test then
 * picks the current place, a keyword search result or a history entry, and reads the result
 * intent. The stub server and login from setUp provide the location fix. The last test checks
 * PoiAddressAdapter on its own.
 */
package com.elberex.travel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elberex.travel.Harness;
import com.elberex.travel.R;
import com.elberex.travel.adapter.PoiAddressAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

/** Choosing an address: the current place, a keyword search or a history entry. */
@RunWith(RobolectricTestRunner.class)
public class LocationActivityTest {

    @Before
    public void setUp() {
        Harness.server();
        Harness.login("13900070201");
    }

    @Test
    public void currentAddressReturnsWithTheCodeOfTheRequest() {
        // Request value 10 comes back as result code 100; below, 13 gives 103 and 14 gives 104.
        LocationActivity location = open("instantcar_start", 10);
        TextView current = (TextView) location.findViewById(R.id.tv_location_currentaddress);
        // The address appears only after the fix arrives, so the test waits before tapping it.
        assertTrue(Harness.waitFor(() -> "河北省石家庄市长安区中山东路".equals(current.getText().toString()), 10000));
        assertEquals("石家庄市", ((TextView) location.findViewById(R.id.tv_location_city)).getText().toString());
        current.performClick();
        ShadowActivity result = shadowOf(location);
        assertTrue(location.isFinishing());
        assertEquals(100, result.getResultCode());
        Intent data = result.getResultIntent();
        assertEquals("河北省石家庄市长安区中山东路", data.getStringExtra("address"));
        assertEquals(38.04276, data.getDoubleExtra("Lat", 0), 1e-9);
        assertEquals(114.51486, data.getDoubleExtra("Lng", 0), 1e-9);
        assertEquals("0311", data.getStringExtra("cityCode"));
        assertEquals("石家庄市", data.getStringExtra("city"));
    }

    @Test
    public void searchedPlaceInAChosenCityIsReturnedStoredAndOfferedNextTime() {
        LocationActivity location = open("appointment_end", 13);
        location.findViewById(R.id.tv_location_city).performClick();
        // Tapping the city asks CityListLocationActivity for a result; receiveResult feeds back
        // code 306 with the chosen city, which replaces the one shown.
        Intent asked = shadowOf(location).getNextStartedActivityForResult().intent;
        assertEquals(CityListLocationActivity.class.getName(), asked.getComponent().getClassName());
        shadowOf(location).receiveResult(asked, 306, new Intent().putExtra("city", "保定"));
        assertEquals("保定", ((TextView) location.findViewById(R.id.tv_location_city)).getText().toString());

        // Set before typing, these coordinates are the ones the chosen result carries back, as the
        // Lat check here and the Lng check later show.
        System.setProperty("amap.location.lat", "38.87");
        System.setProperty("amap.location.lng", "115.46");
        ((TextView) location.findViewById(R.id.location_ed)).setText("保定站");
        ListView found = (ListView) location.findViewById(R.id.lv_location_address);
        // Typing starts the search; the list must become visible and hold exactly one result.
        assertTrue(Harness.waitFor(() -> found.getVisibility() == View.VISIBLE && found.getCount() == 1, 10000));
        // A search result comes back with 103 and the city picked above, not the located one.
        found.performItemClick(null, 0, 0);
        assertEquals(103, shadowOf(location).getResultCode());
        Intent data = shadowOf(location).getResultIntent();
        assertEquals("保定站", data.getStringExtra("address"));
        assertEquals(38.87, data.getDoubleExtra("Lat", 0), 1e-9);
        assertEquals("保定", data.getStringExtra("city"));

        Harness.server(); // the device is back at its usual place
        // A fresh activity offers the earlier choice as its single history entry, with the
        // coordinates it had then, even though the fix has moved back.
        LocationActivity again = open("dayrent_start", 14);
        ListView history = (ListView) again.findViewById(R.id.lv_his_address);
        assertEquals(1, history.getCount());
        // getView builds the row so that its text can be read; the click then goes through the
        // list itself.
        View row = history.getAdapter().getView(0, null, history);
        assertEquals("保定站", ((TextView) row.findViewById(R.id.hisaddress)).getText().toString());
        history.performItemClick(row, 0, 0);
        assertEquals(104, shadowOf(again).getResultCode());
        assertEquals("保定站", shadowOf(again).getResultIntent().getStringExtra("address"));
        assertEquals(115.46, shadowOf(again).getResultIntent().getDoubleExtra("Lng", 0), 1e-9);
        assertEquals("保定", shadowOf(again).getResultIntent().getStringExtra("city"));
    }

    @Test
    public void aSecondKeywordShowsItsResults() {
        LocationActivity location = open("appointment_end", 13);
        TextView input = (TextView) location.findViewById(R.id.location_ed);
        ListView found = (ListView) location.findViewById(R.id.lv_location_address);
        // The second keyword must replace the first one's results, and picking the single row must
        // return the newer place.
        input.setText("保定");
        assertTrue(Harness.waitFor(() -> found.getCount() == 1, 10000));
        input.setText("保定站");
        assertTrue(Harness.waitFor(() -> found.getCount() == 1, 10000));
        found.performItemClick(null, 0, 0);
        assertEquals("保定站", shadowOf(location).getResultIntent().getStringExtra("address"));
    }

    @Test
    public void leftBeforeTheFirstFixItLocatesOnReturn() {
        ActivityController<LocationActivity> c = Robolectric.buildActivity(LocationActivity.class,
                new Intent().putExtra("instantcar_start", 10)).setup();
        // Leaving and returning before any fix has been shown must still produce the current
        // address.
        c.pause().stop().restart().start().resume(); // e.g. the city list opened and closed without a choice
        TextView current = (TextView) c.get().findViewById(R.id.tv_location_currentaddress);
        assertTrue(Harness.waitFor(() -> "河北省石家庄市长安区中山东路".equals(current.getText().toString()), 10000));
    }

    @Test
    public void eachRowKeepsItsOwnCollectIcon() {
        // Two rows, each with its own collect icon; tapping the first and then the second must
        // leave the second showing the selected drawable.
        PoiAddressAdapter rows = new PoiAddressAdapter(RuntimeEnvironment.getApplication(),
                Arrays.asList("保定站", "石家庄站"), Arrays.asList("保定", "石家庄"));
        ImageView first = (ImageView) rows.getView(0, null, null).findViewById(R.id.im_addresss_collect);
        ImageView second = (ImageView) rows.getView(1, null, null).findViewById(R.id.im_addresss_collect);
        first.performClick();
        second.performClick();
        assertEquals(R.drawable.list_button_shouchang_sel, shadowOf(second.getDrawable()).getCreatedFromResId());
    }

    private LocationActivity open(String request, int value) {
        return Robolectric.buildActivity(LocationActivity.class, new Intent().putExtra(request, value)).setup().get();
    }
}

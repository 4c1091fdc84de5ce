/*
 * Opens CityListLocationActivity with different caller extras and checks the result code and city
 * it returns. The caller extras seen here map as follows: isstart 1 gives 301, isend 5 gives 305,
 * and no extra gives 306. Along the way it checks the ordered city list, the letter index, the hot
 * cities and search by Chinese prefix or pinyin. It also checks that the cities chosen are kept,
 * newest first, in CityDbHelper's recentcity table. A second test checks that destroying the
 * screen removes the letter overlay from the window.
 */
package com.elberex.travel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.elberex.travel.Harness;
import com.elberex.travel.R;
import com.elberex.travel.db.CityDbHelper;
import com.elberex.travel.info.City;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/** Choosing a city: list, letter index, hot cities, search, current and recent cities. */
@RunWith(RobolectricTestRunner.class)
public class CityListLocationActivityTest {

    @Test
    public void chosenCityReturnsWithTheCodeOfTheCallerAndIsKeptAmongTheRecentCities() {
        Harness.server();
        CityListLocationActivity list = open("isstart", 1);
        // The current city comes from the location lookup after setup, so the test waits for it.
        assertTrue(Harness.waitFor(() -> "石家庄市".equals(Harness.text(list, R.id.tv_loaction_cucity)), 10000));
        // 热门, 全部, then the bundled cities by the first letter of their pinyin
        assertEquals("全部", list.mainCityList.get(1).getName());
        assertTrue(list.mainCityList.size() > 300);
        // Starting at 3 compares the entries from index 2 on, so the bundled cities must not go
        // down by the first letter of their pinyin.
        for (int i = 3; i < list.mainCityList.size(); i++) {
            assertTrue(list.mainCityList.get(i - 1).getPinyi().charAt(0) <= list.mainCityList.get(i).getPinyi().charAt(0));
        }
        touchLetter(list, "B");
        // Touching B must select the first city under b, which the check on the entry before it,
        // under a, confirms.
        City atB = list.mainCityList.get(list.cityListView.getSelectedItemPosition());
        assertEquals('b', atB.getPinyi().charAt(0));
        assertEquals('a', list.mainCityList.get(list.cityListView.getSelectedItemPosition() - 1).getPinyi().charAt(0));

        // The list's first row holds the hot-city grid, and the grid's position 1 is 北京.
        GridView hot = row0(list).findViewById(R.id.recent_city);
        assertEquals("北京", ((TextView) hot.getAdapter().getView(1, null, hot).findViewById(R.id.city)).getText().toString());
        hot.performItemClick(null, 1, 1);
        assertEquals(301, shadowOf(list).getResultCode());
        assertEquals("北京", shadowOf(list).getResultIntent().getStringExtra("city"));

        CityListLocationActivity dayRent = open("isend", 5);
        ((TextView) dayRent.findViewById(R.id.sh)).setText("xyz");
        assertEquals(View.VISIBLE, dayRent.noResultView.getVisibility());
        ((TextView) dayRent.findViewById(R.id.sh)).setText("石家");
        assertEquals("石家庄", dayRent.searchResults.get(0).getName());
        ((TextView) dayRent.findViewById(R.id.sh)).setText("baoding");
        assertEquals(View.VISIBLE, dayRent.searchResultList.getVisibility());
        assertEquals(View.GONE, dayRent.cityListView.getVisibility());
        assertEquals("保定", dayRent.searchResults.get(0).getName());
        dayRent.searchResultList.performItemClick(null, 0, 0);
        assertEquals(305, shadowOf(dayRent).getResultCode());
        assertEquals("保定", shadowOf(dayRent).getResultIntent().getStringExtra("city"));

        CityListLocationActivity fromAddress = open(null, 0);
        // A helper opened on the same database sees the two cities chosen earlier in this test,
        // the newest first.
        CityDbHelper recentCities = new CityDbHelper(fromAddress);
        Cursor saved = recentCities.getReadableDatabase()
                .rawQuery("select name from recentcity order by date desc", null);
        assertEquals(2, saved.getCount());
        saved.moveToFirst();
        assertEquals("保定", saved.getString(0));
        saved.moveToNext();
        assertEquals("北京", saved.getString(0));
        saved.close();
        recentCities.close();
        // Position 2 is the first bundled city after 热门 and 全部.
        fromAddress.cityListView.performItemClick(null, 2, 2);
        assertEquals(306, shadowOf(fromAddress).getResultCode());
        assertEquals(fromAddress.mainCityList.get(2).getName(), shadowOf(fromAddress).getResultIntent().getStringExtra("city"));
    }

    @Test
    public void leavingTheScreenTakesTheLetterOverlayAway() {
        Harness.server();
        ActivityController<CityListLocationActivity> screen = Robolectric.buildActivity(CityListLocationActivity.class).setup();
        // The overlay is a private field attached to the window during setup.
        View overlay = ReflectionHelpers.getField(screen.get(), "overlayText");
        assertTrue(overlay.isAttachedToWindow());
        screen.pause().stop().destroy();
        // Gives any posted removal 100 ms to run before the check.
        Harness.run(100);
        assertFalse(overlay.isAttachedToWindow());
    }

    private CityListLocationActivity open(String flag, int value) {
        // A null flag builds an intent with no extras, the case that returns 306.
        Intent intent = flag == null ? new Intent() : new Intent().putExtra(flag, value);
        return Robolectric.buildActivity(CityListLocationActivity.class, intent).setup().get();
    }

    private static View row0(CityListLocationActivity list) {
        // The adapter builds a fresh row 0 on each call.
        return list.cityListView.getAdapter().getView(0, null, list.cityListView);
    }

    /** Touches the letter of the side index as a finger would. */
    private static void touchLetter(CityListLocationActivity list, String letter) {
        // The first index labels in order; only these five can be touched by name, and any other
        // label gives index -1.
        String[] letters = {"定位", "热门", "全部", "A", "B"};
        View index = list.letterListView;
        int at = java.util.Arrays.asList(letters).indexOf(letter);
        // Treats the index as 30 equal rows and aims at the middle of the chosen row: B is at 4,
        // so a 600 px index gives y = 4.5 × 600 / 30 = 90.
        float y = (at + 0.5f) * index.getHeight() / 30f;
        long now = SystemClock.uptimeMillis();
        index.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, y, 0));
        index.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, y, 0));
    }
}

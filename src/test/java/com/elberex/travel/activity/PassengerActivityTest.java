/*
 * Drives PassengerActivity through Robolectric: the screen is opened with a "callcar" number, the
 * user types or picks a passenger, and on confirm the screen finishes with result code 86 and the
 * name, phone and that same number as extras. The first test opens the screen three times in a
 * row, so the passenger saved by the first opening is the one the later openings list, pick and
 * then delete. The second test registers a contacts provider and answers the screen's pick request
 * with a contact URI. It then checks that the form is filled from the provider's rows.
 */
package com.elberex.travel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elberex.travel.Harness;
import com.elberex.travel.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Choosing a passenger: save, pick, delete, or take one from the contacts. */
@RunWith(RobolectricTestRunner.class)
public class PassengerActivityTest {

    @Before
    public void setUp() {
        Harness.server();
        Harness.login("13900070401");
    }

    @Test
    public void typedPassengerIsCheckedSavedAndPickedNextTime() {
        // The "callcar" value given here must come back unchanged as the "iscall" extra, so each
        // opening uses a different number to show it is passed through.
        PassengerActivity first = open(2);
        // Ten digits, one short of the accepted number below, so the phone check refuses it.
        type(first, R.id.ed_passenger_phone, "1380013800");
        type(first, R.id.ed_passenger_name, "李四");
        first.findViewById(R.id.pass_ok).performClick();
        assertEquals("请输入正确手机号", ShadowToast.getTextOfLatestToast());
        type(first, R.id.ed_passenger_phone, "13800138000");
        // The phone is now valid and the angle brackets make the name check fail; neither refusal
        // finishes the screen.
        type(first, R.id.ed_passenger_name, "李<四>");
        first.findViewById(R.id.pass_ok).performClick();
        assertEquals("请输入正确姓名", ShadowToast.getTextOfLatestToast());
        assertFalse(first.isFinishing());
        // The space is dropped on save: both the result and the saved row read the name without
        // it.
        type(first, R.id.ed_passenger_name, "李 四");
        first.findViewById(R.id.pass_ok).performClick();
        assertResult(first, "李四", "13800138000", 2);

        PassengerActivity second = open(3);
        ListView saved = (ListView) second.findViewById(R.id.passenger_listview);
        // Exactly one row, the passenger confirmed by the first screen.
        assertEquals(1, saved.getCount());
        View row = saved.getAdapter().getView(0, null, saved);
        assertEquals("李四", ((TextView) row.findViewById(R.id.tv_passenger_name)).getText().toString());
        // A tap on the saved row returns it at once, carrying this screen's callcar value 3.
        saved.performItemClick(row, 0, 0);
        assertResult(second, "李四", "13800138000", 3);

        PassengerActivity third = open(1);
        ListView list = (ListView) third.findViewById(R.id.passenger_listview);
        // The row's right-hand view deletes the passenger. The count drops at once and is still 0
        // on a freshly opened screen, so the deletion is stored and not only taken out of the
        // adapter.
        list.getAdapter().getView(0, null, list).findViewById(R.id.passenger_right).performClick();
        assertEquals(0, list.getCount());
        assertEquals(0, ((ListView) open(1).findViewById(R.id.passenger_listview)).getCount());
    }

    @Test
    public void contactFromThePhoneBookFillsTheFormAndIsReturned() {
        // Registered under the contacts authority so that the screen's queries for the picked
        // contact and for its numbers reach Contacts.
        Robolectric.setupContentProvider(Contacts.class, "com.android.contacts");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        PassengerActivity passenger = open(1);
        passenger.findViewById(R.id.tv_passenger_book).performClick();
        // The book view starts a pick for result. Its Intent is fed back with a contact URI whose
        // last segment, 7, matches the provider's contact id.
        Intent asked = shadowOf(passenger).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, asked.getAction());
        shadowOf(passenger).receiveResult(asked, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://com.android.contacts/contacts/7")));
        assertEquals("王五", ((TextView) passenger.findViewById(R.id.ed_passenger_name)).getText().toString());
        assertEquals("13900001111", ((TextView) passenger.findViewById(R.id.ed_passenger_phone)).getText().toString());
        passenger.findViewById(R.id.pass_ok).performClick();
        assertResult(passenger, "王五", "13900001111", 1);
    }

    private PassengerActivity open(int callCar) {
        return Robolectric.buildActivity(PassengerActivity.class, new Intent().putExtra("callcar", callCar)).setup().get();
    }

    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /**
     * getIntExtra's default of 0 means a missing "iscall" extra would pass only when 0 is
     * expected; every caller passes a nonzero value.
     */
    private static void assertResult(PassengerActivity activity, String name, String phone, int callCar) {
        assertTrue(activity.isFinishing());
        assertEquals(86, shadowOf(activity).getResultCode());
        Intent data = shadowOf(activity).getResultIntent();
        assertEquals(name, data.getStringExtra("shangche_ren"));
        assertEquals(phone, data.getStringExtra("shangche_hao"));
        assertEquals(callCar, data.getIntExtra("iscall", 0));
    }

    /** The phone's contacts: one contact, 王五, with one number. */
    public static class Contacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The phone table is asked for by its "/data/phones" path. The screen must pass the
            // contact id as the first selection argument: only "7" gets a row, and any other id
            // gives an empty cursor.
            if (uri.getPath().startsWith("/data/phones")) {
                MatrixCursor phones = new MatrixCursor(new String[]{Phone.DATA1});
                if ("7".equals(args[0])) {
                    phones.addRow(new Object[]{"13900001111"});
                }
                return phones;
            }
            // Any other URI, such as the picked contact's own, yields the single contact with id 7
            // and its display name.
            MatrixCursor contact = new MatrixCursor(new String[]{Phone._ID, Phone.DISPLAY_NAME});
            contact.addRow(new Object[]{7, "王五"});
            return contact;
        }

        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }
}

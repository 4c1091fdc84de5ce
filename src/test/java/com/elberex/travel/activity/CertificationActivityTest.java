/*
 * Exercises CertificationActivity. The tests type a name and ID, fill the two ID photo slots
 * through the popup's gallery and camera rows, return results as the system would, and then
 * commit. PersonActivityTest.MediaStoreProvider is installed so the camera path gets a media URI,
 * and its recorded scanned path is where the test writes the shot. Checks cover the request sent
 * to customer/authentication, each local refusal, the picker opening with nothing focused, and
 * CertificationIngActivity returning home.
 */
package com.elberex.travel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.PopupWindow;

import com.elberex.travel.Harness;
import com.elberex.travel.R;
import com.elberex.travel.stubserver.StubServer;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class CertificationActivityTest {
    /**
     * The ID used as valid; the refusal cases include one that differs only in its last character,
     * so the check does more than count length.
     */
    private static final String ID_NO = "11010519491231002X";

    /**
     * Writes a real 640 by 400 single-colour JPEG, creating the folders first, so the app has an
     * image file it can read and upload.
     */
    private static File picture(File file) throws Exception {
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(640, 400, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(200, 190, 160));
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        return file;
    }

    /** Types into both fields; the ID field keeps the focus (Robolectric's activity reports it only when told). */
    private static void type(CertificationActivity a, String name, String id) {
        a.nameEditText.setText(name);
        a.idCardEditText.requestFocus();
        shadowOf(a).setCurrentFocus(a.idCardEditText);
        a.idCardEditText.setText(id);
    }

    /** Taps a photo slot, then a row of the popup it opens. */
    private static void choose(CertificationActivity a, int slotId, int rowId) {
        a.findViewById(slotId).performClick();
        // The popup is read from the application shadow, as the most recent one shown.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(rowId).performClick();
    }

    /** The front from the gallery (a file picked there), answered as the phone would. */
    private static void frontFromGallery(final CertificationActivity a) throws Exception {
        choose(a, R.id.im_certification_personid_top, R.id.ll_libary);
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        File photo = picture(new File(Environment.getExternalStorageDirectory(), "DCIM/front.jpg"));
        // The gallery answer carries the picked file as its data URI.
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The delete button shows once the slot holds a photo; the test waits because the photo is
        // handled after the result returns.
        assertTrue(Harness.waitFor(() -> a.frontDeleteButton.getVisibility() == View.VISIBLE, 10000));
    }

    /** The back from the camera: the system hands the camera a media URI of the file the app named. */
    private static void backFromCamera(final CertificationActivity a) throws Exception {
        choose(a, R.id.im_certification_personid_bottom, R.id.ll_camera);
        ShadowActivity.IntentForResult shot = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
        // Creates the file at the path the provider recorded when the app asked for a media URI,
        // before the camera result comes back.
        picture(new File(PersonActivityTest.MediaStoreProvider.scanned));
        // The camera answer has no data intent, so the app has to use the file it named.
        shadowOf(a).receiveResult(shot.intent, Activity.RESULT_OK, null);
        assertTrue(Harness.waitFor(() -> a.backDeleteButton.getVisibility() == View.VISIBLE, 10000));
    }

    private static CertificationActivity open(String phone) {
        Harness.server();
        Harness.login(phone);
        // The provider has to be in place before the activity is built.
        PersonActivityTest.MediaStoreProvider.install();
        // Granting the camera permission up front means the camera row can start the capture
        // without a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        return Robolectric.buildActivity(CertificationActivity.class).setup().get();
    }

    /** Name and ID, both photos uploaded, submitted: the check is pending and the screen moves on. */
    @Test
    public void submitsNameIdAndBothPhotos() throws Exception {
        // The same instance open() uses, since server() creates only one per JVM.
        StubServer server = Harness.server();
        String phone = "13900130011";
        final CertificationActivity a = open(phone);
        type(a, "张三", ID_NO);
        frontFromGallery(a);
        backFromCamera(a);
        a.findViewById(R.id.bt_certification_commit).performClick();
        assertTrue(Harness.waitFor(a::isFinishing, 10000));
        assertEquals(CertificationIngActivity.class.getName(), Harness.nextStarted().getComponent().getClassName());

        JsonObject sent = server.lastRequest("customer/authentication");
        assertEquals("张三", sent.get("idCardName").getAsString());
        assertEquals(ID_NO, sent.get("idCardNo").getAsString());
        String front = sent.get("idCardUrlFront").getAsString(), back = sent.get("idCardUrlBack").getAsString();
        // Both photos were uploaded separately, so the request holds two distinct upload paths,
        // and the back one's bytes can be read from the server.
        assertTrue(front.startsWith("/upload/") && back.startsWith("/upload/"));
        assertNotEquals(front, back);
        assertTrue(server.upload(back.substring("/upload/".length())).length > 0);
        // The server now records a certification state of 1 for this phone.
        assertEquals(1, server.certification(phone));
    }

    /** A missing or bad name or ID, or a missing (or deleted) photo, is refused and nothing is sent. */
    @Test
    public void refusesMissingOrBadFields() throws Exception {
        StubServer server = Harness.server();
        final CertificationActivity a = open("13900130012");
        // A baseline, because the server's request count is shared with other tests.
        int sent = server.requestCount("customer/authentication");
        View commit = a.findViewById(R.id.bt_certification_commit);
        String[][] cases = {
                {"", ID_NO, "请输入姓名"},
                {"张三@", ID_NO, "姓名不允许输入特殊符号"},
                {"张三", "", "请输入身份证号码"},
                {"张三", "110105194912310021", "身份证无效，不是合法的身份证号码"},
                {"张三", "1101051949123", "身份证号码长度应该为18位"},
                {"张三", ID_NO, "请上传身份证正面"}};
        // The cases follow the app's check order: the name, then the ID's presence, validity and
        // length, then the photos. The last case has valid fields and still fails on the missing
        // front.
        for (String[] c : cases) {
            type(a, c[0], c[1]);
            commit.performClick();
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }
        frontFromGallery(a);
        commit.performClick();
        assertEquals("请上传身份证背面", ShadowToast.getTextOfLatestToast());
        backFromCamera(a);
        // Deleting the back photo empties that slot again, so the commit refuses on the back once
        // more.
        a.findViewById(R.id.im_certification_delete_bottom).performClick();
        assertEquals(View.GONE, a.backDeleteButton.getVisibility());
        commit.performClick();
        assertEquals("请上传身份证背面", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.im_certification_delete_top).performClick();
        assertEquals(View.GONE, a.frontDeleteButton.getVisibility());
        commit.performClick();
        assertEquals("请上传身份证正面", ShadowToast.getTextOfLatestToast());
        Harness.run(300); // a request, had one been sent, would have reached the server by now
        assertEquals(sent, server.requestCount("customer/authentication"));
    }

    /** A photo slot tapped while nothing in the window has the focus opens the picker all the same. */
    @Test
    public void aPhotoSlotOpensThePickerWithNothingFocused() {
        CertificationActivity a = open("13900130013");
        // No type() call happens first, so nothing in the window has the focus.
        a.findViewById(R.id.im_certification_personid_top).performClick();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }

    /** "In progress": the back control and the Back key both return to the home screen. */
    @Test
    public void certificationIngReturnsHome() {
        Harness.server();
        // Built without a login, since this screen only offers a way back home.
        CertificationIngActivity ing = Robolectric.buildActivity(CertificationIngActivity.class).setup().get();
        ing.findViewById(R.id.im_certificationing_back).performClick();
        assertEquals(MainActivity.class.getName(), Harness.nextStarted().getComponent().getClassName());

        ing = Robolectric.buildActivity(CertificationIngActivity.class).setup().get();
        // Only the key-down event is sent, and that alone opens the home screen.
        ing.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(MainActivity.class.getName(), Harness.nextStarted().getComponent().getClassName());
    }
}

/*
 * Exercises PersonActivity, the profile screen, against the StubServer: each test logs a phone
 * number in, opens the screen and waits until its profile request has filled the views. The avatar
 * tests walk the whole chain the screen drives: the photo popup, then a gallery pick or a camera
 * shot (after a permission request), then the crop Intent answered with a red 180x180 bitmap, the
 * upload, and a 152 px head whose centre pixel must be that red. Other tests cover saving the
 * nickname and sex, masking or hiding the ID number, opening offline, refusing special characters,
 * and the forced log-out when the session has ended elsewhere. setUp and MediaStoreProvider supply
 * the storage folder and camera output that the screen relies on.
 */
package com.elberex.travel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.elberex.travel.Harness;
import com.elberex.travel.R;
import com.elberex.travel.stubserver.StubServer;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class PersonActivityTest {

    /** The head picture's paths are fixed when the screens load: this run's storage is put under them. */
    @Before
    public void setUp() {
        // The head picture's folder is created in advance, so the screen can write into it.
        File head = new File(MainActivity.HEAD_IMAGE_PATH);
        head.getParentFile().mkdirs();
        // Storage is set to the parent of the picture's folder.
        // Environment.getExternalStorageDirectory() then returns that folder, which is also where
        // the gallery tests put their DCIM pictures.
        ShadowEnvironment.setExternalStorageDirectory(head.getParentFile().getParentFile().toPath());
    }

    private static PersonActivity open() {
        final PersonActivity a = Robolectric.buildActivity(PersonActivity.class).setup().get();
        // The wait ends only when the dialog is closed and the phone number has been filled in,
        // that is, when the profile request has been answered; the 10000 limit turns a hung
        // request into a failed assertion.
        assertTrue(Harness.waitFor(() -> !a.loadingDialog.isShowing()
                && a.phoneText.getText().length() > 0, 10000));
        return a;
    }

    /**
     * The phone's media store as far as a camera Intent needs it: for an app targeting SDK 23 the system
     * scans the file named in EXTRA_OUTPUT and hands the camera a content URI of it instead.
     */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * The path the screen last handed to the media store. It is static, so the camera test
         * reads it from here after the shot and writes the picture where the screen will look for
         * it.
         */
        static String scanned;

        public static void install() {
            Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        }

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            // The argument is recorded as the file path, and every call gets the same content URI
            // under EXTRA_STREAM, whatever the method name.
            scanned = arg;
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/7"));
            return out;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** A picture as the camera or the gallery would leave it. */
    private static File picture(File file) throws Exception {
        file.getParentFile().mkdirs();
        // 400x300 and blue-toned, unlike the 180x180 red crop, so a 152 px red head shows that the
        // crop result was used and not the picked file.
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(30, 120, 200));
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        // Closed before returning, so the JPEG is complete when the screen reads it.
        out.close();
        return file;
    }

    /** Taps a row of the photo popup the screen shows. */
    private static void choose(int rowId) {
        // The popup is reached through the application's shadow because the test holds no
        // reference to it. It must be showing before the tap and closed after it, so each choice
        // dismisses it.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(rowId).performClick();
        assertFalse(popup.isShowing());
    }

    /** Answers the crop the screen asked for as the phone's crop screen would: a 180x180 picture. */
    private static void answerCrop(PersonActivity a, Uri expected) {
        ShadowActivity.IntentForResult crop = shadowOf(a).getNextStartedActivityForResult();
        // The crop must be asked for on the picture just chosen: the gallery URI as given, or the
        // file URI of the camera's output.
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(expected, crop.intent.getData());
        Bitmap cropped = Bitmap.createBitmap(180, 180, Bitmap.Config.ARGB_8888);
        cropped.eraseColor(Color.RED);
        // The cropped bitmap comes back inline as the "data" extra, not as a file.
        shadowOf(a).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
    }

    private static Bitmap head(PersonActivity a) {
        Drawable d = a.headImage.getDrawable();
        // Null when the head has no drawable or its drawable is not a BitmapDrawable, so the waits
        // below keep polling until a bitmap has been set.
        return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap() : null;
    }

    /** The profile shows the server's details (the masked ID once certified); nickname and sex are saved and kept. */
    @Test
    public void editsAndSavesNicknameAndSex() {
        StubServer server = Harness.server();
        String phone = "13900130001";
        Harness.login(phone);
        PersonActivity a = open();
        assertEquals(phone, a.phoneText.getText().toString());
        // A fresh account shows the male button checked and an empty ID number, and the certify
        // button is shown and opens CertificationActivity.
        assertTrue(((RadioButton) a.findViewById(R.id.rb_person_man)).isChecked());
        assertEquals("", a.idNumberText.getText().toString());
        View certify = a.findViewById(R.id.bt_person_certification);
        assertTrue(certify.isShown());
        certify.performClick();
        assertEquals(CertificationActivity.class.getName(), Harness.nextStarted().getComponent().getClassName());

        a.nicknameEdit.setText("小王");
        a.findViewById(R.id.rb_person_women).performClick();
        a.findViewById(R.id.tv_person_save).performClick();
        // The success toast ends with a space, so the match is on that exact text; the save runs
        // asynchronously, hence the wait.
        assertTrue(Harness.waitFor(() -> "保存成功 ".equals(ShadowToast.getTextOfLatestToast()), 10000));
        JsonObject sent = server.lastRequest("customer/upDetail");
        assertEquals("小王", sent.get("nickName").getAsString());
        // Choosing the women button is sent as sex 2.
        assertEquals(2, sent.get("sex").getAsInt());

        // Certifying on the server shows only on the next opening, which reloads the profile.
        server.certify(phone, "王小丽", "11010519491231002X");
        PersonActivity again = open();
        assertEquals("小王", again.nicknameEdit.getText().toString());
        assertTrue(((RadioButton) again.findViewById(R.id.rb_person_women)).isChecked());
        assertTrue(again.idNumberText.isShown());
        // An 18-character number keeps its first six and last four characters, and the eight
        // between become asterisks.
        assertEquals("110105********002X", again.idNumberText.getText().toString());
        assertFalse(again.findViewById(R.id.bt_person_certification).isShown());
    }

    /**
     * Gallery, crop, multipart upload, saved with the profile, shown (as the 152 px round head) here
     * and on the next visit, where the picture comes back from the server; the home screen shows the new name.
     */
    @Test
    public void changesTheAvatarFromTheGallery() throws Exception {
        StubServer server = Harness.server();
        String phone = "13900130002";
        Harness.login(phone);
        final PersonActivity a = open();
        // Counted after the screen has opened, so the +1 below measures only the avatar's upload.
        int uploads = server.requestCount("upload/imageUpload");
        a.findViewById(R.id.im_person_head).performClick();
        choose(R.id.ll_libary);
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        Uri photo = Uri.fromFile(picture(new File(Environment.getExternalStorageDirectory(), "DCIM/a.jpg")));
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo));
        answerCrop(a, photo);
        // 152 px wide: the 180x180 crop is shown at the head's size.
        assertTrue(Harness.waitFor(() -> head(a) != null && head(a).getWidth() == 152, 10000));
        assertEquals(uploads + 1, server.requestCount("upload/imageUpload"));

        a.nicknameEdit.setText("阿蓝");
        a.findViewById(R.id.tv_person_save).performClick();
        assertTrue(Harness.waitFor(() -> "保存成功 ".equals(ShadowToast.getTextOfLatestToast()), 10000));
        String img = server.lastRequest("customer/upDetail").get("customerImg").getAsString();
        // The saved profile refers to the uploaded picture by a path under "/upload/"; the name
        // after that prefix fetches the stored bytes.
        assertTrue(img, img.startsWith("/upload/"));
        byte[] stored = server.upload(img.substring("/upload/".length()));
        // 0xFF 0xD8 is the start-of-image marker of every JPEG file, so the upload was sent as
        // JPEG.
        assertEquals((byte) 0xFF, stored[0]);
        assertEquals((byte) 0xD8, stored[1]);

        final PersonActivity again = open();
        assertTrue(Harness.waitFor(() -> head(again) != null && head(again).getWidth() == 152, 10000));
        // 76 is the centre of the 152 px head and lies inside the round shape, so the alpha there
        // must be 255.
        int middle = head(again).getPixel(76, 76); // the cropped (red) picture, back from the server
        assertTrue(Color.red(middle) > 200 && Color.green(middle) < 60 && Color.alpha(middle) == 255);
        final MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(Harness.waitFor(() -> "阿蓝".equals(home.menuPhone.getText().toString()), 10000));
        Drawable menuHead = home.menuHeadImage.getDrawable(); // the new picture, not the default head
        // -1 means the drawable was not created from a resource, so it is not the default head.
        assertEquals(-1, shadowOf(menuHead).getCreatedFromResId());
        assertTrue(Color.red(((BitmapDrawable) menuHead).getBitmap().getPixel(76, 76)) > 200);
    }

    /** The camera: asked for its permission first, its picture cropped and uploaded; a cancelled shot stops there. */
    @Test
    public void changesTheAvatarWithTheCamera() throws Exception {
        StubServer server = Harness.server();
        Harness.login("13900130003");
        // Installed before the screen opens, so the camera Intent's output file can get its
        // content URI.
        MediaStoreProvider.install();
        final PersonActivity a = open();
        int uploads = server.requestCount("upload/imageUpload");
        a.findViewById(R.id.im_person_head).performClick();
        choose(R.id.ll_camera);
        // The first camera choice only asks for the permission. Robolectric records the request as
        // an ACTION_REQUEST_PERMISSIONS activity, and nothing else starts until it is answered.
        ShadowActivity.PermissionsRequest ask = shadowOf(a).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, ask.requestedPermissions[0]);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS,
                shadowOf(a).getNextStartedActivityForResult().intent.getAction());
        assertNull(shadowOf(a).getNextStartedActivityForResult());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The grant is first set on the application; the callback is then called by hand with the
        // recorded request code, and that is what makes the screen start the camera.
        a.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED});

        ShadowActivity.IntentForResult shot = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
        shadowOf(a).receiveResult(shot.intent, Activity.RESULT_CANCELED, null);
        // A cancelled shot starts no crop.
        assertNull(shadowOf(a).getNextStartedActivityForResult());

        a.findViewById(R.id.im_person_head).performClick();
        choose(R.id.ll_camera);
        shot = shadowOf(a).getNextStartedActivityForResult();
        assertEquals("content", ((Uri) shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getScheme());
        // The picture is written to the path the screen gave the media store. The result Intent is
        // null, so the screen must read its own file.
        File output = picture(new File(MediaStoreProvider.scanned));
        shadowOf(a).receiveResult(shot.intent, Activity.RESULT_OK, null);
        answerCrop(a, Uri.fromFile(output));
        assertTrue(Harness.waitFor(() -> head(a) != null && head(a).getWidth() == 152, 10000));
        assertEquals(uploads + 1, server.requestCount("upload/imageUpload"));
    }

    /** An upload answered with an error body (no data) still shows the picture here. */
    @Test
    public void aRefusedUploadStillShowsThePicture() throws Exception {
        StubServer server = Harness.server();
        Harness.login("13900130005");
        final PersonActivity a = open();
        // Only the next upload gets this error body: resCode "2" and no data.
        server.answerOnce("upload/imageUpload", "{\"resCode\":\"2\",\"message\":\"upload failed\"}");
        a.findViewById(R.id.im_person_head).performClick();
        choose(R.id.ll_libary);
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        Uri photo = Uri.fromFile(picture(new File(Environment.getExternalStorageDirectory(), "DCIM/b.jpg")));
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo));
        answerCrop(a, photo);
        // The head still shows the cropped picture at 152 px, even though the server refused the
        // upload.
        assertTrue(Harness.waitFor(() -> head(a) != null && head(a).getWidth() == 152, 10000));
    }

    /** An ID number too short to mask is not shown. */
    @Test
    public void hidesAnIdNumberTooShortToMask() {
        StubServer server = Harness.server();
        String phone = "13900130006";
        Harness.login(phone);
        server.certify(phone, "王小丽", "110105");
        // With only six characters, the screen shows an empty ID rather than a masked one.
        assertEquals("", open().idNumberText.getText().toString());
    }

    /** Offline, the screen still opens with its views. */
    @Test
    public void opensOffline() {
        Harness.login("13900130007");
        Context app = RuntimeEnvironment.getApplication();
        // A null active network makes the screen see no connection.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        PersonActivity a = Robolectric.buildActivity(PersonActivity.class).setup().get();
        assertEquals("网络连接失败，请检查网络", ShadowToast.getTextOfLatestToast());
        // Even with the failure toast, the screen keeps its save button on show.
        assertTrue(a.findViewById(R.id.tv_person_save).isShown());
    }

    /** A nickname with special characters is refused; a session ended elsewhere logs the user out. */
    @Test
    public void refusesSpecialCharactersAndLogsOutAnEndedSession() {
        StubServer server = Harness.server();
        String phone = "13900130004";
        Harness.login(phone);
        PersonActivity a = open();
        int saves = server.requestCount("customer/upDetail");
        a.nicknameEdit.setText("王#");
        a.findViewById(R.id.tv_person_save).performClick();
        // Gives a save time to reach the server had one been sent, so the unchanged request count
        // means none was made.
        Harness.run(300);
        assertEquals("姓名不允许输入特殊符号！", ShadowToast.getTextOfLatestToast());
        assertEquals(saves, server.requestCount("customer/upDetail"));

        server.newSession(phone); // logged in on another device
        final PersonActivity b = Robolectric.buildActivity(PersonActivity.class).setup().get();
        // The profile load's answer finishes the screen, shows the toast and opens LoginActivity.
        assertTrue(Harness.waitFor(b::isFinishing, 10000));
        assertEquals("用户已在其他设备登录，请重新登录", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), Harness.nextStarted().getComponent().getClassName());
        // The default "x" comes back only if the key is missing, so this proves the session id was
        // stored as an empty string rather than removed.
        assertEquals("", b.getSharedPreferences("isFirst", 0).getString("sessionId", "x"));
    }
}

/*
 * Runs app startup. It stores a preference flag, starts location through the application object,
 * shows the app version and sends message 1 to its handler after 500 ms. checkPermissions works
 * through the runtime permissions in a fixed order: location, then phone state, then storage.
 * onRequestPermissionsResult re-enters that chain when a permission is granted, or shows a
 * settings dialog when one is refused. With all granted, it resolves and stores a device
 * identifier and installs the crash handler. It then enters the main screen at once if there is no
 * network, or else fetches the version config. enterMain passes the collected version, ad and
 * banner data to MainActivity and finishes; the countdown task and both buttons also lead there.
 */
package com.elberex.travel.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.elberex.travel.R;
import com.elberex.travel.base.BaseActivity;
import com.elberex.travel.base.BaseApplication;
import com.elberex.travel.db.CityDbHelper;
import com.elberex.travel.info.BannerInfo;
import com.elberex.travel.info.ShowADUrlInfo;
import com.elberex.travel.utils.ApiUrls;
import com.elberex.travel.utils.CommonUtils;
import com.elberex.travel.utils.CrashHandler;
import com.elberex.travel.utils.LogUtil;
import com.elberex.travel.utils.SpUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class WelcomeActivity extends BaseActivity implements View.OnClickListener{
    TextView versionText, go;
    Button timer;
    ImageView ground;

    /**
     * Passed on unchanged as extras by enterMain; within this class only indexType is assigned,
     * set to "0" on the countdown path.
     */
    int picSize, bannerListSize;
    String homePicUrl, indexPicUrl, indexSwitch, shopSwitch, indexType, cmbRechargeUrl, trainSwitch;
    String apkUrl       = "";
    private boolean isUpdate; //是否更新
    String latestVersion;
    /**
     * Taken from PackageInfo.versionName in onCreate and compared with latestVersion in enterMain;
     * it stays null if the package lookup fails.
     */
    private String currentVersion;
    //手机的唯一标识
    private String registrationId;
    private RelativeLayout mRootView;
    Handler handler;
    /**
     * A count of 6 makes the task post 5, 4, … 0 to the handler as message 4 with arg1. The run
     * after 0 enters the main screen.
     */
    Timer countDownTimer = new Timer();
    int count = 6;
    com.google.gson.Gson gson = new com.google.gson.Gson();
    List<ShowADUrlInfo> adInfoList = new ArrayList<>();
    List<BannerInfo> bannerList = new ArrayList<>();
    /**
     * run executes on the Timer's background thread, so it reports each tick through the handler
     * instead of touching views. enterMain is called directly from that thread.
     */
    TimerTask mTimerTask = new TimerTask() {
        @Override
        public void run() {
            if (count == 0) {
                LogUtil.logError("log", "跳转");
                indexType = "0";
                enterMain();
                // Cancelled after enterMain so the task does not run again after the hand-off.
                countDownTimer.cancel();

            } else {
                count--;
                Message msg = handler.obtainMessage(4);
                msg.arg1 = count;
                handler.sendMessage(msg);
            }
        }
    };

    private CityDbHelper mHelper;

    /**
     * Set true by onRestart so the permission recheck after a trip to settings skips the version
     * request; the storage-grant branch resets it to false.
     */
    private boolean skipUpdateCheck = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_welcome);
        SpUtils.put(getApplicationContext(), "isOne", true);



        ((BaseApplication) getApplication()).startLocation();

        handler = new WelcomeHandler(this);
        //创建view
        initViews();
        //设置版本号
        PackageManager pm = this.getPackageManager();
        PackageInfo info;
        // If the lookup fails, the version label is left unset and currentVersion stays null. A
        // later non-null latestVersion then never equals it, so isUpdate becomes true.
        try {
            info = pm.getPackageInfo(this.getPackageName(), 0);
            versionText.setText("版本号: " + info.versionName);
            currentVersion = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        //延时发送消息
        handler.sendEmptyMessageDelayed(1, 500);
    }

    //创建view
    private void initViews() {
        mRootView = (RelativeLayout) findViewById(R.id.rl_welcome);
        versionText = (TextView) findViewById(R.id.tv_welcome_version);
        go = (TextView) findViewById(R.id.tv_welcome_go);
        timer = (Button) findViewById(R.id.tv_welcome_time);
        ground = (ImageView) findViewById(R.id.im_welcome_ground);

        versionText.setOnClickListener(this);
        go.setOnClickListener(this);
        timer.setOnClickListener(this);

        // This id can be empty, which checkPermissions handles with its fallbacks.
        registrationId = JPushInterface.getRegistrationID(getApplicationContext());
    }

    /**
     * 检测版本号
     */
    private void checkVersion() {
        //从服务器获取版本配置文件
        String url = "https://www.roadtravel.example/version/customerVersion.json";
        RequestQueue rq = Volley.newRequestQueue(this);
        // A GET with a 10000 ms timeout and no retries; the reply goes to the config listener and
        // a failure to the error listener.
        JsonObjectRequest jr = new JsonObjectRequest(Request.Method.GET, url, null, new WelcomeConfigListener(this), new WelcomeErrorListener(this));
        jr.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
        rq.add(jr);
    }

    //获取图片
    final void loadHomePictures() {
        String url = ApiUrls.baseUrl + "customerHomePictures/homePictures";
        RequestQueue rq = Volley.newRequestQueue(this);
        JsonObjectRequest jr = new JsonObjectRequest(Request.Method.POST, url, null, new AdResponseListener(this), new WelcomeRetryErrorListener(this));
        // Uses a shorter 3000 ms timeout with no retries; a failure goes to the retry-named error
        // listener.
        jr.setRetryPolicy(new DefaultRetryPolicy(3000, 0, 1.0f));
        rq.add(jr);
    }

    /**
     * 检测app 所需权限
     */
    final void checkPermissions() {
        // 依次检测定位、读取设备信息、存储权限
        if (ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION")
                != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_LOCATION_EXTRA_COMMANDS")
                != PackageManager.PERMISSION_GRANTED) {
            //定位权限
            ActivityCompat.requestPermissions(this, new String[]{
                    "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_LOCATION_EXTRA_COMMANDS"}, 3);
        } else {
            if (ContextCompat.checkSelfPermission(this, "android.permission.READ_PHONE_STATE")
                    != PackageManager.PERMISSION_GRANTED) {
                //读取设备信息
                ActivityCompat.requestPermissions(this, new String[]{"android.permission.READ_PHONE_STATE"}, 1);
            } else if (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE")
                    != PackageManager.PERMISSION_GRANTED) {
                //存储
                ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 2);
            } else {//权限都允许
                LogUtil.logError("log", "都允许了");
                // The push id is used first. If it is empty, the device id is tried, and then the
                // Wi-Fi MAC address.
                if (TextUtils.isEmpty(registrationId)) {
                    TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
                    registrationId = telephonyManager.getDeviceId();
                }
                if (TextUtils.isEmpty(registrationId)) {
                    WifiManager wifi = (WifiManager) getSystemService(Context.WIFI_SERVICE);
                    WifiInfo info = wifi.getConnectionInfo();
                    registrationId = info.getMacAddress();
                }


                SpUtils.put(getApplicationContext(), "IMEI", registrationId);

                //奔溃日志
                CrashHandler.getInstance().init(getApplicationContext());

                //判断网络
                if (!CommonUtils.isNetworkAvailable(this)) {
                    enterMain();
                } else {
                    // When skipUpdateCheck is true, as after onRestart, nothing further happens
                    // from here.
                    if (!skipUpdateCheck) {
                        checkVersion();
                    }
                }

            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Codes 1 and 3 re-enter checkPermissions on grant. Code 2 instead resolves and stores the
        // id itself and calls checkVersion directly. It skips the crash handler setup and the
        // network check.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {//获取读取设备信息权限
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                showPermissionDialog("点击去设置-应用管理-畅途-权限中心-开启电话权限才能正常使用");
            } else {
                checkPermissions();
            }

        }
        if (requestCode == 2) {//获取存储权限
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                showPermissionDialog("点击去设置-应用管理-畅途-权限中心-开启存储权限才能正常使用");
            } else {
                if (TextUtils.isEmpty(registrationId)) {
                    TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
                    registrationId = telephonyManager.getDeviceId();
                }
                if (TextUtils.isEmpty(registrationId)) {
                    WifiManager wifi = (WifiManager) getSystemService(Context.WIFI_SERVICE);
                    WifiInfo info = wifi.getConnectionInfo();
                    registrationId = info.getMacAddress();
                }
                SpUtils.put(getApplicationContext(), "IMEI", registrationId);


                skipUpdateCheck = false;
                checkVersion();
            }
        }
        if (requestCode == 3) {//获取定位权限
            // Both location permissions were requested together, so both results must be granted.
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED || grantResults[1] != PackageManager.PERMISSION_GRANTED) {
                showPermissionDialog("点击去设置-应用管理-畅途-权限中心-开启位置信息权限才能正常使用");
            } else {
                checkPermissions();
            }
        }

    }


    //进入首页
    final void enterMain() {
        // Once this screen is closing (left with back, or already entered), the countdown, a
        // delayed message or a late reply opens nothing.
        if (isFinishing()) {
            return;
        }
        // Any difference counts as an update: "2.0.3" against "2.1.0" sets isUpdate true, and so
        // would an older server value. A null latestVersion leaves isUpdate at its previous value,
        // false by default.
        if (latestVersion != null) {
            if (latestVersion.equals(currentVersion)) {
                isUpdate = false;
            } else {
                isUpdate = true;
            }
        }
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        intent.putExtra("apkurl", apkUrl);
        intent.putExtra("isupdate", isUpdate);
        intent.putExtra("indexType", indexType);
        intent.putExtra("cmbRechargeUrl", cmbRechargeUrl);
        intent.putExtra("picSize", picSize);
        intent.putExtra("bannerListSize", bannerListSize);
        intent.putExtra("window",true);
        intent.putExtra("list", (Serializable) adInfoList);
        intent.putExtra("banner", (Serializable) bannerList);
        // The Intent is built on the application context, and the flag starts MainActivity as a
        // new task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        // After finish, isFinishing returns true, so later calls from the timer, the handler or a
        // late reply return early.
        finish();
    }


    private void showPermissionDialog(String permissonText) {
        View inflate = LayoutInflater.from(WelcomeActivity.this).inflate(R.layout.permission_dialog, null);
        // The dialog cannot be cancelled by back or an outside tap; only its two buttons close it.
        final Dialog dialog = new Dialog(WelcomeActivity.this, R.style.loading_dialog);
        TextView permissionSet = (TextView) inflate.findViewById(R.id.tv_permission_set);
        TextView permissionCancel = (TextView) inflate.findViewById(R.id.tv_permission_cancel);
        TextView permissionText = (TextView) inflate.findViewById(R.id.tv_permission_text);

        permissionText.setText(permissonText);

        permissionCancel.setOnClickListener(new DismissDialogClickListener(WelcomeActivity.this, dialog));
        permissionSet.setOnClickListener(new OpenAppSettingsClickListener(WelcomeActivity.this, dialog));
        dialog.setContentView(inflate);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.show();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Runs when the screen comes back, for example from the settings page opened by the
        // dialog. It rechecks permissions without repeating the version request.
        skipUpdateCheck = true;
        checkPermissions();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_welcome_go:
                // Ignored when CommonUtils reports a repeat click; otherwise it stops the
                // countdown before entering.
                if (!CommonUtils.isRepeatClick(getApplicationContext())) {
                    countDownTimer.cancel();
                    enterMain();
                }
                break;
            case R.id.tv_welcome_time:
                if (!CommonUtils.isRepeatClick(getApplicationContext())) {

                    // The timer button acts only once the countdown has reached 0; earlier taps do
                    // nothing.
                    if (count == 0) {
                        LogUtil.logError("log", "跳转");
                        indexType = "0";
                        countDownTimer.cancel();
                        enterMain();
                    }
                }
                break;
        }
    }
}

/*
 * Runs identity verification. The user enters a real name and ID card number, attaches photos of
 * the card's front and back, and submits them to the server. Tapping a card image records the side
 * in sideToUpload and opens a popup that offers the camera or the gallery. The chosen picture
 * comes back through onActivityResult, is decoded and compressed, and a background thread handles
 * it; uploadIdCard then stores the returned image URL for that side and signals uiHandler.
 * Submission passes only once both URLs are non-empty, and deleting a side clears its URL again.
 */
package com.elberex.travel.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.elberex.travel.R;
import com.elberex.travel.base.BaseActivity;
import com.elberex.travel.utils.ApiUrls;
import com.elberex.travel.utils.CommonUtils;
import com.elberex.travel.utils.IdCardUtils;
import com.elberex.travel.utils.LogUtil;
import com.elberex.travel.utils.SessionUtils;
import com.elberex.travel.utils.ToastUtils;
import com.elberex.travel.view.ContainsEmojiEditText;

import java.io.File;
import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 实名认证--Activity
 */
public class CertificationActivity extends BaseActivity implements View.OnClickListener {

    private Button commitButton;
    ImageView frontImage;
    ImageView backImage;
    private ImageButton backButton;
    ImageView frontDeleteButton;
    ImageView backDeleteButton;
    ContainsEmojiEditText nameEditText;
    ContainsEmojiEditText idCardEditText;
    private LinearLayout contentLayout;

    //请求码
    private static final int REQUEST_PICK = 1;
    private static final int REQUEST_CAMERA = 2;


    private String picturePath;           //得到照片
    Bitmap selectedBitmap;
    private String uploadResponse;
    String realName;                    //真实名字
    String idCardNo;                    //身份证号码
    private String idCardError;         //身份证校验结果
    String compressedImage;             //压缩后的图片路径
    private String idCardFrontUrl;      //身份证正面图片连接
    private String idCardBackUrl;       //身份证反面图片连接
    /**
     * Set to 1 for the front or 2 for the back when a card image is tapped. It must hold until the
     * picture returns, since uploadIdCard picks which URL to fill from the side it is given.
     */
    int sideToUpload = 0;               //要拍的照片
    private View popupView;
    //设置handler
    private Handler uiHandler;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_certification);
        initView();
        //设置handler
        uiHandler = new CertificationHandler(this);
    }

    /**
     * 初始化控件
     */
    private void initView() {
        // The dialog cannot be cancelled by the user, so it stays up through compression, upload
        // and submission until code dismisses it.
        loadingDialog.setCancelable(false);
        backButton = (ImageButton) findViewById(R.id.im_certification_back);        //点击返回键
        frontImage = (ImageView) findViewById(R.id.im_certification_personid_top);      //正面图片
        backImage = (ImageView) findViewById(R.id.im_certification_personid_bottom);        //背面图片
        frontDeleteButton = (ImageView) findViewById(R.id.im_certification_delete_top);     //正面删除
        backDeleteButton = (ImageView) findViewById(R.id.im_certification_delete_bottom);   //背面删除
        commitButton = (Button) findViewById(R.id.bt_certification_commit);             //提交
        nameEditText = (ContainsEmojiEditText) findViewById(R.id.et_certification_name);        //名字
        idCardEditText = (ContainsEmojiEditText) findViewById(R.id.et_certification_id);        //身份证
        contentLayout = (LinearLayout) findViewById(R.id.ll_certification_layout);      //整个界面

        backButton.setOnClickListener(this);
        frontImage.setOnClickListener(this);
        backImage.setOnClickListener(this);
        frontDeleteButton.setOnClickListener(this);
        backDeleteButton.setOnClickListener(this);
        commitButton.setOnClickListener(this);

        nameEditText.addTextChangedListener(new NameTextWatcher(this)); //监听姓名输入
        idCardEditText.addTextChangedListener(new IdCardTextWatcher(this)); //监听身份证输入

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.im_certification_back:
                finish();
                break;

            //第一张正面
            case R.id.im_certification_personid_top:
                //设置要拍的照片
                sideToUpload = 1;
                //获取焦点，并且隐藏输入法
                InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // The keyboard is hidden first so it does not cover the popup shown at the bottom.
                manager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                //打开拍照窗口
                showPhotoPopup();
                break;

            //第一张删除
            case R.id.im_certification_delete_top:
                // Deleting restores the placeholder drawable and sets the URL to an empty string,
                // which the submit checks treat the same as never uploaded.
                frontImage.setImageBitmap(BitmapFactory.decodeResource(
                        getApplicationContext().getResources(), R.drawable.image_id));
                idCardFrontUrl = "";
                frontDeleteButton.setVisibility(View.GONE);
                break;

            //第二张背面
            case R.id.im_certification_personid_bottom:
                //设置要拍的照片
                sideToUpload = 2;
                //获取焦点，并且隐藏输入法
                InputMethodManager manager1 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                manager1.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                //打开拍照窗口
                showPhotoPopup();
                break;

            //第二张删除
            case R.id.im_certification_delete_bottom:
                backImage.setImageBitmap(BitmapFactory.decodeResource(
                        getApplicationContext().getResources(), R.drawable.image_id));
                idCardBackUrl = "";
                backDeleteButton.setVisibility(View.GONE);
                break;

            //提交
            case R.id.bt_certification_commit:
                //非法判断
                if (TextUtils.isEmpty(realName)) {
                    ToastUtils.showToast(getApplicationContext(), "请输入姓名", Toast.LENGTH_SHORT);
                    return;
                }
                //非法判断
                if (CommonUtils.containsSpecialChar(realName)) {
                    ToastUtils.showToast(getApplicationContext(), "姓名不允许输入特殊符号", Toast.LENGTH_SHORT);
                    return;
                }
                //非法判断
                if (TextUtils.isEmpty(idCardNo)) {
                    ToastUtils.showToast(getApplicationContext(), "请输入身份证号码", Toast.LENGTH_SHORT);
                    return;
                }
                try {
                    //判断输入的身份证是否合法
                    idCardError = IdCardUtils.validateIdCard(idCardNo);
                    //判断是否非法
                    if (!idCardError.equals("")) {
                        ToastUtils.showToast(getApplicationContext(), idCardError, Toast.LENGTH_SHORT);
                        return;
                    }
                    //判断是否上传正面图片
                    if (TextUtils.isEmpty(idCardFrontUrl)) {
                        ToastUtils.showToast(getApplicationContext(), "请上传身份证正面", Toast.LENGTH_SHORT);
                        return;
                    }
                    //判断是否上传反面图片
                    if (TextUtils.isEmpty(idCardBackUrl)) {
                        ToastUtils.showToast(getApplicationContext(), "请上传身份证背面", Toast.LENGTH_SHORT);
                        return;
                    }
                    // The dialog appears only after every check passes, just before the request is
                    // built.
                    loadingDialog.show();
                    //提交认证请求到服务器端
                    submitAuthentication();
                } catch (ParseException e) {
                    e.printStackTrace();
                } catch (NullPointerException n) {
                    return;
                }
                break;
        }
    }

    /**
     * 提交认证请求到服务器端
     */
    private void submitAuthentication() {
        //网络请求地址
        String certificationUrl = ApiUrls.baseUrl + "customer/authentication";
        //网络请求参数
        Map<String, String> params = new HashMap<>();
        params.put("idCardNo", idCardNo);
        params.put("idCardName", realName);
        params.put("idCardUrlFront", idCardFrontUrl);
        params.put("idCardUrlBack", idCardBackUrl);
        params.put("sessionId", sessionId);
        params.put("clientNo", imei);
        JSONObject jsonParams = new JSONObject(params);
        //建立请求队列
        RequestQueue queue = Volley.newRequestQueue(CertificationActivity.this);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                certificationUrl, jsonParams, new CertificationResponseListener(this),
                new CertificationErrorListener(this));
        //解决多次连接的问题
        jsonObjectRequest.setRetryPolicy(
                new DefaultRetryPolicy(10000, 0, 1.0f));
        queue.add(jsonObjectRequest);
    }

    //拍照
    private void openCamera() {
        // The camera writes straight into Image/test.jpg on external storage. mkdir creates only
        // that last directory level, and every capture overwrites the same file.
        File file = new File(Environment.getExternalStorageDirectory() + "/Image/");
        if (!file.exists()) {
            file.mkdir();
        }
        String fileName = "/test.jpg";
        File mFile = new File(file.getAbsolutePath() + fileName);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Because EXTRA_OUTPUT is set, onActivityResult reads the picture back from this file
        // path, not from the returned Intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mFile));
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    //打开图库
    final void openGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,"image/*");
        activity.startActivityForResult(intent,REQUEST_PICK);
    }

    /**
     * 得到相册照片
     *
     * @param requestCode 1：相册      2：相机
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ContentResolver resolver = getContentResolver();
        // Branches on requestCode. A gallery result is used whenever data is present, while a
        // camera result is used only for RESULT_OK.
        switch (requestCode) {
            //相册
            case REQUEST_PICK:
                if (data != null) {
                    //获取URL
                    Uri originalUri = data.getData();
                    //得到路径
                    picturePath = SessionUtils.getPathFromUri(getApplicationContext(), originalUri);
                    //转化成Bitmap选转
                    if (picturePath != null) {
                        // The whole file is decoded, then passed to compressAndSample; the result
                        // stays in selectedBitmap while a new thread runs the task, leaving the UI
                        // thread free with the dialog up.
                        selectedBitmap = CommonUtils.compressAndSample(BitmapFactory.decodeFile(picturePath));
                        LogUtil.logError("log", "图库" + picturePath);
                        loadingDialog.show();
                        new Thread(new CertificationCompressQuietTask(this)).start();
                    }
                }
                break;
            case REQUEST_CAMERA:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        //自己创建的图片路径
                        File file = new File(Environment.getExternalStorageDirectory() + "/Image/");
                        if (!file.exists()) {
                            file.mkdir();
                        }
                        String fileName = "/test.jpg";
                        File mFile = new File(file.getAbsolutePath() + fileName);
                        picturePath = mFile.getPath();
                        //转化成Bitmap选转
                        if (picturePath != null) {
                            selectedBitmap = CommonUtils.compressAndSample(BitmapFactory.decodeFile(picturePath));
                            LogUtil.logError("log", "拍照" + picturePath);
                            loadingDialog.show();
                            new Thread(new CertificationCompressTask(this)).start();
                        }
                        break;
                    case Activity.RESULT_CANCELED:
                        break;
                }
                break;
        }
    }

    /**
     * 上传身份证
     *
     * @param path
     * @param side
     */
    void uploadIdCard(String path, int side) {
        //上传请求连接
        String pictureUrl = ApiUrls.baseUrl + "upload/imageUploadIdCard";
        //上传返回
        uploadResponse = CommonUtils.uploadFile(pictureUrl, path, "");
        try {
            if (uploadResponse != null) {
                // The reply is parsed as JSON, and data.imageUrl goes to the front URL for side 1
                // or the back URL for side 2. For example, {"data":{"imageUrl":"a.jpg"}} with side
                // 2 sets idCardBackUrl to "a.jpg". optString gives an empty string when imageUrl
                // is absent, and the submit check then rejects that side.
                JSONObject responseJson = new JSONObject(uploadResponse);
                //取出data值
                JSONObject dataJson = responseJson.optJSONObject("data");
                //取出imageUrl
                if (side == 1) {
                    idCardFrontUrl = dataJson.optString("imageUrl");
                }
                if (side == 2) {
                    idCardBackUrl = dataJson.optString("imageUrl");
                }
                // Message 1 is posted for any side, including a value other than 1 or 2 that
                // stored nothing.
                uiHandler.sendEmptyMessage(1);
            } else {
                // A null reply closes the dialog and shows a failure toast; the side's URL keeps
                // its earlier value.
                loadingDialog.dismiss();
                ToastUtils.showToast(getApplicationContext(), "上传失败", Toast.LENGTH_SHORT);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            LogUtil.logError("log", "yiyang");
        }
    }

    /**
     * 照相弹窗
     */
    private void showPhotoPopup() {
        // Called first because popupView is set only by showPopup, and every lookup below reads
        // from it.
        showPopup(R.layout.person_popwindow);
        //获取自定义布局文件person_popwindow.xml的视图
        View layout = popupView.findViewById(R.id.my_View);
        //打开相机
        LinearLayout openCamera = (LinearLayout) popupView.findViewById(R.id.ll_camera);
        //打开图库
        LinearLayout openGallery = (LinearLayout) popupView.findViewById(R.id.ll_libary);
        //取消
        Button cancleButton = (Button) popupView.findViewById(R.id.btn_ppCancel);

        //设置点击监听
        openCamera.setOnClickListener(new CertificationCameraClickListener(this));

        openGallery.setOnClickListener(new CertificationGalleryClickListener(this));

        cancleButton.setOnClickListener(new CertificationCancelClickListener(this));
    }

    /**
     * 通过popupwindow的方式，显示指定视图的自定义对话框
     *
     * @param layoutId
     */
    private void showPopup(int layoutId) {
        //获取LayoutInflater实例
        popupView = getLayoutInflater().inflate(layoutId, null); //调用自定义弹出窗口
        // With focusable true the popup takes input focus; together with setOutsideTouchable and a
        // non-null background drawable, a touch outside it dismisses it.
        popupWindow = new PopupWindow(popupView, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // The activity window is dimmed while the popup is up; the dismiss listener is attached
        // after showing.
        setWindowAlpha(0.6f);
        popupWindow.showAtLocation(popupView, Gravity.BOTTOM, 0, 0); //设置layout在PopupWindow中显示的位置
        popupWindow.setOnDismissListener(new CertificationDismissListener(this));
    }

    /**
     * 设置透明度
     *
     * @param alpha
     */
    void setWindowAlpha(float alpha) {
        // Applies the alpha to the whole activity window: 1.0 is fully opaque, and 0.6 lets 40
        // percent of what lies behind show through.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = alpha;
        getWindow().setAttributes(params);
    }

    //权限的处理
    final void requestCameraPermission() {
        // With the permission already granted the camera opens at once. Otherwise the system
        // dialog is shown with request code 1, and onRequestPermissionsResult opens the camera
        // only if the first result is granted.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(CertificationActivity.this, new String[]{Manifest.permission.CAMERA}, 1);
        } else {
            openCamera();
        }
    }

    //授权回调
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1:
                // A denial or an empty result array opens nothing and shows no message.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    openCamera();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * 用户登出操作
     */

    public void logout() {

        //清除SessionUtils

        SessionUtils.clearSession();
        //清空存储
        SharedPreferences sp = getSharedPreferences("isFirst",
                MODE_PRIVATE);
        // Blanks the stored phone number and session id; commit writes synchronously, before
        // LoginActivity is started. Unlike CarActivity.logout, this version neither finishes the
        // activity nor dismisses the loading dialog.
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("phoneNumber", "");
        editor.putString("sessionId", "");
        editor.commit();
        startActivity(new Intent(getApplicationContext(),
                LoginActivity.class));
        //调用jpush方法不再推送
        JPushInterface.stopPush(getApplicationContext());
        //清除别名与tag
        JPushInterface.setAliasAndTags(getApplicationContext(), "", null);
    }

}

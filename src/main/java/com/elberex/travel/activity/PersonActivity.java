/*
 * The activity shows and edits the signed-in customer's profile: nickname, sex and avatar. On a
 * fresh start it reads the stored phone number from the "isFirst" preferences and, when online,
 * posts to customer/detail with the session id and client number. An avatar comes from the gallery
 * or the camera and is cropped to 180x180. The cropped bitmap goes to a PersonAvatarUploader
 * thread. uploadBitmap sends a hand-built multipart POST and takes httpUrl and imageUrl from the
 * JSON reply. Saving checks the nickname and starts a PersonProfileSaver thread. updateProfile
 * posts the fields and, on success, writes them back to preferences and refreshes cached avatar
 * files.
 */
package com.elberex.travel.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.elberex.travel.R;
import com.elberex.travel.base.BaseActivity;
import com.elberex.travel.utils.ApiUrls;
import com.elberex.travel.utils.CommonUtils;
import com.elberex.travel.utils.FileHelper;
import com.elberex.travel.utils.ImageLoader;
import com.elberex.travel.utils.LogUtil;
import com.elberex.travel.utils.SessionUtils;
import com.elberex.travel.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonActivity extends BaseActivity implements OnClickListener,RadioGroup.OnCheckedChangeListener {

	TextView phoneText;
	private TextView saveText,statusText;
	EditText nicknameEdit;
	private RadioGroup sexGroup;
	RadioButton manRadio,womenRadio;
	private Button certificationButton;
	private ImageButton backButton;
	ImageView headImage;
	TextView idNumberText;
	LinearLayout personIdLinearLayout;
	private RelativeLayout personIdRelativeLayout;
	/**
	 * sex is 1 for the man button and 2 for the woman button, set in onCheckedChanged; it stays 0
	 * until a button is checked.
	 */
	int sex,certificationStatus=-1;
	private int state;
	Bitmap  avatarBitmap;
	/**
	 * Request codes passed to startActivityForResult; onActivityResult switches on them to tell
	 * the pick, capture and crop results apart.
	 */
	private static final int REQUEST_PICK = 1;
	private static final int REQUEST_CAPTURE = 2;
	private static final int REQUEST_CROP = 3;
	/**
	 * Built once when the class loads, from the external storage root at that moment.
	 */
	private static final String HEAD_IMAGE_PATH = Environment.getExternalStorageDirectory()+ "/zdcx/head.jpg";
	PopupWindow photoPopup;
	/**
	 * imagePath is the local file that uploadFile sends; it is set by a gallery pick, by a camera
	 * capture, or by encodeBitmap in uploadBitmap. uploadResponse holds the raw reply text and is
	 * null when the upload returned nothing.
	 */
	private String imagePath,uploadResponse,httpUrl;
	Handler handler;
	private Bundle cropExtras;
	String nickName,phoneNumber,realName,imageUrl,
	idNumber,registerDate;
	// customerImg and oppositeImgUrl from customer/detail
	String avatarUrl,oppositeImgUrl;
	private Bitmap cachedBitmap;
	private View popupView;
	private String pageName="PersonActivity";
	private FileHelper util;
	private ImageLoader imageLoader;
	private boolean uploading=false,resultPending=true,loaded=false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SharedPreferences preferences = getSharedPreferences("isFirst", MODE_PRIVATE);
		phoneNumber =preferences.getString("phoneNumber", "");
		// A non-null bundle means the activity is being recreated, so only the saved cropped
		// bitmap is restored and no profile request is sent.
		if(savedInstanceState!=null){
			avatarBitmap=savedInstanceState.getParcelable("bitmap");
			LogUtil.logError("log", "销魂保存的bitmap");
		}else {
			if(CommonUtils.isNetworkAvailable(PersonActivity.this)==false){
				ToastUtils.showToast(PersonActivity.this, "网络连接失败，请检查网络", Toast.LENGTH_SHORT);
			}else if (!TextUtils.isEmpty(phoneNumber)) {
				// Offline, only the toast is shown; online, the profile request is sent only when
				// a phone number is stored.
				loadingDialog.show();
				loadProfile();
			}
		}
		// The request above is only queued; its reply is delivered on the main thread after
		// onCreate returns, by which time initViews has bound the views.
		setContentView(R.layout.person);
		initViews();
		handler=new PersonHandler(this);
	}

	private void initViews() {
		imageLoader=new ImageLoader(getApplicationContext());
		backButton = (ImageButton) findViewById(R.id.person_back);
		headImage = (ImageView) findViewById(R.id.im_person_head);
		certificationButton = (Button) findViewById(R.id.bt_person_certification);
		personIdLinearLayout=(LinearLayout)findViewById(R.id.ll_person_idlayout);
		personIdRelativeLayout=(RelativeLayout)findViewById(R.id.rl_person_id);
		idNumberText=(TextView)findViewById(R.id.tv_person_personid);
		sexGroup = (RadioGroup) findViewById(R.id.rg_person_sex);
		manRadio=(RadioButton)findViewById(R.id.rb_person_man);
		womenRadio=(RadioButton)findViewById(R.id.rb_person_women);
		nicknameEdit = (EditText) findViewById(R.id.et_person_nickname);
		phoneText = (TextView) findViewById(R.id.et_person_phone);
		saveText = (TextView) findViewById(R.id.tv_person_save);
		backButton.setOnClickListener(this);
		headImage.setOnClickListener(this);
		saveText.setOnClickListener(this);
		certificationButton.setOnClickListener(this);
		sexGroup.setOnCheckedChangeListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.person_back:
			finish();
			break;
		case R.id.tv_person_save:
			// The phone value shown on screen replaces the one read from preferences; these fields
			// are what updateProfile later sends.
			phoneNumber=phoneText.getText().toString().trim();
			nickName=nicknameEdit.getText().toString().trim();
			if(CommonUtils.isNetworkAvailable(PersonActivity.this)==false){
				ToastUtils.showToast(PersonActivity.this, "网络连接失败，请检查网络", Toast.LENGTH_SHORT);
				return;
			}
			if(CommonUtils.containsSpecialChar(nickName)==true){
				ToastUtils.showToast(getApplicationContext(), "姓名不允许输入特殊符号！", Toast.LENGTH_SHORT);
				return;
			}
			// The checks above run first, so no thread starts when offline or when the nickname
			// contains special characters.
			Thread load=new Thread(new PersonProfileSaver(this));
			load.start();
			break;

		case R.id.im_person_head:
			showPhotoDialog();
			break;
		case R.id.bt_person_certification:
			startActivity(new Intent(getApplicationContext(),
					CertificationActivity.class));
			break;
		}

	}

	/**
	 * Blocks on network I/O, so it must run off the main thread. With a bitmap, the bitmap is
	 * encoded to a file and that path is uploaded; with null, the file last stored in imagePath is
	 * sent. A reply without a "data" object, or with bad JSON, leaves httpUrl and imageUrl at
	 * their previous values.
	 */
	void uploadBitmap(Bitmap bitmap) {
		String url=ApiUrls.baseUrl+"upload/imageUpload";
		if(bitmap!=null){
			imagePath=SessionUtils.encodeBitmap(bitmap);
			LogUtil.logError("log", "剪切"+imagePath);
		}
		try {
			// An empty newName makes uploadFile open imagePath exactly as given.
			uploadResponse=uploadFile(url,imagePath,"");
			if(uploadResponse!=null){
				JSONObject object=new JSONObject(uploadResponse);
				JSONObject uploadData=object.optJSONObject("data");
				if(uploadData!=null){
					httpUrl=uploadData.optString("httpUrl");
					imageUrl=uploadData.optString("imageUrl");
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			LogUtil.logError("log", "yiyang");
		}
	}

	/**
	 * sessionId and imei are inherited fields. The JSON body carries the current nickName, sex and
	 * phoneNumber, together with the image address passed in.
	 */
	void updateProfile(String customerImg) {
		String upUrl = ApiUrls.baseUrl + "customer/upDetail";
		HashMap<String, Object> map = new HashMap<>();
		map.put("nickName",nickName);
		map.put("sex", sex);
		map.put("phone", phoneNumber);
		map.put("customerImg", customerImg);
		map.put("sessionId", sessionId);
		map.put("clientNo", imei);
		JSONObject object = new JSONObject(map);
		RequestQueue mQueue = Volley.newRequestQueue(this);
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Method.POST,
				upUrl, object, new Listener<JSONObject>() {

					public void onResponse(JSONObject arg0) {
						Editor editor = getSharedPreferences("isFirst",MODE_PRIVATE).edit();
						editor.putString("nickName", nickName);
						editor.putInt("sex", sex);
						editor.commit();
						Toast.makeText(PersonActivity.this, "保存成功 ",
								Toast.LENGTH_SHORT).show();
						// No image chosen or none uploaded: the text fields are saved and the cache
						// files are left alone.
						if(imagePath==null||uploadResponse==null){return;}
						// Takes the bare file name of the uploaded picture; for example,
						// ".../zdcx/abc.jpg" gives "abc".
						String imageSrc = imagePath.substring(imagePath.lastIndexOf("/")+1, imagePath.lastIndexOf("."));
						JSONObject uploadJson;
						JSONArray array;
						try {
							uploadJson = new JSONObject(uploadResponse);
							// Reads dataList[0].newName from the same upload reply that
							// uploadBitmap parsed for "data". A missing array or key throws
							// JSONException, which skips the file work below; the preferences and
							// the toast are already done by then.
							array=uploadJson.getJSONArray("dataList");
							JSONObject uploadedImage=(JSONObject)array.get(0);
							String imgurl=uploadedImage.getString("newName");
							LogUtil.logError("log", "保存的图片"+imgurl);
							// file is the cache entry named by the server's new name; file2 is the
							// cache entry named after the local upload. The rename below moves the
							// cached image to the local name.
							File file=new File(Environment.getExternalStorageDirectory()+"/"+"RoadTravel/cache/"+imgurl+".jpg");
							File file2= new File(Environment.getExternalStorageDirectory()+"/"+"RoadTravel/cache/"+imageSrc+".jpg");
							// head.jpg is removed and recreated before it is refilled from the
							// uploaded picture at imagePath.
							Boolean isSuccess=LogUtil.fileExists(HEAD_IMAGE_PATH);
							if(isSuccess==true){
								boolean flag = util.deleteFile(HEAD_IMAGE_PATH);
								LogUtil.logError("log", "head.jpg删除="+flag);
							}
							LogUtil.logError("log", "onCache"+file.exists()+"LocalCache="+file2.exists());
							boolean touchFile = util.touchFile(HEAD_IMAGE_PATH);
							// Copies the uploaded picture into head.jpg whether or not touchFile
							// succeeded.
							SessionUtils.replaceBitmapFromFile(new File(imagePath), HEAD_IMAGE_PATH);
							if(touchFile){
								// When the first rename fails, the old file2 is deleted and the
								// rename is tried once more.
								boolean up=file.renameTo(file2);
								if(up==true){LogUtil.logError("log", "修改文件名成功");}else{
									LogUtil.logError("log", "删除旧头像");
									boolean flag2=util.deleteFile(Environment.getExternalStorageDirectory()+"/"+"RoadTravel/cache/"+imageSrc+".jpg");
									LogUtil.logError("log", "file2删除="+flag2);
									boolean flag3=file.renameTo(file2);
									LogUtil.logError("log", "重新修改文件名="+flag3);
								}
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

				}, new ErrorListener() {
					public void onErrorResponse(VolleyError arg0) {
						ToastUtils.showToast(getApplicationContext(), "网络连接异常",
								Toast.LENGTH_SHORT);

					}
				});
		// Sets a 10000 ms timeout, 0 retries and a backoff multiplier of 1.0, so a timeout
		// produces a single error toast.
		jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
				10000,
				0,
				1.0f));
		mQueue.add(jsonObjectRequest);
	}
	//pop 底部弹出窗口
	private void showPopup(int layoutId) {
		// Kept in a field so that showPhotoDialog can look up the popup's children after showPopup
		// returns.
		popupView = getLayoutInflater().inflate(layoutId, null);
		// The focusable flag, together with the background drawable set below, lets a back press
		// or an outside touch dismiss the popup.
		photoPopup = new PopupWindow(popupView,
				 LayoutParams.MATCH_PARENT,
				 LayoutParams.WRAP_CONTENT,
				true);
	    //设置PopupWindow外部区域是否可触摸。
	    photoPopup.setOutsideTouchable(true);
	  //设置PopupWindow的背景
	    photoPopup.setBackgroundDrawable(new BitmapDrawable());
	    // Dims the activity window while the popup is open; the dismiss listener restores full
	    // opacity, whichever button or touch closed the popup.
	    setWindowAlpha(0.6f);	       
		photoPopup.showAtLocation(popupView, Gravity.BOTTOM, 0, 0);
		photoPopup.setOnDismissListener(new OnDismissListener() { 
			@Override 
			public void onDismiss() {
				setWindowAlpha(1f);
			} 
		});
	}
	void setWindowAlpha(float f) {
		LayoutParams params=getWindow().getAttributes();
		params.alpha=f;
		getWindow().setAttributes(params);
	}
	private void showPhotoDialog() {
		showPopup(R.layout.person_popwindow);
		View myView = popupView.findViewById(R.id.my_View);
		LinearLayout fromCameraLinearLayout = (LinearLayout) popupView.findViewById(R.id.ll_camera);
		LinearLayout fromLibraryLinearLayout = (LinearLayout) popupView.findViewById(R.id.ll_libary);
		Button cancel=(Button) popupView.findViewById(R.id.btn_ppCancel);
		fromCameraLinearLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// From API 23 the camera permission is checked at run time.
				// requestCameraPermission opens the camera at once if the permission is already
				// granted; otherwise it waits for onRequestPermissionsResult. The popup closes
				// immediately in both cases.
				if( Build.VERSION.SDK_INT>=23){
					PersonActivity.this.requestCameraPermission();
				}else{
					openCamera();
				}
				photoPopup.dismiss();
			}
		});
		fromLibraryLinearLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 从图库中选取
				openGallery();
				photoPopup.dismiss();
			}
		});
		cancel.setOnClickListener(new OnClickListener() {
	    	@Override
			public void onClick(View v) {
				photoPopup.dismiss();
			}
		});
	}
	final void openGallery() {
		Intent intent = new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				"image/*");
		activity.startActivityForResult(intent, REQUEST_PICK);

	}
	private void openCamera() {
		// 拍照
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The camera writes the full-size photo to test.jpg at the external storage root, and the
		// REQUEST_CAPTURE branch reads the same path back.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "test.jpg")));
		startActivityForResult(intent, REQUEST_CAPTURE);
	}
	private static final int CROP_WIDTH = 180;
	private static final int CROP_HEIGHT = 180;
	/**
	 * Asks for a 1:1 crop scaled to 180x180. With return-data set, the result comes back as a
	 * Bitmap under the "data" extra, which the REQUEST_CROP branch reads.
	 */
	private void cropImage(Uri uri) {
		final Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", CROP_WIDTH);
		intent.putExtra("outputY", CROP_HEIGHT);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, REQUEST_CROP);
	
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		final ContentResolver resolver = getContentResolver();
         // Cleared for every result, cancelled ones included.
         resultPending=false;
		switch (requestCode) {
		case REQUEST_PICK:
			// A cancelled pick returns null data, so nothing changes.
			if (data == null) {
				break;
			}
			Uri uri = data.getData();
			imagePath=SessionUtils.getPathFromUri(getApplicationContext(),uri);
			LogUtil.logError("log", "tu"+imagePath);
			cropImage(data.getData());
			break;
		case REQUEST_CAPTURE:
			// Only RESULT_OK is handled; a cancelled capture leaves imagePath as it was.
			switch (resultCode) {
			case Activity.RESULT_OK:
				File file = new File(Environment.getExternalStorageDirectory()+"/test.jpg");
				imagePath=Uri.fromFile(file).toString().substring(Uri.fromFile(file).toString().indexOf("://")+3);
				// imagePath is set even when no photo was written, but the crop starts only when
				// test.jpg exists.
				if (file.exists()) {
					LogUtil.logError("log", "uri="+Uri.fromFile(file));
					cropImage(Uri.fromFile(file));
				}
				LogUtil.logError("log", "pai"+imagePath);
				break;
			}
			break;
		case REQUEST_CROP:
			if (data != null) {
				final Uri uri2 = data.getData();
				cropExtras = data.getExtras();
				LogUtil.logError("log", "extras="+cropExtras);
				if (cropExtras != null) {
					// The cropped bitmap is kept in avatarBitmap; onSaveInstanceState also stores
					// it so it survives recreation.
					avatarBitmap=(Bitmap)cropExtras.getParcelable("data");
					LogUtil.logError("log", "bitmap="+avatarBitmap);
					Thread upLoad=new Thread(new PersonAvatarUploader(this));
					upLoad.start();
					break;
				} else {
					LogUtil.logError("log","剪切没数据");
				}
			}
			break;
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Any checked id other than the two buttons leaves sex unchanged.
		RadioButton radioButton = (RadioButton) findViewById(R.id.rb_person_man);
		RadioButton radioButton2 = (RadioButton) findViewById(R.id.rb_person_women);
		switch (checkedId) {
		case R.id.rb_person_man:
			radioButton.setChecked(true);
			sex = 1;
			break;
		case R.id.rb_person_women:
			radioButton2.setChecked(true);
			sex = 2;
			break;
		}
	}
	private static final String NEWLINE = "\r\n";
    /**
     * Builds the multipart body by hand. It writes an opening boundary, a "file" part header and
     * the raw file bytes, then the closing boundary. Returns the reply body, or null on any
     * IOException or NullPointerException.
     */
    public String uploadFile(String actionUrl, String path, String newName){
        String end = "\r\n";
        String returnLine=null;
        // Uses the current time in milliseconds so that each call gets its own boundary.
        String BOUNDARY = "---------------------------"+(new Date()).getTime();
        HttpURLConnection conn=null;
        try
        {
            URL uri = new URL(actionUrl);
            conn = (HttpURLConnection) uri.openConnection();
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary="+ BOUNDARY);
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setRequestProperty("connection", "Keep-Alive");
            conn.setRequestProperty("Charsert", "UTF-8");
            conn.setConnectTimeout(8000);
            conn.setReadTimeout(20000);
            OutputStream dos = conn.getOutputStream();
            // A missing file throws FileNotFoundException, an IOException, which is caught below
            // and leads to a null result.
            FileInputStream fis = new FileInputStream(path+newName);
            // The file is streamed in 2024-byte chunks, and each chunk is flushed as soon as it is
            // written.
            byte[] buffer = new byte[2024];
            int count = 0;
            File file=new File(path+newName);
            newName=file.getName();
            StringBuffer buffer2 = new StringBuffer();
            buffer2.append(NEWLINE).append("--").append(BOUNDARY).append(NEWLINE);
            buffer2.append("Content-Disposition: form-data; name=\"file\"; filename=\"" +path + newName + "\"" + NEWLINE);
            buffer2.append("Content-Type:application/octet-stream" + NEWLINE + NEWLINE);
            dos.write(buffer2.toString().getBytes());
            while ((count = fis.read(buffer)) != -1)
            {
                dos.write(buffer, 0, count);
                dos.flush();
            }
            // The closing boundary adds "--" after the boundary, which marks the end of the
            // multipart body.
            String end2 = end + "--" + BOUNDARY + "--" + end;
            dos.write(end2.getBytes());
            fis.close();
            dos.close();
            // Reply lines are joined without separators, which keeps a JSON reply intact.
            InputStreamReader isr=new InputStreamReader(conn.getInputStream());
            BufferedReader br=new BufferedReader(isr);
            StringBuilder sb = new StringBuilder();
            while ((returnLine= br.readLine()) != null)
            {
                sb.append(returnLine);
            }

            returnLine=sb.toString();
            return returnLine;
        }
        catch(NullPointerException e)
        {
            e.printStackTrace();
        	LogUtil.logError("log", "提交表单异常");
        }
        catch(IOException e)
        {
        }
        finally {
            // Runs after the return above as well, so the connection is released on success and on
            // failure.
            if(conn != null) {
                conn.disconnect();
            }
        }
        return null;
    }
    /**
     * The reply is handled by PersonInfoResponseListener and PersonLoadErrorListener, both given
     * this activity. No retry policy is set here, unlike in updateProfile.
     */
    private void loadProfile() {
    	String loadUrl = ApiUrls.baseUrl+"customer/detail";
		HashMap<String, Object> map = new HashMap<>();
		map.put("sessionId", sessionId);
		map.put("clientNo", imei);
		JSONObject object = new JSONObject(map);
		RequestQueue mQueue = Volley.newRequestQueue(this);
		 JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Method.POST,
				 loadUrl, object, new PersonInfoResponseListener(this), new PersonLoadErrorListener(
						this));
		mQueue.add(jsonObjectRequest);
	}
	/**
	 * Clears the stored phone number and session id, so a later onCreate sends no profile request.
	 * It then opens the login screen and stops push delivery with a blank alias.
	 */
	final void logout() {
		SessionUtils.clearSession();
		Editor editor = getSharedPreferences("isFirst", MODE_PRIVATE).edit();
		editor.putString("phoneNumber", "");
		editor.putString("sessionId", "");
		editor.commit();
		finish();
		startActivity(new Intent(getApplicationContext(), LoginActivity.class));
		JPushInterface.stopPush(getApplicationContext());
        JPushInterface.setAliasAndTags(getApplicationContext(), "",null);
	}
	@Override
	protected void onStart() {
		super.onStart();
		LogUtil.logError("log", "重新执行了开始");
	}
	@Override
	protected void onStop() {
		super.onStop();
		LogUtil.logError("log", "重新执行了停止");
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		LogUtil.logError("log", "重新执行了销毁"+imagePath);
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Read back under the same "bitmap" key in onCreate.
		outState.putParcelable("bitmap",avatarBitmap);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Page start and end are paired under pageName across onResume and onPause.
		MobclickAgent.onPageStart(pageName);
		MobclickAgent.onResume(this);
		LogUtil.logError("log", "重新执行了焦点");
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(pageName);
		MobclickAgent.onPause(this);
		LogUtil.logError("log", "重新执行了暂停");
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}
	/**
	 * Request code 1 matches the case handled in onRequestPermissionsResult.
	 */
	final void requestCameraPermission() {
		if (ContextCompat.checkSelfPermission(this,
				Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
			// 申请相机权限
			ActivityCompat.requestPermissions(this,
					new String[] { Manifest.permission.CAMERA }, 1);
		} else {
			openCamera();
		}
	}
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions,
			int[] grantResults) {
		switch (requestCode) {
		case 1:
			// A denial does nothing, and the camera stays closed.
			if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {// 使用权限
				openCamera();
			}
			break;

		default:
			// Other request codes go to the superclass.
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
			break;
		}

	}
}

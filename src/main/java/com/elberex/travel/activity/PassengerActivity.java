/*
 * Lets the user choose who rides: type a name and phone, pick a contact, or tap a saved passenger.
 * Saved passengers are loaded through TravelDbHelper for the account phone stored in shared
 * preferences, then shown in a swipe list whose adapter handles deletes. Tapping OK after any edit
 * validates the entry and stores a phone number not yet saved. It then returns the name and phone
 * to the caller with result code 86 and the callcar value the activity was started with.
 */
package com.elberex.travel.activity;

import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.elberex.travel.R;
import com.elberex.travel.adapter.DeleteAdapter;
import com.elberex.travel.base.BaseActivity;
import com.elberex.travel.db.TravelDbHelper;
import com.elberex.travel.info.PassengerInfo;
import com.elberex.travel.utils.CommonUtils;
import com.elberex.travel.utils.ToastUtils;
import com.elberex.travel.view.SwipeListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class PassengerActivity extends BaseActivity implements TextWatcher, View.OnClickListener {
	private String pageName = "PassengerActivity";
	private String contactName, contactPhone, phoneNumber;
	private EditText phoneEdit, nameEdit;
	private TextView okText, contactBookText;
	private ImageView backImage;
	private SwipeListView passengerListView;
	private List<String> phoneList;
	DeleteAdapter passengerAdapter;

	/**
	 * Value of the callcar extra, 0 if absent, sent back unchanged as iscall.
	 */
	int callCar;
	/**
	 * Set by any change to either field and when the contact picker opens; while it is false, OK
	 * closes without a result.
	 */
	private boolean edited;

	TravelDbHelper dbHelper;
	/**
	 * Filled by queryPassengers and passed to the adapter; onDestroy empties it.
	 */
	List<PassengerInfo> passengers = new ArrayList();


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.passenger);
		callCar = getIntent().getIntExtra("callcar", 0);
		// Account phone saved under phoneNumber in the isFirst preferences, empty if absent; it
		// scopes both the passenger query and inserts.
		phoneNumber = this.getSharedPreferences("isFirst", MODE_PRIVATE).getString("phoneNumber", "");
		initViews();
	}


	private void initViews() {
		phoneList = new ArrayList<String>();
		contactBookText = (TextView) findViewById(R.id.tv_passenger_book);
		phoneEdit = (EditText) findViewById(R.id.ed_passenger_phone);
		nameEdit = (EditText) findViewById(R.id.ed_passenger_name);
		passengerListView = (SwipeListView) findViewById(R.id.passenger_listview);
		okText = (TextView) findViewById(R.id.pass_ok);
		backImage = (ImageView) findViewById(R.id.pass_back);
		dbHelper = new TravelDbHelper(getApplicationContext());
		dbHelper.queryPassengers(getApplicationContext(), passengers, phoneNumber);
		passengerAdapter = new DeleteAdapter(passengers, getApplicationContext(), passengerListView.getRightViewWidth());
		passengerListView.setAdapter(passengerAdapter);
		passengerListView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		contactBookText.setOnClickListener(this);
		okText.setOnClickListener(this);
		backImage.setOnClickListener(this);
		phoneEdit.addTextChangedListener(this);
		nameEdit.addTextChangedListener(this);
	}


	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(pageName);
		MobclickAgent.onResume(this);
		// Both listeners are set again on every resume, replacing earlier ones; they rely on the
		// adapter created in initViews.
		passengerAdapter.setOnDeleteListener(new PassengerDeleteListener(this));
		// 点击listview条目的事件
		passengerListView.setOnItemClickListener(new PassengerPickListener(this));
	}


	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(pageName);
		MobclickAgent.onPause(this);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.pass_ok:
				if (edited) {
					// Both values are trimmed and stripped of all spaces, so " 138 0000 0000 "
					// becomes 13800000000. The phone is checked first, so a bad phone is reported
					// before a bad name.
					String userName = nameEdit.getText().toString().trim().replace(" ", "");
					String phoneNum = phoneEdit.getText().toString().trim().replace(" ", "");
					String today = CommonUtils.getToday();
					if (!CommonUtils.isPhoneNumber(phoneNum)) {
						ToastUtils.show(getApplicationContext(), "请输入正确手机号", Toast.LENGTH_SHORT);
					} else if (CommonUtils.containsSpecialChar(userName)) {
						ToastUtils.show(getApplicationContext(), "请输入正确姓名", Toast.LENGTH_SHORT);
					} else {
						boolean isExit = false;
						// Scans this account's stored passengers for an exact phone match; a match
						// only skips the insert, and the entry is still returned.
						for (int i = 0, n = dbHelper.queryPassengers(getApplicationContext(), passengers, phoneNumber).size(); i < n; i++) {
							String phone = dbHelper.queryPassengers(getApplicationContext(), passengers, phoneNumber).get(i).getPhone();
							if (phone.equals(phoneNum)) {
								isExit = true;
							}
						}
						if (!isExit) {
							dbHelper.insertPassenger(getApplicationContext(), userName, phoneNum, today, phoneNumber);
						}
						Intent phoneIntent = new Intent();
						phoneIntent.putExtra("shangche_ren", userName);
						phoneIntent.putExtra("shangche_hao", phoneNum);
						phoneIntent.putExtra("iscall", callCar);
						// The caller receives result code 86 with the name, phone and iscall
						// extras.
						setResult(86, phoneIntent);
						finish();
					}
				} else {
					// No result is set here, so the caller gets RESULT_CANCELED.
					finish();
				}
				break;
			case R.id.pass_back:
				finish();
				break;
			case R.id.tv_passenger_book:
				pickContact();
				break;
		}
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only resultCode is tested, so any successful result is read as a picked contact URI.
		if (resultCode == RESULT_OK) {
			ContentResolver resolver = getContentResolver();
			// 查询选中的联系人
			Cursor cursor = managedQuery(data.getData(), null, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				contactName = cursor.getString(cursor.getColumnIndex(Phone.DISPLAY_NAME));
				String contactId = cursor.getString(cursor.getColumnIndex(Phone._ID));
				// 获取号码
				Cursor phones = resolver.query(Phone.CONTENT_URI, null, Phone.CONTACT_ID + " = ?",
						new String[] { contactId }, null);
				// Writes both fields once per number, so for a contact with two numbers the second
				// is left in the phone field. Each setText also fires onTextChanged, which marks
				// the form edited.
				while (phones.moveToNext()) {
					contactPhone = phones.getString(phones.getColumnIndex(Phone.DATA1));
					phoneEdit.setText("" + contactPhone);
					nameEdit.setText("" + contactName);
				}
			}
		}
	}


	@Override
	public void afterTextChanged(Editable s) {

	}


	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}


	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		edited = true;
	}


	@Override
	protected void onDestroy() {
		// Empties the list loaded in initViews before the activity goes away.
		passengers.clear();
		super.onDestroy();
	}


	/**
	 * 选择联系人动态权限申请
	 */
	private void pickContact() {
		// 如果没有读取联系人的权限就去申请，否则直接获取联系人
		if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
			// 难道没有权限？那就动态申请吧。
			ActivityCompat.requestPermissions(this, new String[] { android.Manifest.permission.READ_CONTACTS }, 1);
		} else {
			// 启动一个Activity以获得特定的数据返回
			startActivityForResult(new Intent(Intent.ACTION_PICK, Contacts.CONTENT_URI).setType("vnd.android.cursor.dir/contact"),
					0);
			// Without the permission, only the request with code 1 is made and the picker does not
			// open. Once the picker opens, the form counts as edited, so OK validates and returns
			// even if the fields stay unchanged.
			edited = true;
		}
	}
}

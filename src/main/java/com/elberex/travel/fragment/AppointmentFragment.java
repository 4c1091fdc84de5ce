/*
 * Runs the advance car-booking screen, where the user picks start and end addresses, a car type, a
 * passenger and a pickup time. Setting both ends through setStartLocation and setEndLocation
 * starts an AMap driving route search. Its callback rounds the distance and duration and posts
 * them to the estimate endpoint. The confirm button checks the collected state in a fixed order,
 * then asks the server for the balance at the chosen car type's price; checkBalance, submitOrder
 * and the popup builders carry the flow on from the listener classes. Shared fields such as
 * carType, the five carPrice values, the padded date parts and rootView link these steps, and
 * rootView is replaced each time a popup is built.
 */
package com.elberex.travel.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.elberex.travel.R;
import com.elberex.travel.activity.CityListLocationActivity;
import com.elberex.travel.activity.LocationActivity;
import com.elberex.travel.activity.PassengerActivity;
import com.elberex.travel.base.BaseFragment;
import com.elberex.travel.utils.CommonUtils;
import com.elberex.travel.utils.LogUtil;
import com.elberex.travel.utils.SpUtils;
import com.elberex.travel.utils.ToastUtils;
import com.elberex.travel.utils.ApiUrls;
import com.elberex.travel.view.NorSlideShowView;
import com.elberex.travel.view.NumberPicker;
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 首页-预约用车fragment
 */
public class AppointmentFragment extends BaseFragment implements View.OnClickListener,RouteSearch.OnRouteSearchListener{

	String comfortDesc, businessDesc;
	/**
	 * Holds whichever popup was built last (time picker, recharge window or prompt); the cancel
	 * label and setAppointmentTime dismiss this one.
	 */
	PopupWindow popupWindow;// 弹出框
	/**
	 * Index 0 to 4 choosing which carPrice field is used for the balance query, the recharge
	 * window and the order; any other value makes those switches do nothing.
	 */
	int carType; //车型
	String richDesc, luxuryDesc, economyDesc;
	private TextView timeBucketText;// 可选时间段
	TextView peopleText, carTypeText;// 乘客、车型
	private TextView currentAddressText, fromAddressText;// 出发地址,目的地址
	private TextView pickOkText, pickCancelText, monthText, dayText, hourText,minuteText;// 日期
	private TextView stateText, startCity, endCity;//今天、明天
	private LinearLayout estimateLayout; //预估价
	TextView typeInfoText, infoText, futureText; //车型介绍
	/**
	 * Starts as the fragment layout, but each popup builder reassigns it to its own inflated
	 * layout, so findViewById on it after a popup searches that popup instead.
	 */
	private View rootView;
	NorSlideShowView slideShow;
	private String[] imageList;
	private TextView rightArrow, leftArrow;
	private RelativeLayout peopleLayout, timeLayout, vouchersLayout;
	private Button okButton;

	/**
	 * Page name reported to the analytics agent in onResume and onPause.
	 */
	private String tag = "AppointmentFragment";
	private Calendar calendar;
	int certificationStatus = -1; // 车型类型
	/**
	 * Date parts as strings, month, day and hour padded to two digits; setAppointmentTime fills
	 * them (year comes from the time-row click) and generateOrder joins them into subTime.
	 */
	private String year, month, day, hour, minute;

	/**
	 * Passenger name and phone sent with the order; phoneNumber starts as the number stored in
	 * preferences and setRealPerson replaces both.
	 */
	String realPersonName = "", phoneNumber;
	private String sessionId, cityCode;
	/**
	 * Zero until an address is picked; requestRoute uses them only once both ends are marked as
	 * chosen.
	 */
	private double startLatitude = 0, startLongitude = 0, endLatitude = 0,endLongitude = 0;

	/**
	 * startSelected becomes 0 after a start address and destinationState 1 after an end address;
	 * requestRoute and the confirm checks test exactly these values.
	 */
	int startSelected = -1, destinationState = -1, stopState = -1;

	private RouteSearch routeSearch;
	private DriveRouteResult driveResult;

	Handler handler;
	/**
	 * appointmentTime is the picked time as year-M-d H:mm, or the marker No or Small set by
	 * setAppointmentTime, or null before any pick; clientNo stays null until requestEstimate reads
	 * it from preferences.
	 */
	private String appointmentTime,clientNo = null;

	NumberPicker monthPicker,dayPicker,hourPicker;
	private NumberPicker minutePicker;
	/**
	 * The minute picker's value 0 to 5 indexes this array, so a picker value of 3 means minute 30.
	 */
	private String[] minuteOptions = {"00","10","20","30","40","50"}; //分钟倍数选项

	private RadioButton rechargeButton, accountButton; // 支付方式按钮
	private TextView rechargeLineText; //  线
	
	/**
	 * carPrice0 to carPrice4 are indexed by carType, and confirm waits until all five are
	 * non-zero; balance, points, moneyCost and pointsCost decide which payment window and options
	 * appear.
	 */
	double carPrice1,carPrice2,carPrice3, carPrice4, carPrice0, balance, moneyCost, points, pointsCost;
	int ownerType, payType;

	private double curLatitude,curLongitude;
	/**
	 * Calendar minute plus 40, reduced by 60 when over 60, so minute 25 gives 5 while minute 20
	 * gives 60.
	 */
	private int adjustedMinute; // 分钟
	
	/**
	 * Route length in kilometres to one decimal and duration in minutes, sent to the estimate
	 * endpoint.
	 */
	private double distanceKm,durationMinutes;
	
	private String spareText;


	private boolean flagTwo, flagOne;
	
	/**
	 * Reads the session id and phone number from the isFirst preferences and creates the handler
	 * before initViews, because initViews sends it a message.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.appointment_fragment, null);
		SharedPreferences sp = getActivity().getSharedPreferences("isFirst",
				Context.MODE_PRIVATE);
		sessionId = sp.getString("sessionId", "");
		phoneNumber = sp.getString("phoneNumber", "");
		handler = new AppointmentHandler(this);
		initViews();
		return rootView;
	}


	/**
	 * Binds the main layout's views, routes their clicks to onClick, registers this fragment for
	 * route search results, and finally posts message 2 to the handler, so onCreateView must
	 * create the handler first.
	 */
	private void initViews() {
		// Five empty slots handed to the slide show as its image list.
		imageList = new String[5];
		carTypeText = (TextView) rootView.findViewById(R.id.tv_appointment_cartype);
		typeInfoText = (TextView) rootView.findViewById(R.id.tv_appointment_typeinfo);
		leftArrow = (TextView) rootView.findViewById(R.id.tv_appointment_left);
		rightArrow = (TextView) rootView.findViewById(R.id.tv_appointment_right);
		slideShow = (NorSlideShowView) rootView.findViewById(R.id.appointment_norslideshowview);
		slideShow.setimageList(imageList);
		slideShow.setOnSlideListener(new AppointmentSlideListener(this));
		okButton = (Button) rootView.findViewById(R.id.appointment_ok);
		estimateLayout = (LinearLayout) rootView.findViewById(R.id.ll_appointment_yugu);
		futureText = (TextView) rootView.findViewById(R.id.tv_appointment_future);
		infoText = (TextView) rootView.findViewById(R.id.tv_appointment_info);
		peopleLayout = (RelativeLayout) rootView.findViewById(R.id.appointment_people);
		timeLayout = (RelativeLayout) rootView.findViewById(R.id.appointment_time);
		currentAddressText = (TextView) rootView.findViewById(R.id.tv_appointment_currentaddress);
		fromAddressText = (TextView) rootView.findViewById(R.id.tv_appointment_fromaddress);
		monthText = (TextView) rootView.findViewById(R.id.appointment_yue);
		dayText = (TextView) rootView.findViewById(R.id.appointment_ri);
		minuteText = (TextView) rootView.findViewById(R.id.appointment_mm);
		hourText = (TextView) rootView.findViewById(R.id.appointment_hh);
		stateText = (TextView) rootView.findViewById(R.id.appointment_state);
		vouchersLayout = (RelativeLayout) rootView.findViewById(R.id.rl_appointment_vouchers);
		peopleText = (TextView) rootView.findViewById(R.id.tv_appointment_people);
		startCity = (TextView) rootView.findViewById(R.id.tv_appointment_city1);
		endCity = (TextView) rootView.findViewById(R.id.tv_appointment_city2);
		
		currentAddressText.setOnClickListener(this);
		fromAddressText.setOnClickListener(this);
		okButton.setOnClickListener(this);
		peopleLayout.setOnClickListener(this);
		timeLayout.setOnClickListener(this);
		startCity.setOnClickListener(this);
		endCity.setOnClickListener(this);
		peopleText.setOnClickListener(this);
		leftArrow.setOnClickListener(this);
		rightArrow.setOnClickListener(this);

		routeSearch = new RouteSearch(getActivity());
		routeSearch.setRouteSearchListener(this);
		
		handler.sendEmptyMessage(2);

	}

	/**
	 * Pairs with onPause to report page start and end for this tag to the analytics agent.
	 */
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(tag);
		LogUtil.log("窗口消失", "继续");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(tag);
		LogUtil.log("窗口出来", "听了");
	}

	/**
	 * Only clears stopState; route and time selections survive a stop.
	 */
	@Override
	public void onStop() {
		super.onStop();
		stopState = -1;
	}

	/**
	 * Resets destination, time and city code, so confirm refuses until an end address and a time
	 * are picked again.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		LogUtil.log("切换fragment", "zzzz");
		destinationState = 0;
		appointmentTime = null;
		cityCode = "";
	}

	public void setRealPerson(String name, String phoneNumber) {
		this.phoneNumber = phoneNumber;
		this.realPersonName = name;
		peopleText.setText(name + " +86 "+phoneNumber);
	}

	public void setDestinationState(int destinationState) {
		this.destinationState = destinationState;
	}

	/**
	 * One dispatcher for the main layout's views and for the time popup's OK and cancel labels,
	 * which are registered here after the popup is inflated.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.appointment_people:
				Intent people = new Intent(getActivity(), PassengerActivity.class);
				people.putExtra("callcar", 2);
				startActivityForResult(people, 2);
				break;
			case R.id.appointment_time:// 调用时间选择器
				// calendar is assigned only here, and the date helpers such as getMonth and
				// isLeapYear read it, so they must not run before the time row is clicked.
				calendar = Calendar.getInstance();
				year = (getYear() + "");
				// showTimePicker replaces rootView with the popup layout, so the lookups below
				// find the popup's pickers and labels rather than the fragment's views.
				showTimePicker(R.layout.timewindows);
				pickOkText = (TextView) rootView.findViewById(R.id.numberpick_ok);
				pickCancelText = (TextView) rootView.findViewById(R.id.numberpick_cancel);
				timeBucketText = (TextView) rootView.findViewById(R.id.tv_timebucket);
				timeBucketText.setText("请选择："+ CommonUtils.getTimeLabel('0')+"~"+CommonUtils.getTimeLabel('3'));
				
				pickOkText.setOnClickListener(this);
				pickCancelText.setOnClickListener(this);
				monthPicker = (NumberPicker) rootView.findViewById(R.id.numberpicker_yue);
				dayPicker = (NumberPicker) rootView.findViewById(R.id.numberpicker_ri);
				hourPicker = (NumberPicker) rootView.findViewById(R.id.numberpicker_shi);
				minutePicker = (NumberPicker) rootView.findViewById(R.id.numberpicker_fen);
				// Months run from the current month to 12; the year is never changed, so months
				// after December are not offered.
				monthPicker.setMaxValue(12);
				monthPicker.setMinValue(getMonth());
				monthPicker.setValue(getMonth());
				monthPicker.setFocusable(true);
				monthPicker.setFocusableInTouchMode(true);
				monthPicker.setOnValueChangedListener(new MonthChangeListener(this));
				// The day range follows the selected month: 31 for the long months and 30
				// otherwise, then February is narrowed to 29 or 28 by the leap-year rule. Days
				// start at today.
				if(monthPicker.getValue() == 1 || monthPicker.getValue() == 3|| monthPicker.getValue() == 5
						|| monthPicker.getValue() == 7 || monthPicker.getValue() == 8
						 || monthPicker.getValue() == 10|| monthPicker.getValue() == 12){
					dayPicker.setMaxValue(31);
				}else{
					dayPicker.setMaxValue(30);
				}
				if(isLeapYear()&& monthPicker.getValue( )  == 2){
					dayPicker.setMaxValue(29);
				}else if(!isLeapYear()&& monthPicker.getValue( )  == 2){
					dayPicker.setMaxValue(28);
				}
				dayPicker.setMinValue(getDayOfMonth());
				dayPicker.setValue(getDayOfMonth());
				dayPicker.setFocusable(true);
				dayPicker.setFocusableInTouchMode(true);
				dayPicker.setOnValueChangedListener(new HourChangeListener(this));
				// At 23 o'clock the hour picker offers every hour from 0 with 23 selected;
				// otherwise it starts at the current hour.
				if(getHourOfDay() == 23){
					hourPicker.setMaxValue(23);
					hourPicker.setMinValue(0);
					hourPicker.setValue(23);
				}else{
					hourPicker.setMaxValue(23);
					hourPicker.setMinValue(getHourOfDay());
					hourPicker.setValue(getHourOfDay());
				}
				
				hourPicker.setFocusable(true);
				hourPicker.setFocusableInTouchMode(true);
				minutePicker.setDisplayedValues(minuteOptions);
				// Aims the default at least 40 minutes ahead: the shifted minute is folded back by
				// 60 and then rounded up to the next ten-minute option in the branches below.
				if(getShiftedMinute()>60){
					adjustedMinute = getShiftedMinute() -60;
				}else{
					adjustedMinute = getShiftedMinute();
				}
				LogUtil.log("赋值后", ""+adjustedMinute);
				minutePicker.setMaxValue(5);
				minutePicker.setMinValue(0);
				minutePicker.setFocusable(true);
				minutePicker.setFocusableInTouchMode(true);

				// Example: at 14:25 the shifted minute is 65 and adjustedMinute 5, so the picker
				// shows index 1 (10) and the hour moves to 15, giving 15:10.
				if (adjustedMinute < 10) {
					minutePicker.setValue(minuteOptions.length - 5);
					// When the next hour would pass 23, the picker wraps to 0 and allows every
					// hour, and the day moves on to tomorrow.
					if(getHourOfDay()+1>23){
						hourPicker.setValue(0);
						hourPicker.setMinValue(0);
						dayPicker.setValue(getDayOfMonth() + 1);
					}else{
						hourPicker.setValue(getHourOfDay()+1);
						hourPicker.setMinValue(getHourOfDay()+1);
					}
				}else if((adjustedMinute > 10&&adjustedMinute<20)||adjustedMinute==10){
					minutePicker.setValue(minuteOptions.length - 4);
					if(getHourOfDay()+1>23){
						hourPicker.setValue(0);
						hourPicker.setMinValue(0);
						dayPicker.setValue(getDayOfMonth() + 1);
					}else{
						hourPicker.setValue(getHourOfDay()+1);
						hourPicker.setMinValue(getHourOfDay()+1);
					}
				} else if((adjustedMinute > 20&&adjustedMinute<30)||adjustedMinute==20) {
					minutePicker.setValue(minuteOptions.length - 3);
					if(getHourOfDay()+1>23){
						hourPicker.setValue(0);
						hourPicker.setMinValue(0);
						dayPicker.setValue(getDayOfMonth() + 1);
					}else{
						hourPicker.setValue(getHourOfDay()+1);
						hourPicker.setMinValue(getHourOfDay()+1);
					}
				}else if((adjustedMinute > 30&&adjustedMinute<40)||adjustedMinute==30){
					if(getMinute()>10){
						if(getHourOfDay() + 1>23){
							hourPicker.setValue(0);
							hourPicker.setMinValue(0);
							dayPicker.setValue(getDayOfMonth() + 1);
						}else{
							hourPicker.setValue(getHourOfDay() + 1);
							hourPicker.setMinValue(getHourOfDay() + 1);
						}
					}
					minutePicker.setValue(minuteOptions.length -2);
				}else if((adjustedMinute > 40&&adjustedMinute<50)||adjustedMinute==40){
					minutePicker.setValue(minuteOptions.length -1);
				}else if(adjustedMinute > 50 ||adjustedMinute ==50){
					minutePicker.setValue(minuteOptions.length -6);
					if(getHourOfDay()+1>23){
						hourPicker.setValue(0);
						hourPicker.setMinValue(0);
						dayPicker.setValue(getDayOfMonth() + 1);
					}else{
						hourPicker.setValue(getHourOfDay()+1);
						hourPicker.setMinValue(getHourOfDay()+1);
					}
				}
				break;
			// Both address rows open LocationActivity with request code 0 and differ only in the
			// extra key; setStartLocation and setEndLocation are the public entry points that
			// record a picked address.
			case R.id.tv_appointment_currentaddress:// 出发地址
				Intent start = new Intent(getActivity(), LocationActivity.class);
				start.putExtra("appointment_start", 12);
				startActivityForResult(start, 0);
				break;
			case R.id.tv_appointment_fromaddress:
				Intent destination = new Intent(getActivity(),LocationActivity.class);
				destination.putExtra("appointment_end", 13);
				startActivityForResult(destination, 0);
				break;
			// The city list answers 303 for the start city and 304 for the end city.
			case R.id.tv_appointment_city1:
				startActivityForResult(new Intent(getActivity(), CityListLocationActivity.class).putExtra("isstart", 3), 303);
				break;
			case R.id.tv_appointment_city2:
				startActivityForResult(new Intent(getActivity(), CityListLocationActivity.class).putExtra("isend", 4), 304);
				break;
			case R.id.tv_appointment_right:
				slideShow.showPrevious(slideShow.getCurrentItem());
				break;
			case R.id.tv_appointment_left:
				slideShow.showNext(slideShow.getCurrentItem());
				break;
			case R.id.appointment_ok: 
				// Checks run in this order and stop at the first failure: network, login, end
				// address, car type, time chosen, time not marked No or Small, all five estimates
				// present, network again, then the city code list.
				if (!CommonUtils.isNetworkAvailable(getActivity())) {
					// 提示网络失败
					ToastUtils.show(getActivity(), "网络连接失败，请检查网络", Toast.LENGTH_SHORT);
				}else{
					if(CommonUtils.checkLogin(getActivity())){
						LogUtil.log("log", "车型="+ carType);
						
						if (destinationState != 1) {// 请选择终点
							ToastUtils.show(getActivity(), "请选择终点", Toast.LENGTH_SHORT);
						} else if (carType < 0) {
							ToastUtils.show(getActivity(), "请选择车型", Toast.LENGTH_SHORT);
						} else if (appointmentTime == null) {
							ToastUtils.show(getActivity(), "请选择时间", Toast.LENGTH_SHORT);
						}else if(appointmentTime.equals("No") || appointmentTime.equals("Small")){
							ToastUtils.show(getActivity(), "请不要超出时间范围", Toast.LENGTH_SHORT);
						}else if (carPrice1 == 0 || carPrice2 == 0 || carPrice3 == 0 || carPrice4 == 0 || carPrice0 == 0) {//等待预估价
							ToastUtils.show(getActivity(), "请等待预估价", Toast.LENGTH_SHORT);
						}else{
							if (!CommonUtils.isNetworkAvailable(getActivity())) {
								// 提示网络失败
								ToastUtils.show(getActivity(), "网络连接失败，请检查网络", Toast.LENGTH_SHORT);
							} else {
								loadingDialog.show();
								// Only city codes in this list go on to the balance query at the
								// selected car type's price; any other code shows the not-yet-open
								// toast and hides the loading dialog shown just above.
								if(cityCode.equals("028")||cityCode.equals("027")||cityCode.equals("0899")||cityCode.equals("021")||
										cityCode.equals("0571")||cityCode.equals("0551")||cityCode.equals("010")||cityCode.equals("025")||
										cityCode.equals("0371")||cityCode.equals("0755")||cityCode.equals("020")||cityCode.equals("023")||
										cityCode.equals("0731")||cityCode.equals("0574")||cityCode.equals("0592")||
										cityCode.equals("0512")||cityCode.equals("0579")||cityCode.equals("0510")||
										cityCode.equals("0311")||cityCode.equals("0531")||cityCode.equals("0451")||
										cityCode.equals("029")||cityCode.equals("0910")||cityCode.equals("0579")||
										cityCode.equals("022")||cityCode.equals("0851")||cityCode.equals("0871")||
										cityCode.equals("0791")||cityCode.equals("0898")||cityCode.equals("0351")||
										cityCode.equals("0734")||cityCode.equals("0591")||cityCode.equals("0771") ||
										cityCode.equals("0312") || cityCode.equals("0310") || cityCode.equals("0318") || 
										cityCode.equals("0317") || cityCode.equals("0313") || cityCode.equals("0314") || 
										cityCode.equals("0335") || cityCode.equals("0315") || cityCode.equals("0319") || 
										cityCode.equals("0316")){
									requestRestAllMoneyByType();
								}else{
									ToastUtils.show(getActivity(), "当前城市尚未开通", Toast.LENGTH_LONG);
									loadingDialog.dismiss();
								}
							}
						}
					}	
				}
				break;
			// Builds the time without zero padding: month 3, day 7, hour 9 and minute index 1 give
			// year-3-7 9:10, which the default lenient SimpleDateFormat parse in
			// setAppointmentTime accepts.
			case R.id.numberpick_ok:
				//拿到时间
				appointmentTime = year + "-" + monthPicker.getValue() + "-" + dayPicker.getValue() + " " + hourPicker.getValue() + ":" + minuteOptions[minutePicker.getValue()];
				setAppointmentTime(appointmentTime);
				break;
			case R.id.numberpick_cancel:
				popupWindow.dismiss();
				break;
		}

	}

	// 弹出时间选择器
	private void showTimePicker(int layoutId) {
		// Inflates the picker layout into rootView, shows it focusable and centred with outside
		// touches allowed, and dims the activity window to 0.6 alpha; PopupDimResetListener is
		// attached for the dismiss.
		rootView = getActivity().getLayoutInflater().inflate(layoutId, null);
		// The true makes the popup focusable.
		popupWindow = new PopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
		lp.alpha = 0.6f;
		getActivity().getWindow().setAttributes(lp);

		popupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
		popupWindow.setOnDismissListener(new PopupDimResetListener(this));
	}

	// 弹出充值窗口
	@SuppressWarnings("deprecation")
	private void showRechargeWindow(int layoutId) {
		// Inflates the payment-choice layout into rootView, fills the two options with the price
		// for carType through updateRechargeButtons, then shows it dimmed to 0.2 alpha with the
		// pay button and the payment-type group wired to their listeners.
		rootView = getActivity().getLayoutInflater().inflate(layoutId, null);
		RadioGroup rg = (RadioGroup) rootView.findViewById(R.id.rg_rechargeorder_group);
		rechargeButton = (RadioButton) rootView.findViewById(R.id.rb_rechargeorder_recharge);
		accountButton = (RadioButton) rootView.findViewById(R.id.rb_rechargeorder_account);
		rechargeLineText = (TextView) rootView.findViewById(R.id.tv_car_recharge_line);
		
		Button ok = (Button) rootView.findViewById(R.id.bt_rechargeorder_go);
		
		// These if statements are not chained, but carType matches at most one of them; a carType
		// outside 0 to 4 leaves the buttons as inflated.
		if(carType == 1){
			updateRechargeButtons(carPrice1);
		}if(carType == 2){
			updateRechargeButtons(carPrice2);
		}if(carType == 3){
			updateRechargeButtons(carPrice3);
		}if(carType == 4){
			updateRechargeButtons(carPrice4);
		}if(carType == 0){
			updateRechargeButtons(carPrice0);
		}

		popupWindow = new PopupWindow(rootView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
		lp.alpha = 0.2f;
		getActivity().getWindow().setAttributes(lp);
		popupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
		popupWindow.setOnDismissListener(new AppointmentDismissResetListener(this));
		
		ok.setOnClickListener(new PayClickListener(this));
		
		rg.setOnCheckedChangeListener(new PayTypeCheckListener(this));
	}


	/**
	 * 设置预约时间后，相关日期显示
	 */
	private void setAppointmentTime(String appointmentTime) {
		// The parameter shadows the field, which onClick has already set; the No and Small markers
		// below overwrite the field so the confirm checks reject the pick.
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			Date date = sdf.parse(appointmentTime);
			// Formatting and reparsing the current time drops its seconds, so both instants are
			// whole minutes.
			Date curDate = sdf.parse(sdf.format(new Date()));
			long ms = date.getTime();
			long curTime = curDate.getTime();
			long reduceTime = (ms - curTime);
			
			int reduceDay = CommonUtils.daysBetween(curDate, date);
			
			// Whole hours ahead, truncated; yu is that minus 11, so a pick 83 or more hours ahead
			// gives yu of at least 72 and is marked No.
			long hours = reduceTime/(1000 * 60* 60);
			
			long yu = hours-11;
			
			// daysBetween decides the label: 0, 1 or 2 days ahead show today, tomorrow or the day
			// after, and anything else clears it.
			if (reduceDay == 0) {// 今天
				stateText.setText("今天");
			}else if (reduceDay == 1) {// 明天
				stateText.setText("明天");
			}else if (reduceDay == 2) {// 后天
				stateText.setText("后天");
			}else{
				stateText.setText("");
			}
			
			if(yu>71){
				stateText.setText("");
				this.appointmentTime = "No";
			}
			// A pick earlier than CommonUtils.getTimeLimit('1') is marked Small; this check runs
			// after the No check and wins if both hold.
			if(ms<CommonUtils.getTimeLimit('1')){
				this.appointmentTime = "Small";
				LogUtil.log("xxx", ms + "xiao"+CommonUtils.getTimeLimit('1')); 
			}
			// The padded hour, minute, month and day fields feed generateOrder's subTime, while
			// the labels show them with their units.
			if (hourPicker.getValue() < 10) {// 小时
				hour = "0" + hourPicker.getValue();
				hourText.setText(hour + "时");
			} else {
				hour = (hourPicker.getValue()) + "";
				hourText.setText(hour + "时");
			}
			minute = minuteOptions[minutePicker.getValue()]+""; //分
			minuteText.setText(minuteOptions[minutePicker.getValue()]+"分");
			if (monthPicker.getValue() < 10) {
				month = "0" + monthPicker.getValue();
				monthText.setText(month + "月");
			} else {
				month = (monthPicker.getValue()) + "";
				monthText.setText(month + "月");
			}
			if (dayPicker.getValue() < 10) {
				day = "0" + dayPicker.getValue();
				dayText.setText(day + "日");
			} else {
				day = (dayPicker.getValue()) + "";
				dayText.setText(day + "日");
			}
			// Dismissed only after a successful parse; on ParseException the popup stays open and
			// the fields keep their old values.
			popupWindow.dismiss();
			
			
		} catch (ParseException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 点击地址时调用
	 */
	public void setStartLocation(String address, Double lat, Double lng, String cityCode, String startCityName) {
		// Records the start point and its city code, which the confirm step checks against its
		// list, marks the start as chosen and, when online, tries a route search.
		currentAddressText.setText(address);
		startLatitude = lat;
		startLongitude = lng;
		this.cityCode = cityCode;
		startCity.setText(startCityName);
		LogUtil.log("log", "起点" + this.cityCode);
		startSelected = 0;
		if (!CommonUtils.isNetworkAvailable(getActivity())) {
			// 提示网络失败
			ToastUtils.show(getActivity(), "网络连接失败，请检查网络", Toast.LENGTH_SHORT);
		} else {
			requestRoute();
		}
	}

	/**
	 * 点击地址时调用
	 */
	public void setEndLocation(String address, Double lat, Double lng, String endCityName) {
		// Marks the destination as chosen, which both requestRoute and the confirm step require,
		// then tries a route search when online.
		fromAddressText.setText(address);
		endLatitude = lat;
		endLongitude = lng;
		endCity.setText(endCityName);
		destinationState = 1;
		if (!CommonUtils.isNetworkAvailable(getActivity())) {
			// 提示网络失败
			ToastUtils.show(getActivity(), "网络连接失败，请检查网络", Toast.LENGTH_SHORT);
		} else {
			requestRoute();
		}
	}

	public void setStartCity(String startCityName) {
		startCity.setText(startCityName);
	}

	public void setEndCity(String endCityName) {
		endCity.setText(endCityName);
	}

	/**
	 * 请求路线规划信息
	 */
	private void requestRoute() {
		// Does nothing until both ends are chosen, so whichever setter runs second starts the
		// search; the answer arrives asynchronously in onDriveRouteSearched.
		if (destinationState == 1 && startSelected == 0 ) {
			RouteSearch.FromAndTo ft = new RouteSearch.FromAndTo(new LatLonPoint(startLatitude,startLongitude),new LatLonPoint(endLatitude, endLongitude));
			RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(ft, 4, null, null, "");
			routeSearch.calculateDriveRouteAsyn(query);
		}
	}

	/**
	 * Only driving routes are requested here, so the bus and walk callbacks have nothing to
	 * handle.
	 */
	@Override
	public void onBusRouteSearched(BusRouteResult result, int errorCode) {
	}

	// 提交订单
	private void generateOrder(int kind, String startAddress,String endAddress, int carKind, double estimateMoney, int payType) {
		
		// Joins the padded parts with seconds 00 into yyyy-MM-dd HH:mm:ss, for example month 03,
		// day 07, hour 09 and minute 10 give year-03-07 09:10:00.
		String subTime = year+"-"+month+"-"+day+" "+hour +":"+ minute + ":00";
		// Both points are sent as latitude,longitude strings.
		String startPoint = startLatitude+","+startLongitude;
		String endPoint = endLatitude+","+endLongitude ;
		LogUtil.log("log", carKind+"车型");
		
		String url = ApiUrls.baseUrl + "order/generateOrder";
		
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("orderKind", kind);
		map.put("startAddress", startAddress);
		map.put("endAddress", endAddress);
		map.put("startPoint", startPoint);
		map.put("endPoint", endPoint);
		map.put("sessionId", sessionId);
		map.put("carKind", carKind);
		map.put("subTime", subTime);//预约时间，formt(yyyy-MM-dd HH:mm:ss)
		map.put("estimateMoney", estimateMoney);
		map.put("useDay", 0);//预计用车天数
		map.put("realPersonPhone", phoneNumber);//实际用车人电话
		map.put("realPersonName", realPersonName);//实际用车人名字
		map.put("clientNo", clientNo);//手机IMEI号
		map.put("ownerType", ownerType);
		map.put("payType", payType);//订单支付方式
		map.put("version", appVersion);//版本信息
		map.put("deviceType", 1);//手机类型
		LogUtil.log("log", appVersion+"");
		
		JSONObject jsonObj = new JSONObject(map);
		// Each request builds its own Volley queue; the response listener also receives subTime.
		RequestQueue mQueue = Volley.newRequestQueue(getActivity());
		JsonObjectRequest jor = new JsonObjectRequest(Method.POST, url, jsonObj,
				new AppointmentResponseListener(this, subTime), new AppointmentErrorListener(this));
		// 10000 ms timeout, no retries and a backoff multiplier of 1.0.
		jor.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));// 请求超时
		mQueue.add(jor);


	}

	/**
	 * 请求预估价格
	 */
	private void requestEstimate() {
		// Reads the stored IMEI into clientNo, which the balance query and the order reuse; before
		// this runs clientNo is null.
		clientNo = (String) SpUtils.get(getActivity(),"IMEI", "");
		// Rounds the duration half-up to whole minutes, so 12.5 becomes 13, and keeps the rounded
		// value in the field.
		durationMinutes = new BigDecimal(durationMinutes).setScale(0, BigDecimal.ROUND_HALF_UP).doubleValue();
		String url = ApiUrls.baseUrl + "customer/estimateMoney";

		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("sessionId", sessionId);
		map.put("km", distanceKm); // 公里
		map.put("time", durationMinutes); // 时长
		map.put("orderType", 2);
		map.put("clientNo", clientNo);// IMEI

		JSONObject jsonObj = new JSONObject(map);
		RequestQueue mQueue = Volley.newRequestQueue(getActivity());
		JsonObjectRequest jor = new JsonObjectRequest(Method.POST, url, jsonObj,
				new AppointmentPriceListener(this), new AppointmentPriceErrorListener(this));
		jor.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));// 请求超时
		mQueue.add(jor);
	}
	
	//提交订单之前的余额查询
	private void requestRestAllMoney(final double price) {
		// Posts the chosen car type's estimate with the session id and client number; the reply
		// goes to AppointmentBalanceListener and failures to AppointmentBalanceErrorListener, with
		// the same timeout policy as the other requests.
		String url = ApiUrls.baseUrl + "customer/restAllMoney";

		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("sessionId", sessionId);
		map.put("clientNo", clientNo);
		map.put("estimateMoney", price); // 预估价格

		JSONObject jsonObj = new JSONObject(map);
		RequestQueue mQueue = Volley.newRequestQueue(getActivity());
		JsonObjectRequest jor = new JsonObjectRequest(Method.POST, url, jsonObj,
				new AppointmentBalanceListener(this), new AppointmentBalanceErrorListener(this));
		jor.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));// 请求超时
		mQueue.add(jor);
	}

	/**
	 * Gregorian rule on calendar's year: divisible by 400, or by 4 but not by 100, so 2000 is leap
	 * and 1900 is not.
	 */
	final boolean isLeapYear()
	{
		int year = calendar.get(Calendar.YEAR);
		return year%400==0 || year%100!=0 && year%4==0;
	}
	
	/**
	 * Calendar months are zero-based, so one is added to get 1 to 12 for the month picker.
	 */
	final int getMonth()
	{
		return calendar.get(Calendar.MONTH)+1;
	}
	
	final int getDayOfMonth()
	{
		return calendar.get(Calendar.DAY_OF_MONTH);
	}
	
	final int getHourOfDay()
	{
		return calendar.get(Calendar.HOUR_OF_DAY);
	}
	
	//获取当前几分
	private int getMinute(){
		// Current minute of calendar, used only to decide the hour in the 30-to-39 branch of
		// onClick.
		int minute = calendar.get(Calendar.MINUTE);
		LogUtil.log("几分", ""+minute);
		return minute;
	}
	
	//获取偏移后的几分
	private int getShiftedMinute(){
		// Ranges 40 to 99, since the calendar minute is 0 to 59; onClick subtracts 60 from values
		// over 60.
		int minute = calendar.get(Calendar.MINUTE)+40;// 赋值40分钟后
		LogUtil.log("新时间", ""+minute);
		return minute;
	}
	
	private int getYear()
	{
		return calendar.get(Calendar.YEAR);
	}
	
	private int getSecond()
	{
		return calendar.get(Calendar.SECOND);
	}
	
	// 弹出提示充值弹出框
	private void showPromptWindow(int layoutId) {
		// Shows the recharge prompt full width and dimmed to 0.2 alpha; its button and its
		// dismissal are handled by AppointmentRechargeClickListener and
		// AppointmentDismissListener.
		rootView = getActivity().getLayoutInflater().inflate(layoutId, null);
		Button promptRechargeButton = (Button) rootView.findViewById(R.id.tv_prompt_recharge);
		popupWindow = new PopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
		lp.alpha = 0.2f;
		getActivity().getWindow().setAttributes(lp);
		popupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
		popupWindow.setOnDismissListener(new AppointmentDismissListener(this));
		promptRechargeButton.setOnClickListener(new AppointmentRechargeClickListener(this));
	}

	
	/**
	 * Sends an order of kind 2 with both address labels and the price matching carType; a carType
	 * outside 0 to 4 sends nothing.
	 */
	final void submitOrder() {
		switch (carType) {
		case 0:
			generateOrder(2, currentAddressText.getText().toString(), fromAddressText.getText().toString(), carType, carPrice0, payType);
			break;
		case 1:
			generateOrder(2, currentAddressText.getText().toString(), fromAddressText.getText().toString(), carType, carPrice1, payType);
			break;
		case 2:
			generateOrder(2, currentAddressText.getText().toString(), fromAddressText.getText().toString(), carType, carPrice2, payType);
			break;
		case 3:
			generateOrder(2, currentAddressText.getText().toString(), fromAddressText.getText().toString(), carType, carPrice3, payType);
			break;
		case 4:
			generateOrder(2,currentAddressText.getText().toString(),fromAddressText.getText().toString(), carType, carPrice4, payType);
			break;
		}
	}

	// 按当前价格检查余额
	final void checkBalance() {
		// Compares against moneyCost rather than the per-type price; checkPayment then chooses
		// between the prompt and the recharge window.
		checkPayment(moneyCost);
	}
	
	//按所选车型的预估价查询余额
	private void requestRestAllMoneyByType() {
		// Uses the same carType-to-price mapping as submitOrder; a carType outside 0 to 4 sends no
		// query.
		switch (carType) {
		case 0:
			requestRestAllMoney(carPrice0);
			break;
		case 1:
			requestRestAllMoney(carPrice1);
			break;
		case 2:
			requestRestAllMoney(carPrice2);
			break;
		case 3:
			requestRestAllMoney(carPrice3);
			break;
		case 4:
			requestRestAllMoney(carPrice4);
			break;
		}
	}
	
	/**
	 * 更新充值窗口的文字内容
	 */
	private void updateRechargeButtons(double price) {
		// The recharge option shows the argument, while the account option shows the moneyCost and
		// pointsCost fields. If neither the balance nor the points suffice, neither button
		// changes.
		if (balance >= price && points >= pointsCost) {
			// Example: balance 100, price 80, points 50 and pointsCost 30 fill both options; with
			// points 10 only the cash option stays and the divider line is hidden.
			this.rechargeButton.setText(price+"元");
			this.accountButton.setText(this.moneyCost+"元+"+this.pointsCost+"积分");
		} else if (balance >= price) {
			this.rechargeButton.setText(price+"元");
			this.accountButton.setVisibility(View.GONE);
			this.rechargeLineText.setVisibility(View.GONE);
		} else if (points >= pointsCost) {
			this.accountButton.setText(this.moneyCost+"元+"+this.pointsCost+"积分");
			this.rechargeButton.setVisibility(View.GONE);
			this.rechargeLineText.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 检查余额
	 */
	private void checkPayment(double amount) {
		// balance < amount already covers the third clause. The prompt appears whenever the balance
		// is below amount or not positive, and the recharge window appears otherwise.
		if (balance < amount || balance <=0 || (balance < amount && balance > moneyCost && points < pointsCost)) {
			// Example: balance 50 with amount 80 opens the prompt, while balance 100 opens the
			// recharge window; the loading dialog is closed on both paths.
			loadingDialog.dismiss();
			showPromptWindow(R.layout.money_prompt);
		} else {
			loadingDialog.dismiss();
			showRechargeWindow(R.layout.recharge_order_windows);	
		}
		
	}


	/**
	 * Only the first path is used: its metres become kilometres rounded half-up to one decimal, so
	 * 12,360 m gives 12.4, and its duration divided by 60 becomes the minutes before
	 * requestEstimate sends them.
	 */
	@Override
	public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {
		// Shown for every result; errors and empty paths dismiss it again.
		loadingDialog.show();
        
		if (errorCode == 0) {
			if (result != null && result.getPaths() != null) {
				if (result.getPaths().size() > 0) {
					driveResult = result;
					final List<DrivePath> drivePaths = driveResult.getPaths();
					if (drivePaths.size() > 0) {
						distanceKm = drivePaths.get(0).getDistance() / 1000f;
						durationMinutes = drivePaths.get(0).getDuration()/60;
					}
					
					distanceKm = new BigDecimal(distanceKm).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
					// Holds for any non-negative distance, so a successful search leads to an
					// estimate request with the loading dialog still shown.
					if(distanceKm >-1.0){
						requestEstimate();
					}
				} else {
					loadingDialog.dismiss();
				}
			} else {
				loadingDialog.dismiss();
			}
		}else{
			ToastUtils.show(getActivity(), "路线规划失败请检查网络", Toast.LENGTH_SHORT);
			loadingDialog.dismiss();
		}
	}

	@Override
	public void onWalkRouteSearched(WalkRouteResult result, int errorCode) {
	}
}

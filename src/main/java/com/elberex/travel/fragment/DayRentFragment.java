/*
 * Runs the day-rental booking screen. The user picks a passenger, a start point and city, a start
 * time from a popup of month, day, hour and ten-minute pickers, a day count and a car type from a
 * slideshow. The order button checks each input, then asks the server whether the account covers
 * the estimate. Prices for car types 0 to 4 come from an estimate request sent when a start point
 * is set, and decideRecharge then shows either a top-up prompt or a payment choice before
 * submitOrderByType posts the order. contentView starts as the fragment layout and each popup
 * replaces it, so lookups made after a popup opens search that popup. The calendar field must be
 * refreshed before the date helpers run, and setTimeText must run before submitOrder, because it
 * fills the padded date parts the order uses.
 */
package com.elberex.travel.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.elberex.travel.utils.ApiUrls;
import com.elberex.travel.utils.CommonUtils;
import com.elberex.travel.utils.LogUtil;
import com.elberex.travel.utils.SpUtils;
import com.elberex.travel.utils.ToastUtils;
import com.elberex.travel.view.NorSlideShowView;
import com.elberex.travel.view.NumberPicker;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 包车
 */
public class DayRentFragment extends BaseFragment implements OnClickListener {

	/**
	 * Used both as the request code for the passenger screen and as the handler message that
	 * refreshes the price and description for the slide shown.
	 */
	protected static final int REFLECT_CHOOSED = 2;
	/**
	 * Message code sent once from initViews, so the handler fills the passenger line from saved
	 * preferences.
	 */
	protected static final int PASSENGER_MASSAGE = 1;
	/**
	 * Starts as the fragment's own layout. showTimePopup, showDayPopup, showMoneyPrompt and
	 * showRechargeOrderPopup each replace it with the popup they inflate, so a findViewById on it
	 * after one of them returns views from that popup, not from the fragment.
	 */
	private View contentView;
	/**
	 * Holds only the most recent popup; the time popup's cancel button and setTimeText dismiss
	 * whatever this points at.
	 */
	PopupWindow popupWindow;
	private Button okButton;

	/**
	 * 时间选择器控件
	 */
	// 月份
	NumberPicker monthPicker;
	// 日
	NumberPicker dayPicker;
	// 小时
	NumberPicker hourPicker;
	// 分钟
	private NumberPicker minutePicker;

	/**
	 * minutePicker's value is an index from 0 to 5 into these labels, so index 4 reads as minute
	 * "40" when the time is built.
	 */
	private String[] minuteLabels = { "00", "10", "20", "30", "40", "50" };

	/**
	 * 乘车人选择
	 */
	private RelativeLayout peopleLayout;

	/**
	 * 用车时间设置
	 */
	private RelativeLayout startTimeLayout;

	/**
	 * 使用天数选择
	 */
	private RelativeLayout dayLayout;

	/**
	 * 用车天数
	 */
	NumberPicker dayCountPicker;
	/**
	 * Divider in the payment popup; setPayButtons hides it whenever it hides one of the two
	 * payment options.
	 */
	private TextView rechargeLine;

	/**
	 * 当前位置
	 */
	private TextView currentAddressView;

	/**
	 * 获取系统时间
	 */
	private Calendar calendar;

	/*
	 * 选择的时间  
	 */
	private String selectedTime;

	private Handler handler;
	/**
	 * 租车时间确认按钮
	 */
	private TextView timeOkView;

	/**
	 * 取消按钮
	 */
	private TextView timeCancelView;

	/**
	 * 使用天数
	 */
	TextView dayView;

	/**
	 * 点击选择租车时间TextView
	 */
	private TextView startTimeView;

	/**
	 * 手机号
	 */
	private String phoneNumber;

	/**
	 * 姓名
	 */
	private String passengerName = "";

	/**
	 * 租车人显示
	 */
	private TextView peopleView;

	/**
	 * The same name is passed to both MobclickAgent.onPageStart and onPageEnd, so the two calls
	 * pair up.
	 */
	private String pageName = "DayRentFragment";

	/**
	 * 用车时间 年份
	 */
	private String yearText;

	/**
	 * 用车时间 月份
	 */
	private String monthText;

	/**
	 * 日
	 */
	private String dayText;

	/**
	 * 时
	 */
	private String hourText;

	/**
	 * 分
	 */
	private String minuteText;

	/**
	 * 城市
	 */
	private TextView cityView;

	/**
	 * 会话ID
	 */
	private String sessionId;
	/**
	 * Start coordinates from setStartInfo; submitOrder joins them as "x,y", so 30.5 and 104.0 give
	 * "30.5,104.0".
	 */
	private Double startPointX;
	private Double startPointY;

	/**
	 * 用车天数
	 */
	int dayCount = 1;

	private int currentPosition;

	/**
	 * Estimated price for each car type index. A value of zero counts as "no estimate yet" and
	 * blocks the order button until all five are non-zero.
	 */
	double priceType1;
	double priceType2;
	double priceType3;
	double priceType4;
	double priceType0;

	/**
	 * 预估价
	 */
	TextView estimatePriceView;

	/**
	 * 提示信息
	 */
	TextView infoView;

	/**
	 * Created with the fragment itself, which the handler then holds through a weak reference.
	 */
	DayRentHandler dayRentHandler = new DayRentHandler(this);

	/**
	 * 车型
	 */
	int rentType;

	/**
	 * Set by setStartInfo and cleared to "" in onDestroy. The order button compares it with its
	 * list of codes, so it has to be set before that point is reached.
	 */
	private String cityCode;
	/**
	 * Stays -1 until setStartInfo records a start point, then becomes 1.
	 */
	private int startSet = -1;

	private String extraText;

	TextView carTypeView;

	TextView typeInfoView;

	private TextView leftArrowView;

	private TextView rightArrowView;

	private NorSlideShowView slideShowView;

	int stopState = -1;

	int certificationStatus = -1;

	/**
	 * 车型轮播
	 */
	private String[] imageList;

	/**
	 * 时间段
	 */
	private TextView timeBucketView;

	/**
	 * Stays null until requestEstimate reads the saved "IMEI" value; later requests send this
	 * cached value as clientNo.
	 */
	private String imei = null;

	private String note;

	/**
	 * 车型小注例
	 */
	String carDesc0;
	/**
	 * carDesc1 to carDesc4 pair with priceType1 to priceType4 by slide index when the handler
	 * refreshes the price line.
	 */
	String carDesc1;
	String carDesc2;
	String carDesc3;
	String carDesc4;

	private boolean dateFlag;
	private boolean timeFlag;

	/**
	 * 余额监听
	 */
	Double balance;
	/**
	 * Boxed values read by setPayButtons and decideRecharge. They must hold numbers before either
	 * method runs, because comparing a null Double throws a NullPointerException.
	 */
	Double points;
	Double pointCost;
	Double moneyCost;
	/**
	 * Both radios belong to the payment popup and are looked up again each time that popup is
	 * built.
	 */
	private RadioButton rechargeRadio;
	private RadioButton accountRadio;

	/**
	 * 车主类型
	 */
	int ownerType;

	/**
	 * 支付方式
	 */
	int payType;

	/**
	 * Reads sessionId and phoneNumber from the "isFirst" preferences, with an empty string when
	 * absent, before initViews, so both are ready when the passenger message is handled.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// contentView must be set before initViews, which finds every view through it.
		contentView = inflater.inflate(R.layout.dayrent_fragment, null);
		SharedPreferences userInfo = getActivity().getSharedPreferences(
				"isFirst", 0);
		sessionId = userInfo.getString("sessionId", "");
		phoneNumber = userInfo.getString("phoneNumber", "");
		initViews();
		return contentView;
	}

	/**
	 * 找到控件
	 */
	private void initViews() {
		// Five slots, one per car type index 0 to 4, created empty before the slideshow receives
		// the array.
		imageList = new String[5];
		carTypeView = (TextView) contentView
				.findViewById(R.id.tv_dayrent_cartype);
		typeInfoView = (TextView) contentView
				.findViewById(R.id.tv_dayrent_typeinfo);
		leftArrowView = (TextView) contentView
				.findViewById(R.id.tv_dayrent_left);
		rightArrowView = (TextView) contentView
				.findViewById(R.id.tv_dayrent_right);
		slideShowView = (NorSlideShowView) contentView
				.findViewById(R.id.dayrent_norslideshowview);
		slideShowView.setimageList(imageList);
		// Slide changes go to a listener that is handed this fragment.
		slideShowView.setOnSlideListener(new DayRentTabListener(this));
		okButton = (Button) contentView.findViewById(R.id.dayrent_ok);
		peopleLayout = (RelativeLayout) contentView
				.findViewById(R.id.dayrent_people);
		startTimeLayout = (RelativeLayout) contentView
				.findViewById(R.id.rl_darent_starttime);
		currentAddressView = (TextView) contentView
				.findViewById(R.id.tv_dayrent_currentaddress);
		dayView = (TextView) contentView.findViewById(R.id.tv_dayrent_day);
		startTimeView = (TextView) contentView
				.findViewById(R.id.tv_dayrent_starttime);
		peopleView = (TextView) contentView
				.findViewById(R.id.dayrent_tv_people);

		cityView = (TextView) contentView.findViewById(R.id.tv_dayrent_city1);
		dayLayout = (RelativeLayout) contentView.findViewById(R.id.rl_dayrent_day);
		estimatePriceView = (TextView) contentView
				.findViewById(R.id.tv_dayrent_futrue);
		infoView = (TextView) contentView.findViewById(R.id.tv_dayrent_info);

		// All of these route to onClick, which picks the action by view id.
		okButton.setOnClickListener(this);
		peopleLayout.setOnClickListener(this);
		startTimeLayout.setOnClickListener(this);
		dayLayout.setOnClickListener(this);
		leftArrowView.setOnClickListener(this);
		rightArrowView.setOnClickListener(this);
		currentAddressView.setOnClickListener(this);
		cityView.setOnClickListener(this);
		// Posted rather than run directly, so the passenger line is filled when the message is
		// handled on the main looper.
		dayRentHandler.sendEmptyMessage(PASSENGER_MASSAGE);
	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {

		// Each case handles one button. The order button's case runs a chain of checks, and the
		// first one that fails shows a toast and leaves the switch.
		switch (v.getId()) {
		// 乘车人
		case R.id.dayrent_people:
			// Passenger picking runs with "callcar" set to 3 and reports back under request code
			// 2.
			Intent intent = new Intent(getActivity(), PassengerActivity.class);
			intent.putExtra("callcar", 3);
			startActivityForResult(intent, REFLECT_CHOOSED);
			break;

		// 选择用车时间
		case R.id.rl_darent_starttime:
			// Refreshed on every opening. isLeapYear, getMonth, getDayOfMonth, getHourOfDay, getNextHour,
			// getMinute and getYear all read this field, so they need it set first.
			calendar = Calendar.getInstance();
			// After this call contentView is the time popup, so the lookups below find its OK,
			// cancel and picker views.
			showTimePopup(R.layout.timewindows);
			timeOkView = (TextView) contentView
					.findViewById(R.id.numberpick_ok);
			timeCancelView = (TextView) contentView
					.findViewById(R.id.numberpick_cancel);

			timeBucketView = (TextView) contentView
					.findViewById(R.id.tv_timebucket);
			// Shows the allowed time span, built from two CommonUtils labels.
			timeBucketView.setText("请选择："
					+ CommonUtils.getTimeLabel('1') + "~"
					+ CommonUtils.getTimeLabel('3'));
			timeOkView.setOnClickListener(this);
			timeCancelView.setOnClickListener(this);
			// 月
			monthPicker = (NumberPicker) contentView
					.findViewById(R.id.numberpicker_yue);
			// 日
			dayPicker = (NumberPicker) contentView
					.findViewById(R.id.numberpicker_ri);
			// 小时
			hourPicker = (NumberPicker) contentView
					.findViewById(R.id.numberpicker_shi);
			// 分钟
			minutePicker = (NumberPicker) contentView
					.findViewById(R.id.numberpicker_fen);

			// Only months from the current one to 12 are offered, so a booking never crosses into
			// the next year; in November the choices are 11 and 12.
			monthPicker.setMaxValue(12); // 设置 NumberPicker 的取值范围
			monthPicker.setMinValue(getMonth());

			monthPicker.setValue(getMonth());
			monthPicker.setFocusable(true); // 设置 NumberPicker 是否可获取焦点
			monthPicker.setFocusableInTouchMode(true); // 设置 当 NumberPicker 从不可获取焦点状态向可获取焦点状态转变后，是否可执行编辑功能
			monthPicker.setOnValueChangedListener(new DayRentDayPickerListener(
					this));
			// The day range is set from the starting month only: a 31-day month gets 31 and the
			// others get 30, with February corrected below. Later month changes go to the listener
			// set just above.
			if (monthPicker.getValue() == 1 || monthPicker.getValue() == 3
					|| monthPicker.getValue() == 5
					|| monthPicker.getValue() == 7
					|| monthPicker.getValue() == 8
					|| monthPicker.getValue() == 10
					|| monthPicker.getValue() == 12)
				dayPicker.setMaxValue(31);
			else
				dayPicker.setMaxValue(30);
			// isLeapYear is consulted only when February is the starting month, giving 29 days in
			// a leap year and 28 otherwise.
			if (isLeapYear() && monthPicker.getValue() == 2)
				dayPicker.setMaxValue(29);
			else if (!isLeapYear() && monthPicker.getValue() == 2)
				dayPicker.setMaxValue(28);
			// Days before today are excluded in the starting month.
			dayPicker.setMinValue(getDayOfMonth());
			dayPicker.setValue(getDayOfMonth());
			dayPicker.setFocusable(true);
			dayPicker.setFocusableInTouchMode(true);
			// Day changes go to a listener that is handed this fragment.
			dayPicker.setOnValueChangedListener(new DayRentHourPickerListener(
					this));

			// getNextHour returns 1-24. When it is 23 (current hour 22), the full 0-23 range is
			// opened, with 23 preselected. When it is 24 (current hour 23), the hour wraps to 0
			// of tomorrow.
			if (getNextHour() == 23) {
				// 23时 设置成0时
				hourPicker.setMaxValue(23);
				hourPicker.setMinValue(0);
				hourPicker.setValue(23);
			} else if (getNextHour() > 23) {
				hourPicker.setMaxValue(23);
				hourPicker.setMinValue(0);
				hourPicker.setValue(0);
				dayPicker.setValue(getDayOfMonth() + 1);
			} else {
				// From 00 to 21 o'clock the picker starts at the next hour and hides earlier ones;
				// at 14:xx the range is 15 to 23, with 15 selected.
				hourPicker.setMaxValue(23);
				hourPicker.setMinValue(getNextHour());

				hourPicker.setValue(getNextHour());
			}
			hourPicker.setFocusable(true);
			hourPicker.setFocusableInTouchMode(true);
			// Labels are set before the range, so the picker shows "00" to "50" for indices 0 to
			// 5.
			minutePicker.setDisplayedValues(minuteLabels);
			minutePicker.setFocusable(true);
			minutePicker.setFocusableInTouchMode(true);
			
			minutePicker.setMaxValue(minuteLabels.length - 1);
            minutePicker.setMinValue(0);
            // The minute moves to the next ten-minute mark strictly after now, on top of the hour
            // already being the next hour. At 14:37 the picker shows 15:40, and at 14:10 it shows
            // 15:20.
            if (getMinute() < 10) {
            	minutePicker.setValue(minuteLabels.length - 5);
			}else if (getMinute() > 10 && getMinute() < 20 || getMinute() == 10) {
				minutePicker.setValue(minuteLabels.length - 4);
			}else if (getMinute() > 20 && getMinute() < 30 || getMinute() == 20) {
				minutePicker.setValue(minuteLabels.length - 3);
			}else if (getMinute() >= 30 && getMinute() < 40 || getMinute() == 30) {
				minutePicker.setValue(minuteLabels.length - 2);
			}else if (getMinute() >= 40 && getMinute() < 50 || getMinute() == 40) {
				minutePicker.setValue(minuteLabels.length - 1);
			}else if (getMinute() > 50 || getMinute() == 50) {
				// From minute 50 on, the label "00" is shown and the hour goes two past the
				// current one, so 14:52 gives 16:00.
				minutePicker.setValue(minuteLabels.length - 6);
				// Before 22:50, the hour picker's minimum is raised along with its value, so
				// earlier hours can't be picked. From 22:50 on, the hour wraps past 23 into
				// tomorrow with minimum 0: 22:55 gives 00:00 and 23:55 gives 01:00.
				if (getNextHour() + 1 > 23) {
					// 23时 设置成0时
					hourPicker.setValue(getNextHour() + 1 - 24);
					hourPicker.setMinValue(0);
					dayPicker.setValue(getDayOfMonth() + 1);
				} else {
					hourPicker.setValue(getNextHour() + 1);
					hourPicker.setMinValue(getNextHour() + 1);
				}
			}

			break;

		// 选择用车天数
		case R.id.rl_dayrent_day:
			// After this call contentView is the day popup, which is where numberpicker_day is
			// found.
			showDayPopup(R.layout.daywindows);
			dayCountPicker = (NumberPicker) contentView
					.findViewById(R.id.numberpicker_day);
			// 日
			dayCountPicker.setMaxValue(365);
			dayCountPicker.setMinValue(1);
			dayCountPicker.setFocusable(true);
			dayCountPicker.setFocusableInTouchMode(true);
			// Each opening resets the choice to 1 day, whatever was picked before.
			dayCountPicker.setValue(1);

			break;

		// 选择出发点
		case R.id.tv_dayrent_currentaddress:
			// The location screen opens with "dayrent_start" set to 14, under request code 0.
			Intent startIntent = new Intent(getActivity(), LocationActivity.class);
			startIntent.putExtra("dayrent_start", 14);
			startActivityForResult(startIntent, 0);
			break;

		// 选择城市: the city list answers 305
		case R.id.tv_dayrent_city1:
			startActivityForResult(new Intent(getActivity(), CityListLocationActivity.class).putExtra("isend", 5), 305);
			break;

		case R.id.tv_dayrent_right:
			// The right arrow calls showPrevious and the left arrow calls showNext, each passing
			// the slide currently shown.
			slideShowView.showPrevious(slideShowView.getCurrentItem());
			break;

		case R.id.tv_dayrent_left:
			slideShowView.showNext(slideShowView.getCurrentItem());
			break;

		// 叫车
		case R.id.dayrent_ok:

			if (!CommonUtils.isNetworkAvailable(getActivity())) {

				ToastUtils.show(getActivity(), "网络连接失败，请检查网络",
						Toast.LENGTH_SHORT);
				break;
			}

			if (!CommonUtils.checkLogin(getActivity())) {
				break;
			}
			// A negative rentType counts as no car type chosen.
			if (rentType < 0) {
				ToastUtils.show(getActivity(), "请选择车型", Toast.LENGTH_SHORT);
				break;
			}

			// Null until the time popup's OK button is pressed, and null again after onDestroy.
			if (selectedTime == null) {
				ToastUtils.show(getActivity(), "请选择时间", Toast.LENGTH_SHORT);
				break;
			}
			// "No" and "Small" are the values setTimeText writes in place of the time when it is
			// too far ahead or too early.
			if (selectedTime.equals("No") || selectedTime.equals("Small")) {
				ToastUtils.show(getActivity(), "请不要超出时间范围", Toast.LENGTH_SHORT);
				break;
			}
			// Prices are checked after the time, so a missing time is reported first.
			if (priceType1 == 0 || priceType2 == 0 || priceType3 == 0
					|| priceType4 == 0 || priceType0 == 0) {
				ToastUtils.show(getActivity(), "请等待预估价", Toast.LENGTH_SHORT);
				break;
			}

			if (!CommonUtils.isNetworkAvailable(getActivity())) {
				ToastUtils.show(getActivity(), "网络连接失败，请检查网络",
						Toast.LENGTH_SHORT);
				break;
			}
			// 是否开通

			loadingDialog.show();
			// Only the listed city codes go on to the balance check. Any other code shows a toast
			// and closes the loading dialog opened just above; on the accepted path,
			// decideRecharge also closes that dialog.
			if (cityCode.equals("028") || cityCode.equals("027")
					|| cityCode.equals("0899") || cityCode.equals("021")
					|| cityCode.equals("0571") || cityCode.equals("0551")
					|| cityCode.equals("010") || cityCode.equals("025")
					|| cityCode.equals("0371") || cityCode.equals("0755")
					|| cityCode.equals("020") || cityCode.equals("023")
        	|| cityCode.equals("0731")
        	||cityCode.equals("0574")|| cityCode.equals("0592")
			||cityCode.equals("0512")|| cityCode.equals("0579")||cityCode.equals("0510")
			||cityCode.equals("0311")|| cityCode.equals("0531")|| cityCode.equals("0451")
			||cityCode.equals("029")|| cityCode.equals("0910")|| cityCode.equals("0579")
			||cityCode.equals("022")|| cityCode.equals("0851")|| cityCode.equals("0871")
			||cityCode.equals("0791")|| cityCode.equals("0898")|| cityCode.equals("0351")
			||cityCode.equals("0734")|| cityCode.equals("0591")|| cityCode.equals("0771")
					|| cityCode.equals("0312") || cityCode.equals("0310") || cityCode.equals("0318") || cityCode.equals("0317") || cityCode.equals("0313") || cityCode.equals("0314") || cityCode.equals("0335") || cityCode.equals("0315") || cityCode.equals("0319") || cityCode.equals("0316")

			) {
				// Sends the price that matches rentType to the balance check.
				requestRestMoneyByType();
			} else {
				ToastUtils.show(getActivity(), "当前城市尚未开通", Toast.LENGTH_LONG);
				loadingDialog.dismiss();
			}

			break;

		// 时间选择
		case R.id.numberpick_ok:
			// The year always comes from today, since the month picker stops at 12. Month, day and
			// hour are not zero-padded, so month 3, day 5, hour 9 and minute index 4 give
			// "yyyy-3-5 9:40" with the current year.
			yearText = new SimpleDateFormat("yyyy").format(new Date());
			selectedTime = yearText + "-" + monthPicker.getValue() + "-"
					+ dayPicker.getValue() + " " + hourPicker.getValue() + ":"
					+ minuteLabels[minutePicker.getValue()];
			// setTimeText may replace selectedTime with "No" or "Small", which the order button
			// then rejects.
			setTimeText(selectedTime);
			break;
		case R.id.numberpick_cancel:
			// Cancel leaves selectedTime as it was.
			popupWindow.dismiss();
			break;
		default:
			break;
		}

	}

	/**
	 * 设置时间
	 * 
	 * @param textStr
	 */
	private void setTimeText(String textStr) {

		try {
			// The pattern still parses unpadded parts, such as "3" for the month, because
			// SimpleDateFormat accepts fewer digits when parsing numbers.
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			Date date = format.parse(textStr);
			// Formatting and then parsing "now" drops the seconds, so both times are compared at
			// minute precision.
			Date curDate = format.parse(format.format(new Date()));// 获取当前时间
			long thisTime = date.getTime();
			long nowTime = curDate.getTime();
			long timestmp = thisTime - nowTime;
			CommonUtils.daysBetween(curDate, date);
			// Whole hours between now and the chosen time, truncated by integer division, minus
			// 11.
			long timeX = timestmp / (60 * 60 * 1000) - 11;

			// The limit is 71, so a time 83 or more whole hours ahead is marked "No": 83 hours
			// gives a timeX of 72, while 82 hours gives 71 and passes.
			if (timeX > 40 + 24 + 7) {
				selectedTime = "No";
				LogUtil.logError("da", "da");
			}
			// This runs after the first test, so "Small" wins when both apply.
			if (thisTime < CommonUtils.getTimeLimit('0')) {
				selectedTime = "Small";
				LogUtil.logError("xxx", thisTime + "xiao"+ CommonUtils.getTimeLimit('0'));
			}

			// submitOrder uses these padded parts. They and the on-screen text are updated even
			// when selectedTime has just been replaced by "No" or "Small".
			if (hourPicker.getValue() < 10)
				hourText = "0" + hourPicker.getValue();
			else
				hourText = hourPicker.getValue() + "";
			minuteText = minuteLabels[minutePicker.getValue()];
			if (monthPicker.getValue() < 10)
				monthText = "0" + monthPicker.getValue();
			else
				monthText = monthPicker.getValue() + "";
			if (dayPicker.getValue() < 10)
				dayText = "0" + dayPicker.getValue();
			else
				dayText = dayPicker.getValue() + "";

			// Month 3, day 5, hour 9 and minute "40" show as "03月05日 09时40分".
			startTimeView.setText(monthText + "月" + dayText + "日 " + hourText
					+ "时" + minuteText + "分");
			// Reached only when parsing succeeds; on a ParseException the stack trace is printed
			// and the popup stays open.
			popupWindow.dismiss();
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 显示时间选择Popupwindow
	 * 
	 * @param layoutId
	 *            window的id
	 */
	private void showTimePopup(int layoutId) {
		// Replaces contentView with the popup layout before the popup is built from it.
		contentView = getActivity().getLayoutInflater().inflate(layoutId, null);
		popupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, true);// 占满父容器
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// Dims the whole activity window to 0.6 while the popup is up.
		setWindowAlpha(0.6f);
		popupWindow.showAtLocation(contentView, Gravity.CENTER, 0, 0);
		// The dismiss listener is handed this fragment.
		popupWindow.setOnDismissListener(new DayRentPopupDismissListener(this));
	}

	/**
	 * 用车天数
	 * 
	 * @param layoutId
	 */
	private void showDayPopup(int layoutId) {
		// Same setup as showTimePopup, except that the day popup's OK and cancel buttons get their
		// own listeners instead of going through onClick.
		contentView = getActivity().getLayoutInflater().inflate(layoutId, null);
		popupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, true);// 占满父容器
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		setWindowAlpha(0.6f);
		popupWindow.showAtLocation(contentView, Gravity.CENTER, 0, 0);
		dayOkView = (TextView) contentView
				.findViewById(R.id.numberpick_day_ok);
		dayCancelView = (TextView) contentView
				.findViewById(R.id.numberpick_day_cancel);

		dayOkView.setOnClickListener(new DayRentDaysConfirmListener(this));
		dayCancelView.setOnClickListener(new DayRentCancelClickListener(this));
		popupWindow
				.setOnDismissListener(new DayRentPopupCloseListener(this));
	}

	private TextView dayOkView;

	private TextView dayCancelView;

	/**
	 * 设置背景透明
	 * 
	 * @param alpha
	 */
	void setWindowAlpha(float alpha) {
		// Changes the alpha of the activity's window, so it affects everything behind the popups,
		// not only this fragment.
		WindowManager.LayoutParams lp = getActivity().getWindow()
				.getAttributes();
		lp.alpha = alpha; // 0.0-1.0
		getActivity().getWindow().setAttributes(lp);
	}

	/**
	 * @param extraText
	 *            从搜索界面传递过来的开始信息
	 * @param startPointX
	 *            开始搜索点的x坐标
	 * @param startPointY
	 *            开始搜索点的y坐标
	 */
	public void setStartInfo(String extraText, Double startPointX,
							 Double startPointY, String cityCode, String cityName) {
		// Sets the start address, coordinates and city, then asks for prices. When offline, the
		// values are still stored but no estimate is requested.
		currentAddressView.setText(extraText);
		this.startPointX = startPointX;
		this.startPointY = startPointY;
		startSet = 1;
		this.cityCode = cityCode;
		this.cityView.setText(cityName);
		if (!CommonUtils.isNetworkAvailable(getActivity())) {
			ToastUtils.show(getActivity(), "网络连接失败，请检查网络",
					Toast.LENGTH_SHORT);
			return;
		}

		// The estimate uses nothing stored above; requestEstimate sends only the session, the
		// device number and fixed values.
		requestEstimate();

	}

	/**
	 * @param passengerName
	 *            乘车人
	 * @param passengerPhone
	 *            乘车人电话
	 */
	public void setPassengerInfo(String passengerName, String passengerPhone) {
		// 显示乘客姓名和电话号码
		phoneNumber = passengerPhone;
		this.passengerName = passengerName;
		// Shown as the name, then " +86 ", then the phone.
		peopleView.setText(passengerName + " +86 " + passengerPhone);
	}

	/**
	 * 请求生成订单的参数
	 * 
	 * @param startAddress
	 *            乘客上车地点
	 * @param carKind
	 *            车型
	 * @param estimateMoney
	 *            预估价
	 */
	private void submitOrder(String startAddress, int carKind,
							 double estimateMoney, int payType) {
		// Built from the padded parts setTimeText stored, plus ":00" seconds, giving "yyyy-03-05
		// 09:40:00" for the case traced there.
		String carUseTime = yearText + "-" + monthText + "-" + dayText + " "
				+ hourText + ":" + minuteText + ":00";
		String startPoint = startPointX + "," + startPointY;

		LogUtil.logError("log", carKind + "车型");
		String url = ApiUrls.baseUrl + "order/generateOrder";
		HashMap<String, Object> map = new HashMap<String, Object>();
		// orderKind 3 matches the orderType 3 sent with the estimate request.
		map.put("orderKind", 3);
		map.put("startAddress", startAddress);
		map.put("startPoint", startPoint);
		map.put("sessionId", sessionId);
		map.put("carKind", carKind);
		map.put("subTime", carUseTime); // 用车时间
		map.put("estimateMoney", estimateMoney);
		// dayCount starts at 1 and is sent as it stands.
		map.put("useDay", dayCount); // 包车使用天数
		map.put("realPersonPhone", phoneNumber); // 用车人手机
		map.put("realPersonName", passengerName);
		map.put("clientNo", imei);
		map.put("ownerType", ownerType);
		map.put("payType", payType);
		map.put("version", appVersion);
		map.put("deviceType", 1);
		LogUtil.logError("log", "" + appVersion);
		JSONObject jsonObject = new JSONObject(map);
		// Each call creates a new Volley queue for its single request.
		RequestQueue mQueue = Volley.newRequestQueue(getActivity());
		// The response listener also receives carUseTime.
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
				Method.POST, url, jsonObject, new DayRentOrderResponseListener(this, carUseTime),
				new DayRentOrderErrorListener(this));
		// A 10000 ms timeout with zero retries, so a single timeout goes straight to the error
		// listener.
		jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
		mQueue.add(jsonObjectRequest);
	}

	/**
	 * 设置城市
	 * 
	 * @param cityName
	 */
	public void setCityText(String cityName) {
		cityView.setText(cityName);

	}

	/**
	 * 请求预估价的格式化参数
	 */
	private void requestEstimate() {
		// Caches the device number read from preferences; submitOrder and requestRestMoney send
		// this cached value.
		imei = (String) SpUtils.get(getActivity(), "IMEI", "");
		String url = ApiUrls.baseUrl + "customer/estimateMoney";

		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("sessionId", sessionId);
		// Distance and time are sent as "0", and no start point is included.
		map.put("km", "0");
		map.put("time", "0");
		map.put("orderType", 3);
		map.put("clientNo", imei);

		JSONObject jsonObject = new JSONObject(map);
		RequestQueue mQueue = Volley.newRequestQueue(getActivity());
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
				Method.POST, url, jsonObject, new EstimateResponseListener(this),
				new DayRentErrorListener(this));
		jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
		mQueue.add(jsonObjectRequest);

	}

	/**
	 * 判断余额是否充足
	 */
	private void requestRestMoney(double estimateMoney) {

		// Sends the selected type's estimate with the session so the server can report whether the
		// account covers it; the reply goes to AccountBalanceResponseListener.
		String url = ApiUrls.baseUrl + "customer/restAllMoney";
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("sessionId", sessionId);
		map.put("clientNo", imei);
		map.put("estimateMoney", estimateMoney);
		JSONObject jsonObject = new JSONObject(map);
		RequestQueue mQueue = Volley.newRequestQueue(getActivity());
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
				Method.POST, url, jsonObject, new AccountBalanceResponseListener(this),
				new DayRentTimeoutListener(this));
		jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
		mQueue.add(jsonObjectRequest);

	}

	/**
	 * 是否闰年
	 */
	final boolean isLeapYear() {
		int year = calendar.get(Calendar.YEAR);
		// Gregorian rule on the calendar's year: divisible by 400, or divisible by 4 but not by
		// 100.
		return (year % 400 == 0 || year % 100 != 0 && year % 4 == 0);
	}

	/**
	 * 返回月份
	 * 
	 * @return 1-12
	 */
	final int getMonth() {
		// Calendar.MONTH counts from 0, so 1 is added to give 1 to 12.
		return calendar.get(Calendar.MONTH) + 1;
	}

	/**
	 * 获取天数
	 *
	 * @return 1-31
	 */
	final int getDayOfMonth() {
		return calendar.get(Calendar.DAY_OF_MONTH);
	}

	/**
	 * 返回小时24小时制
	 * 
	 * @return 0-23
	 */
	final int getHourOfDay() {
		return calendar.get(Calendar.HOUR_OF_DAY);
	}

	/**
	 * 返回小时+1
	 * 
	 * @return 1-24
	 */
	private int getNextHour() {
		// Returns 24 at 23 o'clock, which onClick turns into hour 0 of the next day.
		return calendar.get(Calendar.HOUR_OF_DAY) + 1;
	}

	/**
	 * 获取分钟
	 * 
	 * @return 0-59
	 */
	private int getMinute() {
		return calendar.get(Calendar.MINUTE);
	}

	/**
	 * 获取年份
	 */
	private int getYear() {
		return calendar.get(Calendar.YEAR);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The page start here and the page end in onPause bracket the time the fragment is visible
		// to analytics.
		MobclickAgent.onPageStart(pageName); // 统计页面
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(pageName);
	}

	@Override
	public void onStop() {
		super.onStop();
		// Clears stopState, so account payment needs a payment option checked again.
		stopState = -1;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Resets the chosen time and city, so the order button's checks start from nothing.
		selectedTime = null;
		cityCode = "";
	}

	/**
	 * An inner class, so besides the weak reference it can reach the enclosing fragment's fields
	 * directly, which handleMessage does once the reference is non-null.
	 */
	class DayRentHandler extends Handler {

		private WeakReference fragmentRef;

		public DayRentHandler(DayRentFragment fragment) {
			this.fragmentRef = new WeakReference(fragment);
		}

		@Override
		public void handleMessage(Message msg) {

			super.handleMessage(msg);
			// The message is ignored when the fragment has been collected.
			DayRentFragment mFragment = (DayRentFragment) fragmentRef.get();
			if (mFragment != null) {
				switch (msg.what) {

				case PASSENGER_MASSAGE:
					// The display name comes from the saved "nickName" (empty if absent), and the
					// phone comes from onCreateView.
					passengerName = (String) SpUtils.get(getActivity(),
							"nickName", "");
					peopleView
							.setText(passengerName + "+86 " + phoneNumber);
					break;

				case REFLECT_CHOOSED:

					// Picks the price and description by slide index; only index 0 also sets
					// rentType to 0 and ownerType to 1 here.
					switch (slideShowView.getCurrentItem()) {
					case 0:
						rentType = 0;
						ownerType = 1;
						estimatePriceView.setText("预估价："
								+ priceType0 + "元");
						infoView.setText(
								carDesc0);
						break;
					case 1:
						estimatePriceView.setText("预估价："
								+ priceType1 + "元");
						infoView.setText(
								carDesc1);
						break;
					case 2:
						estimatePriceView.setText("预估价："
								+ priceType2 + "元");
						infoView.setText(
								carDesc2);
						break;
					case 3:
						estimatePriceView.setText("预估价："
								+ priceType3 + "元");
						infoView.setText(
								carDesc3);
						break;
					case 4:
						estimatePriceView.setText("预估价："
								+ priceType4 + "元");
						infoView.setText(
								carDesc4);
						break;
					case 5:
						estimatePriceView.setText("预估价："
								+ priceType2 + "元");
						infoView.setText(
								carDesc2);
						break;
					}
					// Made visible after the switch, for any index.
					estimatePriceView.setVisibility(View.VISIBLE);
					infoView.setVisibility(View.VISIBLE);
					break;

				}
			}
		}
	}

	/**
	 * Top-up prompt: dims the window to 0.2 and gives its recharge button a listener that is
	 * handed this fragment.
	 */
	private void showMoneyPrompt(int layoutId) {
		contentView = getActivity().getLayoutInflater().inflate(layoutId, null);
		Button rechargeView = (Button) contentView
				.findViewById(R.id.tv_prompt_recharge);
		popupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, true);// 占满父容器
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		WindowManager.LayoutParams lp = getActivity().getWindow()
				.getAttributes();
		lp.alpha = 0.2f; // 0.0-1.0
		getActivity().getWindow().setAttributes(lp);
		popupWindow.showAtLocation(contentView, Gravity.CENTER, 0, 0);
		popupWindow.setOnDismissListener(new DayRentDismissListener(this));
		rechargeView.setOnClickListener(new DayRentRechargeClickListener(this));
	}

	/**
	 * 余额充足时选择支付方式的弹窗
	 */
	private void showRechargeOrderPopup(int layoutId) {
		// The radios and the divider are found before setPayButtons runs, because that method
		// writes to them.
		contentView = getActivity().getLayoutInflater().inflate(layoutId, null);
		RadioGroup rechargeOrderGroup = (RadioGroup) contentView
				.findViewById(R.id.rg_rechargeorder_group);
		rechargeRadio = (RadioButton) contentView
				.findViewById(R.id.rb_rechargeorder_recharge);
		accountRadio = (RadioButton) contentView
				.findViewById(R.id.rb_rechargeorder_account);
		Button rechargeOrderButton = (Button) contentView
				.findViewById(R.id.bt_rechargeorder_go);
		rechargeLine = (TextView) contentView
				.findViewById(R.id.tv_car_recharge_line);
		// The price is chosen by rentType; any value outside 0 to 4 leaves the radios as laid out.
		if (rentType == 1)
			setPayButtons(priceType1);
		if (rentType == 2)
			setPayButtons(priceType2);
		if (rentType == 3)
			setPayButtons(priceType3);
		if (rentType == 4)
			setPayButtons(priceType4);
		if (rentType == 0)
			setPayButtons(priceType0);
		// The popup is sized to its content in both directions.
		popupWindow = new PopupWindow(contentView,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		WindowManager.LayoutParams lp = getActivity().getWindow()
				.getAttributes();
		lp.alpha = 0.2f; // 0.0-1.0
		getActivity().getWindow().setAttributes(lp);
		popupWindow.showAtLocation(contentView, Gravity.CENTER, 0, 0);
		popupWindow.setOnDismissListener(new DayRentDismissResetListener(this));
		// The go button and the radio group each get a listener that is handed this fragment.
		rechargeOrderButton.setOnClickListener(new DayRentPayClickListener(this));
		rechargeOrderGroup
				.setOnCheckedChangeListener(new DayRentPaymentTypeListener(this));
	}

	/**
	 * 订单提交
	 */
	final void submitOrderByType() {
		// rentType picks the matching price, while payType and the address text are passed as they
		// are; a rentType outside 0 to 4 sends nothing.
		switch (rentType) {
		case 0:
			submitOrder(currentAddressView.getText().toString(), rentType,
					priceType0, payType);
			break;
		case 1:
			submitOrder(currentAddressView.getText().toString(), rentType,
					priceType1, payType);
			break;
		case 2:
			submitOrder(currentAddressView.getText().toString(), rentType,
					priceType2, payType);
			break;
		case 3:
			submitOrder(currentAddressView.getText().toString(), rentType,
					priceType3, payType);
			break;
		case 4:
			submitOrder(currentAddressView.getText().toString(), rentType,
					priceType4, payType);
			break;
		}
	}

	/**
	 * 在支付前，展示应结费用
	 */
	final void checkBalanceAndPay() {
		// moneyCost is used as the amount compared against the balance.
		decideRecharge(moneyCost);

	}

	/**
	 * 余额充足请求
	 */
	private void requestRestMoneyByType() {
		// Same mapping from rentType to price as submitOrderByType.
		switch (rentType) {
		case 0:
			requestRestMoney(priceType0);
			break;
		case 1:
			requestRestMoney(priceType1);
			break;
		case 2:
			requestRestMoney(priceType2);
			break;
		case 3:
			requestRestMoney(priceType3);
			break;
		case 4:
			requestRestMoney(priceType4);
			break;
		}
	}

	/**
	 * 设置余额的情况的按钮
	 * 
	 * @param price
	 */
	private void setPayButtons(double price) {
		// The argument is the selected type's price. Full balance shows the cash option, and enough points
		// shows the money-plus-points option. Hiding one option also hides the divider. If neither
		// holds, nothing is changed.
		if (balance >= price && points >= pointCost) {
			// With balance 100, price 80, points 500, pointCost 200 and moneyCost 30, both options
			// show, as "80.0元" and "30.0元+200.0积分", since doubles print with a decimal.
			rechargeRadio.setText(price+ "元");
			accountRadio.setText(moneyCost + "元+"
					+ pointCost + "积分");
		} else if (balance >= price) {
			rechargeRadio.setText(price + "元");
			accountRadio.setVisibility(View.GONE);
			rechargeLine.setVisibility(View.GONE);
		} else if (points >= pointCost) {
			accountRadio.setText(moneyCost + "元+"
					+ pointCost + "积分");
			rechargeRadio.setVisibility(View.GONE);
			rechargeLine.setVisibility(View.GONE);
		}
	}

	/**
	 * 余额不足情况
	 * 
	 */
	private void decideRecharge(double amount) {
		// Shows the top-up prompt when the balance is below amount or not positive; otherwise it shows
		// the payment choice. Both paths close the loading dialog. balance, points, pointCost and
		// moneyCost must be set first, because unboxing a null Double throws.
		if (balance < amount || balance <= 0 || balance < amount && balance > moneyCost
				&& points < pointCost) {
			// A balance of 30 against an amount of 50, or a balance of 0 against any amount, takes
			// this path.
			loadingDialog.dismiss();
			showMoneyPrompt(R.layout.money_prompt);
		} else {
			// A balance of 100 against an amount of 50 takes this path to the payment choice.
			loadingDialog.dismiss();
			showRechargeOrderPopup(R.layout.recharge_order_windows);
		}
	}

}

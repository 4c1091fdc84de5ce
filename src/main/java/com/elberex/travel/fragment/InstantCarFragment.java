/*
 * Lets the user book a car for now: start point, end point and passenger come back from activities
 * opened for a result, and once both points are set a driving route is searched asynchronously.
 * The route's distance and minutes feed a price-estimate POST. The confirm button checks the
 * network, the login, the end point and a fixed list of city codes, then asks for the account
 * balance at the price of the selected car type (priceIndex). checkPayment, reached through
 * showRechargeDialog, opens either a recharge prompt or a payment-choice popup, and placeOrder
 * posts the order. Replies reach listener objects built with this fragment, and the shared fields
 * carry coordinates, prices, balances and flags between these steps.
 */
package com.elberex.travel.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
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
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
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
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 立即叫车
 */
public class InstantCarFragment extends BaseFragment implements
        View.OnClickListener, RouteSearch.OnRouteSearchListener {
    /**
     * Used only by createOrder, which builds a new Volley queue into this field on every call.
     */
    private RequestQueue requestQueue;
    private View rootView;
    /**
     * Reported to analytics in onResume and onPause; the same string has to be used by both calls
     * so each page start is paired with its end.
     */
    private String pageName = "InstantCarFragment";
    TextView carTypeText, typeInfoText, passengerText;
    private TextView leftArrowText, rightArrowText;
    NorSlideShowView slideShow;
    /**
     * Five slots handed to the slide show in initViews; every slot is null when handed over.
     */
    private String[] imageUrls;
    private RelativeLayout passengerLayout, voucherLayout;
    private Button okButton;
    private LinearLayout estimateLayout;
    private TextView startAddressText, startCityText, endCityText;
    TextView endAddressText, futureText, infoText;
    /**
     * Holds the popup opened last by showMoneyPrompt or showRechargeWindow; each of them replaces
     * it.
     */
    PopupWindow popupWindow;
    /**
     * Created in onCreateView before initViews runs, because initViews sends a message to it.
     */
    Handler handler;

    /**
     * 存放经纬度的变量
     */
    double startLat = 0.00;
    double startLng = 0.00;
    /**
     * Stay at 0.0 until setEndPoint runs; searchRoute reads them only once endSet is 1.
     */
    private double endLat = 0.00;
    private double endLng = 0.00;
    private TextView rechargeLineText;
    private RadioButton rechargeRadio;
    private RadioButton accountRadio;

    /**
     * Built in initViews with this fragment as the listener, so drive results arrive in
     * onDriveRouteSearched.
     */
    private RouteSearch routeSearch;
    /**
     * Last route result that had at least one path.
     */
    private DriveRouteResult driveRouteResult;
    /**
     * 公里数和时间
     */
    private double distanceKm, durationMinutes;
    /**
     * 选中的车型序号
     */
    int priceIndex = 0;
    int passengerState = -1;
    /**
     * 是否已填写起点，填写后为0
     */
    private int startSet = -1;
    /**
     * endSet：是否已填写终点，填写后为1
     */
    int endSet = -1, stopState = -1;
    /**
     * 用来接收城市code的变量
     */
    private String cityCode;
    /**
     * Read from preferences at creation, replaced by setPassenger, and sent with the order as
     * realPersonPhone.
     */
    String phoneNumber;
    /**
     * 乘车人的姓名
     */
    String realPersonName = "";
    /**
     * 客户端存储的sessionId
     */
    private String sessionId;
    /**
     * 客户端设备的imei号
     */
    private String clientNo = null;
    int ownerType;
    /**
     * Passed by placeOrder to createOrder as the order's payType.
     */
    int payType;

    private boolean addressFilled = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // initViews looks up its views through rootView; showMoneyPrompt and showRechargeWindow
        // later point rootView at their popup layouts instead.
        rootView = inflater.inflate(R.layout.instantcar_fragment, null);
        // Session id and phone number come from the "isFirst" preferences file; a missing key
        // gives an empty string.
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("isFirst",
                getActivity().MODE_PRIVATE);
        sessionId = sharedPreferences.getString("sessionId", "");
        phoneNumber = sharedPreferences.getString("phoneNumber", "");
        handler = new InstantCarHandler(this);
        // The stored device id is sent as clientNo with the estimate, balance and order requests.
        clientNo = (String) SpUtils.get(getActivity(), "IMEI", "");
        initViews();
        return rootView;
    }

    /**
     * 初始化
     */
    private void initViews() {

        // Five slots, all null until something fills them.
        imageUrls = new String[5];
        carTypeText = (TextView) rootView
                .findViewById(R.id.tv_instantcar_cartype);
        typeInfoText = (TextView) rootView
                .findViewById(R.id.tv_instantcar_typeinfo);
        leftArrowText = (TextView) rootView
                .findViewById(R.id.tv_instantcar_left);
        rightArrowText = (TextView) rootView
                .findViewById(R.id.tv_instantcar_right);
        slideShow = (NorSlideShowView) rootView
                .findViewById(R.id.instantcar_norslideshowview);
        // The slide show receives the array object itself, so writes to imageUrls after this call
        // land in the same array.
        slideShow.setimageList(imageUrls);
        slideShow.setOnSlideListener(new InstantCarSlideListener(this));

        // 乘车人的跳转页面
        passengerLayout = (RelativeLayout) rootView
                .findViewById(R.id.car_people);

        estimateLayout = (LinearLayout) rootView
                .findViewById(R.id.ll_instantcar_yugu);
        // 代金券界面
        voucherLayout = (RelativeLayout) rootView
                .findViewById(R.id.rl_instant_vouchers);

        startAddressText = (TextView) rootView
                .findViewById(R.id.tv_car_currentaddress);
        endAddressText = (TextView) rootView
                .findViewById(R.id.tv_car_fromaddress);
        futureText = (TextView) rootView.findViewById(R.id.tv_instantcar_future);
        infoText = (TextView) rootView.findViewById(R.id.tv_instantcar_info);
        okButton = (Button) rootView.findViewById(R.id.car_ok);
        passengerText = (TextView) rootView.findViewById(R.id.car_tv_people);
        startCityText = (TextView) rootView.findViewById(R.id.tv_car_city1);
        endCityText = (TextView) rootView.findViewById(R.id.tv_car_city2);

        passengerLayout.setOnClickListener(this);
        startAddressText.setOnClickListener(this);
        endAddressText.setOnClickListener(this);
        okButton.setOnClickListener(this);
        startCityText.setOnClickListener(this);
        endCityText.setOnClickListener(this);
        leftArrowText.setOnClickListener(this);
        rightArrowText.setOnClickListener(this);

        // Route results come back asynchronously to this fragment's OnRouteSearchListener methods.
        routeSearch = new RouteSearch(getActivity());
        routeSearch.setRouteSearchListener(this);
        // Sent last, after every view and listener is in place.
        handler.sendEmptyMessage(2);
    }

    @Override
    public void onClick(View v) {
        // Each launched activity gets its own request code (2 passenger, 5 start, 6 end, 301 start
        // city, 302 end city), so the returned results can be told apart.
        switch (v.getId()) {
            case R.id.car_people:
                Intent passengerIntent = new Intent();
                passengerIntent.setClass(getActivity(), PassengerActivity.class);
                // Extra that marks the passenger screen as opened from car booking.
                passengerIntent.putExtra("callcar", 1);
                startActivityForResult(passengerIntent, 2);
                break;

            case R.id.tv_car_currentaddress:
                Intent startIntent = new Intent();
                startIntent.putExtra("instantcar_start", 10);
                startIntent.setClass(getActivity(), LocationActivity.class);
                startActivityForResult(startIntent, 5);
                break;
            case R.id.tv_car_fromaddress:
                Intent endIntent = new Intent();
                endIntent.putExtra("instantcar_end", 11);
                endIntent.setClass(getActivity(), LocationActivity.class);
                startActivityForResult(endIntent, 6);
                break;
            // The city list answers 301 for the start city and 302 for the end city.
            case R.id.tv_car_city1:
                startActivityForResult(new Intent(getActivity(), CityListLocationActivity.class).putExtra("isstart", 1), 301);
                break;
            case R.id.tv_car_city2:
                startActivityForResult(new Intent(getActivity(), CityListLocationActivity.class).putExtra("isend", 2), 302);
                break;
            // The right arrow calls showPrevious and the left arrow calls showNext, both starting
            // from the current item.
            case R.id.tv_instantcar_right:
                slideShow.showPrevious(slideShow.getCurrentItem());
                break;
            case R.id.tv_instantcar_left:
                slideShow.showNext(slideShow.getCurrentItem());
                break;
            case R.id.car_ok:
                // Offline, nothing else in this branch runs; the same check is repeated below once
                // the login and end point have been confirmed.
                if (!CommonUtils.isNetworkAvailable(getActivity())) {
                    ToastUtils.show(getActivity(), "网络连接失败，请检查网络", Toast.LENGTH_SHORT);
                } else {
                    // When the login check fails, this branch shows nothing of its own.
                    if (CommonUtils.checkLogin(getActivity())) {
                        // endSet becomes 1 only in setEndPoint, or through setEndSet.
                        if (endSet == 1) {
                            if (!CommonUtils.isNetworkAvailable(getActivity())) {
                                ToastUtils.show(getActivity(), "网络连接失败，请检查网络", Toast.LENGTH_SHORT);
                            } else {
                                // Shown before the city check; an unsupported city dismisses it
                                // right away, while a supported one leaves it up while the balance
                                // request runs.
                                loadingDialog.show();
                                // cityCode is the code stored by setStartPoint; only the codes in
                                // this fixed list go on to the balance request.
                                if (cityCode.equals("028") || cityCode.equals("027")
                                        || cityCode.equals("0899") || cityCode.equals("021")
                                        || cityCode.equals("0571") || cityCode.equals("0551")
                                        || cityCode.equals("010") || cityCode.equals("025")
                                        || cityCode.equals("0371") || cityCode.equals("0755")
                                        || cityCode.equals("020") || cityCode.equals("023")
                                        || cityCode.equals("0731") || cityCode.equals("0574")
                                        || cityCode.equals("0592") || cityCode.equals("0512")
                                        || cityCode.equals("0579") || cityCode.equals("0510")
                                        || cityCode.equals("0311") || cityCode.equals("0531")
                                        || cityCode.equals("0451") || cityCode.equals("029")
                                        || cityCode.equals("0910") || cityCode.equals("0579")
                                        || cityCode.equals("022") || cityCode.equals("0851")
                                        || cityCode.equals("0871") || cityCode.equals("0791")
                                        || cityCode.equals("0898") || cityCode.equals("0351")
                                        || cityCode.equals("0734") || cityCode.equals("0591")
                                        || cityCode.equals("0771") || cityCode.equals("0312")
                                        || cityCode.equals("0310") || cityCode.equals("0318")
                                        || cityCode.equals("0317") || cityCode.equals("0313")
                                        || cityCode.equals("0314") || cityCode.equals("0335")
                                        || cityCode.equals("0315") || cityCode.equals("0319")
                                        || cityCode.equals("0316")) {
                                    // Uses the price that matches priceIndex.
                                    requestRestMoneyByPriceIndex();
                                } else {
                                    ToastUtils.show(getActivity(), "当前城市尚未开通", Toast.LENGTH_LONG);
                                    loadingDialog.dismiss();
                                }

                            }

                        } else {
                            // With no end point the user is always told to choose one; the
                            // car-type and wait-for-estimate toasts appear first, and only when
                            // priceIndex is negative.
                            if (priceIndex < 0) {
                                ToastUtils.show(getActivity(), "请选择车型", Toast.LENGTH_SHORT);
                                if (priceOne == 0 || priceTwo == 0 || priceThree == 0
                                        || priceFour == 0 || priceBase == 0) {
                                    ToastUtils.show(getActivity(), "请等待预估价", Toast.LENGTH_SHORT);
                                }
                            }
                            ToastUtils.show(getActivity(), "请选择终点", Toast.LENGTH_SHORT);
                        }

                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 创建订单
     */
    private void createOrder(int orderKind, String startAddress,
                             String endAddress, String sessionId, int carKind, double estimateMoney, int payType) {
        // Coordinates are joined as "lat,lng", e.g. 30.5 and 104.06 give "30.5,104.06".
        startPoint = startLat + "," + startLng;
        endPoint = endLat + "," + endLng;
        String instantOrderUrl;
        LogUtil.logError("log", carKind + "车型");
        LogUtil.logError("log", appVersion + "");
        instantOrderUrl = ApiUrls.baseUrl + "order/generateOrder";
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("orderKind", orderKind);
        map.put("startAddress", startAddress);
        map.put("endAddress", endAddress);
        map.put("startPoint", startPoint);
        map.put("endPoint", endPoint);
        map.put("sessionId", sessionId);
        map.put("carKind", carKind);
        // useDay, subTime and deviceType are fixed values, unlike the other fields, which come
        // from the arguments or the fragment's fields.
        map.put("useDay", 0);
        map.put("subTime", "");
        map.put("estimateMoney", estimateMoney);
        map.put("realPersonPhone", phoneNumber);
        map.put("realPersonName", realPersonName);
        map.put("clientNo", clientNo);
        map.put("ownerType", ownerType);
        map.put("payType", payType);
        map.put("version", appVersion);
        map.put("deviceType", 1);
        JSONObject jsonObject = new JSONObject(map);
        // A new request queue is built on each call and kept in requestQueue.
        requestQueue = Volley.newRequestQueue(getActivity());
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                Request.Method.POST, instantOrderUrl, jsonObject,
                new InstantCarOrderResponseListener(this),
                new InstantCarOrderErrorListener(this)
        );
        // A 5-second timeout with zero retries, so Volley never resends this POST and a timeout
        // goes straight to the error listener.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jsonObjectRequest);

    }


    /**
     * Stores the start point and city code, shows the city name, and starts the route search when
     * the network is up. lat and lng are unboxed into double fields, so null arguments throw
     * NullPointerException.
     */
    public void setStartPoint(String address, Double lat, Double lng, String code, String cityName) {
        startAddressText.setText(address);
        startLat = lat;
        startLng = lng;
        cityCode = code;
        startCityText.setText(cityName);
        LogUtil.logError("log", "起点" + cityCode);
        // 0 marks the start as set, which searchRoute needs.
        startSet = 0;

        if (!CommonUtils.isNetworkAvailable(getActivity())) {
            ToastUtils.show(getActivity(), "网络连接失败，请检查网络", Toast.LENGTH_SHORT);
        } else {
            searchRoute();
        }
    }

    /**
     * Same steps as setStartPoint, but it sets endSet to 1 and leaves cityCode unchanged.
     */
    public void setEndPoint(String address, Double lat, Double lng, String cityName) {
        endAddressText.setText(address);
        endLat = lat;
        endLng = lng;
        endCityText.setText(cityName);
        // Marks the end as set; both searchRoute and the confirm button check for 1.
        endSet = 1;
        if (!CommonUtils.isNetworkAvailable(getActivity())) {
            ToastUtils.show(getActivity(), "网络连接失败，请检查网络", Toast.LENGTH_SHORT);
        } else {
            searchRoute();

        }
    }

    /**
     * Shows name, "+86" and phone, e.g. ("A", "123") displays "A +86 123"; the phone and name are
     * later sent with the order.
     */
    public void setPassenger(String name, String phone) {
        this.phoneNumber = phone;
        this.realPersonName = name;
        passengerText.setText(name + " +86 " + phone);


    }

    /**
     * Any value other than 1 stops searchRoute and makes the confirm button ask for an end point
     * again.
     */
    public void setEndSet(int endSet) {
        this.endSet = endSet;
    }

    /**
     * Runs only when both points are set, so whichever setter runs second starts the search; until
     * then this does nothing.
     */
    private void searchRoute() {
        if (endSet == 1 && startSet == 0) {
            final RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
                    new LatLonPoint(startLat, startLng), new LatLonPoint(
                    endLat, endLng));
            // Driving mode 4 with no waypoints, no avoid areas and an empty avoid-road string.
            RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(
                    fromAndTo, 4, null, null, "");
            routeSearch.calculateDriveRouteAsyn(query);

        }

    }

    /**
     * Rounds minutes half up to a whole number before sending, e.g. 12.5 becomes 13; the distance
     * was already rounded in onDriveRouteSearched.
     */
    private void estimatePrice() {
        BigDecimal roundBigDecimal = new BigDecimal(durationMinutes);
        durationMinutes = roundBigDecimal.setScale(0,
                BigDecimal.ROUND_HALF_UP).doubleValue();

        String priceUrl = ApiUrls.baseUrl + "customer/estimateMoney";
        Map<String, Object> jsons = new HashMap<String, Object>();
        jsons.put("sessionId", sessionId);
        jsons.put("km", distanceKm);
        jsons.put("time", durationMinutes);
        // orderType is fixed at 1 for this estimate.
        jsons.put("orderType", 1);
        jsons.put("clientNo", clientNo);
        JSONObject jsonObject = new JSONObject(jsons);
        RequestQueue priceRequestQueue = Volley
                .newRequestQueue(getActivity());
        JsonObjectRequest priceJsonObjectRequest = new JsonObjectRequest(
                Request.Method.POST, priceUrl, jsonObject,
                new InstantCarEstimateResponseListener(this),
                new InstantCarEstimateErrorListener(this));
        // 10-second timeout with no retries; replies go to the estimate listeners.
        priceJsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        priceRequestQueue.add(priceJsonObjectRequest);

    }

    /**
     * Posts the chosen estimate along with session and device ids; the reply goes to
     * InstantCarAccountListener and failures to InstantCarErrorListener.
     */
    private void requestRestMoney(double estimateMoney) {
        String accountMoneyUrl = ApiUrls.baseUrl + "customer/restAllMoney";
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("sessionId", sessionId);
        map.put("clientNo", clientNo);
        map.put("estimateMoney", estimateMoney);
        JSONObject jsonObject = new JSONObject(map);
        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                Request.Method.POST, accountMoneyUrl, jsonObject,
                new InstantCarAccountListener(this),
                new InstantCarErrorListener(this));
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jsonObjectRequest);

    }

    /**
     * Only driving routes are searched, so this and onWalkRouteSearched have nothing to do.
     */
    @Override
    public void onBusRouteSearched(BusRouteResult arg0, int arg1) {

    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int rCode) {
        // The loading dialog is shown here on every route result; a failure or no path
        // dismisses it again.
        loadingDialog.show();
        // Only rCode 0 counts as success; any other code shows the route-planning toast.
        if (rCode == 0) {
            if (result != null && result.getPaths() != null
                    && result.getPaths().size() > 0) {
                driveRouteResult = result;
                List<com.amap.api.services.route.DrivePath> paths = driveRouteResult
                        .getPaths();
                if (paths.size() > 0) {
                    // Distance in metres is divided by 1000 and duration in seconds by 60, e.g.
                    // 12345 m gives 12.345 km, which is rounded below to 12.3.
                    distanceKm = paths.get(0).getDistance() / 1000f;
                    durationMinutes = paths.get(0).getDuration() / 60;
                }
                // One decimal place, rounded half up.
                BigDecimal roundBigDecimal = new BigDecimal(distanceKm);
                distanceKm = roundBigDecimal.setScale(1,
                        BigDecimal.ROUND_HALF_UP).doubleValue();
                LogUtil.logError("km", distanceKm + "");
                if (distanceKm > -1) {
                    // The loading dialog stays up while the estimate request runs.
                    estimatePrice();
                }
            } else {
                // A successful search with no paths only closes the dialog, with no toast.
                loadingDialog.dismiss();
            }
        } else {
            ToastUtils.show(getActivity(), "路线规划失败请检查网络", Toast.LENGTH_SHORT);
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult arg0, int arg1) {

    }

    /**
     * Changes only the label; the cityCode field used by the city check keeps the value set in
     * setStartPoint.
     */
    public void setStartCity(String cityCode) {
        startCityText.setText(cityCode);
    }

    /**
     * Changes only the end city label.
     */
    public void setEndCity(String cityCode) {
        endCityText.setText(cityCode);
    }

    /**
     * 余额不足时弹出充值提示
     */
    private void showMoneyPrompt(int layoutId) {
        // The prompt is inflated from the layout passed in, and rootView now points at it.
        rootView = getActivity().getLayoutInflater().inflate(layoutId, null);
        Button confirmBtn = (Button) rootView
                .findViewById(R.id.tv_prompt_recharge);
        // Full-width, content-height and focusable, so it takes input while shown.
        popupWindow = new PopupWindow(rootView, LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT, true);

        popupWindow.setOutsideTouchable(true);
        // Outside touches can dismiss a PopupWindow only when it has a background drawable, so an
        // empty one is set here.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        WindowManager.LayoutParams attributes = getActivity().getWindow()
                .getAttributes();
        // Dims the activity window to alpha 0.2 while the popup is shown.
        attributes.alpha = 0.2f;
        getActivity().getWindow().setAttributes(attributes);
        popupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
        // Dismissing the popup is handled by InstantCarPromptDismissListener.
        popupWindow.setOnDismissListener(new InstantCarPromptDismissListener(this));
        confirmBtn.setOnClickListener(new InstantCarRechargeClickListener(this));
    }

    /**
     * 弹出小窗体，填写订单。
     */
    private void showRechargeWindow(int layoutId) {
        // Inflates the payment-choice layout; its radio buttons and divider are kept in fields so
        // updatePayText can change them.
        rootView = getActivity().getLayoutInflater().inflate(layoutId, null);
        RadioGroup payRadioGroup = (RadioGroup) rootView
                .findViewById(R.id.rg_rechargeorder_group);
        rechargeRadio = (RadioButton) rootView
                .findViewById(R.id.rb_rechargeorder_recharge);
        accountRadio = (RadioButton) rootView
                .findViewById(R.id.rb_rechargeorder_account);
        rechargeLineText = (TextView) rootView
                .findViewById(R.id.tv_car_recharge_line);
        Button rechargeOrderButton = (Button) rootView
                .findViewById(R.id.bt_rechargeorder_go);
        // The price is picked by priceIndex, e.g. 2 uses priceTwo; at most one of these branches
        // runs, and for an index outside 0..4 none does.
        if (priceIndex == 1) {
            updatePayText(priceOne);
        }
        if (priceIndex == 2) {
            updatePayText(priceTwo);
        }
        if (priceIndex == 3) {
            updatePayText(priceThree);
        }
        if (priceIndex == 4) {
            updatePayText(priceFour);
        }
        if (priceIndex == 0) {
            updatePayText(priceBase);
        }

        // Unlike the prompt, this popup wraps its content in both directions.
        popupWindow = new PopupWindow(rootView, LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, true);

        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        WindowManager.LayoutParams attributes = getActivity().getWindow()
                .getAttributes();
        attributes.alpha = 0.2f;
        getActivity().getWindow().setAttributes(attributes);
        popupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
        // Dismissing it goes to InstantCarDismissListener, not the prompt's listener.
        popupWindow.setOnDismissListener(new InstantCarDismissListener(this));
        rechargeOrderButton.setOnClickListener(new InstantCarOrderClickListener(this));
        // Changes to the chosen payment option are handled by InstantCarCheckedChangeListener.
        payRadioGroup
                .setOnCheckedChangeListener(new InstantCarCheckedChangeListener(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(pageName);
        // Makes the shared loading dialog non-cancelable each time the page resumes, so the back
        // key can't close it.
        loadingDialog.setCancelable(false);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(pageName);
    }


    @Override
    public void onStop() {
        super.onStop();
        // stopState goes back to -1 each time the fragment stops.
        stopState = -1;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the end flag and city code when the fragment is destroyed.
        endSet = 0;
        cityCode = "";
    }

    /**
     * priceIndex supplies both carKind and the price, e.g. 3 sends carKind 3 with priceThree; an
     * index outside 0..4 sends nothing.
     */
    void placeOrder() {
        switch (priceIndex) {
            case 0:
                createOrder(1, startAddressText.getText().toString(),
                        endAddressText.getText().toString(), sessionId,
                        priceIndex, priceBase, payType);
                break;
            case 1:

                createOrder(1, startAddressText.getText().toString(),
                        endAddressText.getText().toString(), sessionId,
                        priceIndex, priceOne, payType);

                break;
            case 2:
                createOrder(1, startAddressText.getText().toString(),
                        endAddressText.getText().toString(), sessionId,
                        priceIndex, priceTwo, payType);

                break;
            case 3:
                createOrder(1, startAddressText.getText().toString(),
                        endAddressText.getText().toString(), sessionId,
                        priceIndex, priceThree, payType);
                break;
            case 4:
                createOrder(1, startAddressText.getText().toString(),
                        endAddressText.getText().toString(), sessionId,
                        priceIndex, priceFour, payType);
                break;
            default:
                break;
        }
    }

    /**
     * Checks the account balance against moneyNeeded, not against the selected car's price.
     */
    void showRechargeDialog() {
        checkPayment(moneyNeeded);
    }

    /**
     * Balance and points figures read by updatePayText and checkPayment.
     */
    double accountBalance;
    double pointsBalance;
    double pointsNeeded;
    double moneyNeeded;
    // notarizeStatus from customer/restAllMoney: 2 certified, 1 under review, 0 or 3 not certified
    int certificationStatus;

    /**
     * Same index-to-price mapping as placeOrder; an index outside 0..4 sends no balance request.
     */
    private void requestRestMoneyByPriceIndex() {
        switch (priceIndex) {
            case 0:
                requestRestMoney(priceBase);
                break;
            case 1:
                requestRestMoney(priceOne);
                break;
            case 2:
                requestRestMoney(priceTwo);
                break;
            case 3:
                requestRestMoney(priceThree);
                break;
            case 4:
                requestRestMoney(priceFour);
                break;
            default:
                break;
        }
    }
    private String carTypeName;

    /**
     * One price per car type, from index 0 (priceBase) to 4 (priceFour).
     */
    double priceBase, priceOne, priceTwo, priceThree, priceFour;
    private int couponCount;
    private String carTypeInfo;
    private double couponAmount;

    /**
     * Shows the cash option, the cash-plus-points option, or both, depending on what the balances
     * cover. E.g. balance 50, price 30, points 100 with 200 needed gives cash only and hides the
     * points option and divider; when neither is covered, nothing changes.
     */
    private void updatePayText(double price) {
        if (accountBalance >= price && pointsBalance >= pointsNeeded) {
            rechargeRadio.setText(price + "元");
            accountRadio.setText(moneyNeeded + "元+" + pointsNeeded + "积分");
        } else if (accountBalance >= price) {
            rechargeRadio.setText(price + "元");
            accountRadio.setVisibility(View.GONE);
            rechargeLineText.setVisibility(View.GONE);
        } else if (pointsBalance >= pointsNeeded) {
            accountRadio.setText(moneyNeeded + "元+" + pointsNeeded + "积分");
            rechargeRadio.setVisibility(View.GONE);
            rechargeLineText.setVisibility(View.GONE);
        }
    }

    /**
     * Any balance at or below zero, or below amount, opens the recharge prompt, e.g. 0 with amount
     * 20. Otherwise the payment window opens. Both paths close the loading dialog first.
     */
    private void checkPayment(double amount) {
        if (accountBalance < amount || accountBalance <= 0
                || accountBalance < amount && accountBalance > moneyNeeded
                && pointsBalance < pointsNeeded) {
            loadingDialog.dismiss();
            showMoneyPrompt(R.layout.money_prompt);
        } else {
            loadingDialog.dismiss();
            showRechargeWindow(R.layout.recharge_order_windows);
        }
    }

    private double durationValue;
    long orderTime;

    private int orderStatus;
    String comfortDesc;
    String richDesc;
    String businessDesc;
    String economyDesc;
    String luxuryDesc;
    private String couponId;
    private double orderAmount;
    private boolean firstLoad;
    private String endCity;
    private String endPoint;
    private String startPoint;

    private String startCity;

    private String orderNo;
}

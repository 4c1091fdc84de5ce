/*
 * Lets the user choose a location and hands it back to the calling screen as an activity result.
 * Setup runs onCreate, then initViews, then initLocation, which starts repeated location updates;
 * the first successful fix sets the city, centres the map on a marker and starts a reverse geocode
 * that fills currentAddress. Each text change runs a keyword POI search in the current city, and
 * its results fill five index-aligned lists that back the address list. Tapping a result saves it
 * to the history table if it is new and returns it; tapping the current-address label returns the
 * fix instead. The city label opens a city picker whose reply replaces the search city.
 */
package com.elberex.travel.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMap.InfoWindowAdapter;
import com.amap.api.maps.AMap.OnMarkerClickListener;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.overlay.PoiOverlay;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.GeocodeSearch.OnGeocodeSearchListener;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.help.Inputtips.InputtipsListener;
import com.amap.api.services.help.Tip;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.elberex.travel.R;
import com.elberex.travel.adapter.HistoryAdapter;
import com.elberex.travel.adapter.PoiAddressAdapter;
import com.elberex.travel.base.BaseActivity;
import com.elberex.travel.db.TravelDbHelper;
import com.elberex.travel.info.HistoryInfo;
import com.elberex.travel.utils.CommonUtils;
import com.elberex.travel.utils.LogUtil;
import com.elberex.travel.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class LocationActivity extends BaseActivity implements TextWatcher,
        OnClickListener, OnItemClickListener, AMapLocationListener,InfoWindowAdapter,OnMarkerClickListener,
        OnGeocodeSearchListener,InputtipsListener, PoiSearch.OnPoiSearchListener{
    /**
     * Page name reported to MobclickAgent in onResume and onPause.
     */
    private String pageName = "LocationActivity";
    private ImageView backButton;
    private TextView cityText;
    TextView currentAddressText;
    private AutoCompleteTextView searchInput;
    ListView addressListView;
    PoiAddressAdapter addressAdapter;
    private ListView historyListView;
    private HistoryAdapter historyAdapter;
    private MapView mapView;
    private AMap aMap;

    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = null;
    private ProgressDialog progressDialog;

    private String searchText;
    private int pageNum = 0;
    private List<String> titles = null;
    private List<LatLonPoint> points = null;
    private List<String> addresses = null;

    private UiSettings uiSettings;
    String currentAddress;
    private LatLng currentLatLng;
    private LatLonPoint currentPoint;
    private Handler handler;

    /**
     * Caller flags read from the launching intent, defaulting to -1; they pick which result code
     * (100 to 104) a chosen address is returned with.
     */
    int instantCarStart;
    int instantCarEnd;
    int appointmentStart;
    int appointmentEnd;
    int dayRentStart;

    /**
     * Trimmed search text from the input box; it is also shown in the progress dialog message.
     */
    private String keyword = "";
    private PoiResult poiResult; // poi返回的结果
    private PoiSearch.Query poiQuery;// Poi查询条件类
    private PoiSearch poiSearch;

    private String phoneNumber;

    /**
     * City name used to scope POI searches, set by the first location fix or by the city picker;
     * while it is null, onResume restarts locating.
     */
    private String city;
    private String cityCode;
    private List<String> cityCodes = null;
    private List<String> cityNames = null;

    /**
     * List passed into every history query made by this activity.
     */
    List<HistoryInfo> historyInfos = null;
    private Double searchLat;
    private Double searchLng;
    private TravelDbHelper historyDao;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setContentView(R.layout.location);
        mapView = (MapView)findViewById(R.id.location_map);
        // The MapView must receive onCreate with the saved state before initViews calls getMap on
        // it.
        mapView.onCreate(savedInstanceState);
        // The phone number keys the history rows; it defaults to "" when the preference is
        // missing.
        SharedPreferences preferences = this.getSharedPreferences("isFirst", MODE_PRIVATE);
        phoneNumber = preferences.getString("phoneNumber", "");
        loadingDialog.show();
        titles = new ArrayList<String>();
        points = new ArrayList<LatLonPoint>();
        addresses=new ArrayList<String>();
        cityCodes=new ArrayList<String>();
        cityNames=new ArrayList<String>();

        historyInfos = new ArrayList<HistoryInfo>();
        initViews();
        // The handler is built after initViews, which has already started locating.
        handler = new LocationHandler(this);
    }
    private void initViews(){
    	// The null check means map setup and initLocation run only once, even if initViews were
    	// called again.
    	if (aMap == null) {
            aMap = mapView.getMap();
            uiSettings = aMap.getUiSettings();
           initLocation();
        }

        uiSettings.setZoomControlsEnabled(false);

        backButton = (ImageView) findViewById(R.id.im_loaction_back);
        cityText = (TextView) findViewById(R.id.tv_location_city);
        currentAddressText = (TextView) findViewById(R.id.tv_location_currentaddress);
        searchInput = (AutoCompleteTextView) findViewById(R.id.location_ed);
        addressListView = (ListView)findViewById(R.id.lv_location_address);
        historyListView=(ListView)findViewById(R.id.lv_his_address);
        historyDao = new TravelDbHelper(getApplicationContext());
        addressAdapter = new PoiAddressAdapter(getApplicationContext(), titles,addresses);
        // The history list starts out filled with the rows saved for this phone number, before any
        // search runs.
        historyAdapter=new HistoryAdapter(getApplicationContext(), null, historyDao.queryHistoryCity(getApplicationContext(),historyInfos,phoneNumber));
        addressListView.setAdapter(addressAdapter);
        historyListView.setAdapter(historyAdapter);
        Intent intent = getIntent();

        // Each flag is checked against one fixed value in onClick and onItemClick; for example,
        // instantcar_start=10 yields result code 100.
        instantCarStart=intent.getIntExtra("instantcar_start",-1);
        instantCarEnd=intent.getIntExtra("instantcar_end",-1);
        appointmentStart=intent.getIntExtra("appointment_start",-1);
        appointmentEnd=intent.getIntExtra("appointment_end",-1);
        dayRentStart=intent.getIntExtra("dayrent_start",-1);

        addressListView.setOnItemClickListener(this);
        searchInput.addTextChangedListener(this);
        backButton.setOnClickListener(this);
        currentAddressText.setOnClickListener(this);
        cityText.setOnClickListener(this);
        // History rows use a separate listener; address rows are handled by onItemClick in this
        // class.
        historyListView.setOnItemClickListener(new LocationItemClickListener(this));


    }
    private void initLocation(){
    	 geocodeSearch = new GeocodeSearch(this);
         geocodeSearch.setOnGeocodeSearchListener(this);
         aMap.setOnMarkerClickListener(this);// 添加点击marker监听事件
         aMap.setInfoWindowAdapter(this);// 添加显示infowindow监听事件
         locationClient = new AMapLocationClient(getApplicationContext());
         locationOption = new AMapLocationClientOption();

         // Locating repeats every 3000 ms with address data included, until onLocationChanged
         // stops it after the first successful fix.
         locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
         locationOption.setInterval(3000);
         locationOption.setNeedAddress(true);
         locationOption.setOnceLocation(false);     //true 不在发送定位请求定位只进行一次， false 多次定位
         locationClient.setLocationListener(this);
         locationClient.setLocationOption(locationOption);
         locationClient.startLocation();
    }
	private void showProgressDialog() {
        if (progressDialog == null)
            progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("正在搜索:\n" + keyword);
        progressDialog.show();
    }

    /**
     * 隐藏进度条对话框
     */
    private void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
    protected void searchPoi() {

		pageNum = 0;
		// Each search creates a new query object; onPoiSearched compares results against this one
		// so replies to older keystrokes are dropped.
		poiQuery = new PoiSearch.Query(keyword, "", city);
		poiQuery.setPageSize(10);
		poiQuery.setPageNum(pageNum);

		poiSearch = new PoiSearch(this, poiQuery);
		poiSearch.setOnPoiSearchListener(this);
		poiSearch.searchPOIAsyn();
		// The lists are cleared only after the asynchronous search has been started; onPoiSearched
		// then appends the new page of up to 10 items.
		titles.clear();
		addresses.clear();
		points.clear();
		cityCodes.clear();
		cityNames.clear();

		// Posts message 0 to the handler created in onCreate.
		handler.sendEmptyMessage(0);
       }
	@Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
        // onStop stopped locating; with neither a fix nor a chosen city yet, it starts again.
        if (locationClient != null && city == null) {
            locationClient.startLocation();
        }
        MobclickAgent.onPageStart(pageName);
        MobclickAgent.onResume(this);

    }
    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
        MobclickAgent.onPageEnd(pageName);
        MobclickAgent.onPause(this);
    }
    @Override
   	protected void onStop() {
   		super.onStop();
   		if (locationClient != null) {
   			locationClient.stopLocation();
   		}
   	}
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        // Location updates are stopped before the client is destroyed.
        locationClient.stopLocation();
        locationClient.onDestroy();
      
    }
	@Override
	public void onLocationChanged(AMapLocation location) {
		// 定位后返回类型AMapLocation
		if (location == null) {
			return;
		} else {
			// Only error code 0 is handled; any other code is ignored, so location updates keep
			// running until a later fix succeeds.
			switch (location.getErrorCode()) {
			case 0:

				// Clears earlier markers so only one position marker is shown.
				aMap.clear();
				location.setAccuracy(1);
				latitude = location.getLatitude(); // 获取纬度
				longitude = location.getLongitude(); // 获取经度
                // Setting city here stops onResume from restarting location updates and scopes the
                // next POI search to this city.
                city = location.getCity(); // 当前城市
                cityCode = location.getCityCode();// 当前城市编码
                cityText.setText(city);

                // The address arrives later in onRegeocodeSearched; until then currentAddress
                // stays null.
                reverseGeocode(new LatLonPoint(latitude, longitude));
				CameraUpdate mUpdata = CameraUpdateFactory.newLatLngZoom(
						new LatLng(latitude, longitude), 17);
				aMap.moveCamera(mUpdata);

				MarkerOptions markerOption = new MarkerOptions();
				currentLatLng = new LatLng(latitude, longitude);
				markerOption.position(currentLatLng);
				markerOption.draggable(true);
				markerOption
						.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory
								.decodeResource(this.getResources(),
										R.drawable.ditu_hongse)));

                aMap.addMarker(markerOption);
				// Stops further updates once a fix succeeds, so only the first good fix moves the
				// map.
				locationClient.stopLocation();
				break;

			default:
				break;
			}

		}
	}
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		 	String newText = s.toString().trim();
	        // Each change in the text runs a new search and stops location updates; with no
	        // network it shows a toast and searches nothing.
	        keyword = CommonUtils.getTrimmedText(searchInput);
	       if (!CommonUtils.isNetworkAvailable(this)) {
				ToastUtils.show(this, "网络连接失败，请检查网络", Toast.LENGTH_SHORT);
			} else  {
				
				   searchPoi();
			       locationClient.stopLocation();
			}
	}

	@Override
	public void afterTextChanged(Editable s) {

	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.im_loaction_back:
			finish();
			break;
		case R.id.tv_location_city:
			// Opens the city picker with request code 306; its reply is read in onActivityResult.
			startActivityForResult(
					new Intent(getApplicationContext(), CityListLocationActivity.class),
					306);

			break;
		case R.id.tv_location_currentaddress:
			// Returns the location fix and its reverse-geocoded address, which may still be null
			// if geocoding has not finished.
			Intent intent = new Intent();
			intent.putExtra("address", currentAddress);
			intent.putExtra("Lat", latitude);
			intent.putExtra("Lng", longitude);
			intent.putExtra("cityCode", cityCode);
			intent.putExtra("city", city);
			// finish() does not end this method, so every matching check still runs and the last
			// setResult wins; for example, instantCarStart=10 with dayRentStart=14 returns code
			// 104.
			if(instantCarStart==10){
				setResult(100, intent);
				finish();
			}else  if(instantCarEnd==11){
				setResult(101, intent);
				finish();
			}
	        if(appointmentStart==12){
	        	setResult(102, intent);
	        	finish();
	        }else  if(appointmentEnd==13){
	        	setResult(103, intent);
	        	finish();
	        }
	        if(dayRentStart==14){
	        	setResult(104, intent);
	        	finish();
	        }
			break;
		}

	}


    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        // Only result code 0 with a reply to the current poiQuery is processed; any other reply is
        // dropped.
        if (rCode == 0) {
            if (result != null && result.getQuery() != null) {// 搜索poi的结果
                if (result.getQuery().equals(poiQuery)) {// 是否是同一条
                    poiResult = result;
                    List<PoiItem> poiItems = poiResult.getPois();// 取得第一页的poiitem数据，页数从数字0开始
                    List<SuggestionCity> suggestionCities = poiResult.getSearchSuggestionCitys();// 当搜索不到poiitem数据时，会返回含有搜索关键字的城市信息

                    if (poiItems != null && poiItems.size() > 0) {
                        // Clears the location marker and older results, then draws the new POI
                        // markers and zooms the camera to fit them.
                        aMap.clear();// 清理之前的图标
                        PoiOverlay poiOverlay = new PoiOverlay(aMap, poiItems);
                        poiOverlay.removeFromMap();
                        poiOverlay.addToMap();
                        poiOverlay.zoomToSpan();
                        // Each item is appended to all five lists at once, so one position refers
                        // to the same POI in every list; onItemClick depends on this.
                        for (int i = 0; i < poiItems.size(); i++) {
                            PoiItem item = poiItems.get(i);
                            titles.add(item.getTitle());
                            addresses.add(item.getCityName()+item.getAdName()+item.getTitle());
                            points.add(item.getLatLonPoint());
                            cityCodes.add(item.getCityCode());
                            cityNames.add(item.getCityName());

                        }
                    } else if (suggestionCities != null
                            && suggestionCities.size() > 0) {
                      ToastUtils.show(this, "没有搜索结果", Toast.LENGTH_SHORT);

                    } else {
                       ToastUtils.show(this, "没有搜索结果", Toast.LENGTH_SHORT);

                    }
                    // Swaps the history list for the search results, which are shown even when
                    // they are empty.
                    addressListView.setVisibility(View.VISIBLE);
                    historyListView.setVisibility(View.GONE);
                    addressAdapter.notifyDataSetChanged();
                }

            }
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // The info window is built by getInfoWindow, since this activity is the map's
        // InfoWindowAdapter.
        marker.showInfoWindow();
        return false;
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // Inflates a custom window showing the marker's title and snippet; getInfoContents returns
        // null.
        View contentView = getLayoutInflater().inflate(
                R.layout.poikeywordsearch_uri, null);
        TextView tvTitle = (TextView)contentView.findViewById(R.id.title);
        tvTitle.setText(marker.getTitle());
        TextView tvSnippet = (TextView)contentView.findViewById(R.id.snippet);
        tvSnippet.setText(marker.getSnippet());
        return contentView;
    }

    @Override
    public void onPoiItemSearched(PoiItem item, int rCode) {
    	
    }
	@Override
	public void onGetInputtips(List<Tip> tipList, int rCode) {
       
	}



	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// Set to 1 when any saved history name equals the tapped title, so the same title is not
		// inserted twice for this phone.
		int alreadySaved = 0 ;
		int cityCount = historyDao.queryHistoryCity(getApplicationContext(),
				historyInfos, phoneNumber).size();
		for (int i = 0; i < cityCount; i++) {
			// The history is queried again on each pass of the loop, and each time this returns
			// the row at index i.
			HistoryInfo historyInfo = historyDao.queryHistoryCity(
					getApplicationContext(), historyInfos, phoneNumber).get(i);
			String city = historyInfo.getCityname();
			if (city.equals(titles.get(position)))
				alreadySaved = 1;
		}

        if (alreadySaved == 0) {
            // Position indexes all five parallel lists, which onPoiSearched filled in step for the
            // same search.
            historyDao.insertHistoryCity(getApplicationContext(), titles.get(position), points.get(position).getLatitude(),
                    points.get(position).getLongitude(), phoneNumber,cityCodes.get(position), cityNames.get(position));
        }
				Intent intent = new Intent();
				intent.putExtra("address", titles.get(position).toString());
				intent.putExtra("Lat", points.get(position).getLatitude());
				intent.putExtra("Lng", points.get(position).getLongitude());
				intent.putExtra("cityCode", cityCodes.get(position).toString());
				intent.putExtra("city", cityNames.get(position).toString());
				LogUtil.logError("log", "城市编号"+cityCodes.get(position).toString());

				// The result code follows the same rules as the current-address tap: every
				// matching flag calls setResult, and the last one wins.
				if (instantCarStart == 10) {
					setResult(100, intent);
					finish();
				} else if (instantCarEnd == 11) {
					setResult(101, intent);
					finish();
				}
				if(appointmentStart==12){
					setResult(102, intent);
					finish();
				}else if(appointmentEnd==13){
					setResult(103, intent);
					finish();
				}
				
				if(dayRentStart==14){
					setResult(104, intent);
					finish();
				}

	}

	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode) {

	}

	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
		// Stores the formatted address only on code 0 with a non-null address, then posts message
		// 1 to the handler.
		if (rCode == 0) {
			if (result != null && result.getRegeocodeAddress() != null
					&& result.getRegeocodeAddress().getFormatAddress() != null) {
				     currentAddress = result.getRegeocodeAddress().getFormatAddress();
					handler.sendEmptyMessage(1);
			}
		}

	}
	private GeocodeSearch geocodeSearch;
	private double latitude;
	private double longitude;
	private double accuracy;
	/**
	 * 响应逆地理编码
	 */
	private void reverseGeocode(LatLonPoint latLonPoint) {
		
		// The result is delivered to onRegeocodeSearched.
		RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 50,
				GeocodeSearch.AMAP);// 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
		geocodeSearch.getFromLocationAsyn(query);// 设置异步逆地理编码请求
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// This checks the result code, not the request code, so any activity that replies with 306
		// sets the city; only the name changes, not cityCode.
		if (resultCode == 306) {
            city = data.getStringExtra("city");
            cityText.setText(city);
            LogUtil.logError("log", "###"+city);
		}
	}

}

/*
 * Lets the user pick a city from a sectioned list built from the local city table, with a search
 * box, a side letter bar, a floating letter overlay and a one-shot AMap location lookup. onCreate
 * wires the views and creates the overlay window. It then builds mainCityList (two header rows,
 * then database cities sorted by pinyinComparator), fills the fixed hot-city list, reads up to
 * three recent names, starts location and installs SectionedCityAdapter. That adapter's
 * constructor rebuilds positionMap, which the letter bar uses to jump to a section start. onScroll
 * indexes mainCityList by row number, so the adapter's list and mainCityList must stay in step.
 */
package com.elberex.travel.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.elberex.travel.R;
import com.elberex.travel.base.BaseActivity;
import com.elberex.travel.db.CityDbHelper;
import com.elberex.travel.db.TravelDbHelper;
import com.elberex.travel.info.City;
import com.elberex.travel.utils.PinyinUtil;
import com.elberex.travel.utils.SpUtils;
import com.elberex.travel.view.MyLetterListView;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 选择城市
 * 
 */
public class CityListLocationActivity extends BaseActivity implements
		View.OnClickListener, AbsListView.OnScrollListener, AMapLocationListener {

	/**
	 * Page key for Umeng: onResume starts tracking and onPause ends it under this same string.
	 */
	private String pageName = "CityListLocationActivity";

	TextView noResultView;
	ListView searchResultList;
	ListView cityListView;
	MyLetterListView letterListView;
	CityListAdapter searchAdapter;
	// 城市集合
	ArrayList<City> mainCityList;
	// 数据库中的城市
	private ArrayList<City> allCities;
	// 搜索集合
	ArrayList<City> searchResults;
	// 当前定位城市
	private String currentCity;
	// 热门城市
	ArrayList<City> hotCities;
	private EditText searchEdit;
	/** 最近城市 */
	private ArrayList<String> recentCities;
	/**
	 * Maps each section label to its first row index in the main list, for example A to 2;
	 * SectionedCityAdapter replaces the map each time it is built, and the letter bar reads it.
	 */
	private HashMap<String, Integer> positionMap;
	/**
	 * Parallel to the adapter's city list: holds the section label at each section's first row and
	 * null at every other row.
	 */
	private String[] sectionLetters;
	private Handler handler;
	private OverlayHideTask hideOverlayTask;
	private boolean initialized;
	private BaseAdapter sectionAdapter;
	private TextView overlayText;
	private CityDbHelper cityDbHelper;
	private TextView locationText;

	// 高德定位
	private AMapLocationClient locationClient = null;
	private AMapLocationClientOption locationOption = null;

	int startFlag;
	int endFlag;
	private int unusedCount;
	/**
	 * Set true when createOverlay adds the overlay window; onScroll shows no letter while it is
	 * false.
	 */
	private boolean overlayVisible;
	private String pendingText;
	private int listMode = 1;
	private ImageView headerImage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_city_list_location);

		Intent intent = getIntent();
		startFlag = intent.getIntExtra("isstart", 0);
		endFlag = intent.getIntExtra("isend", 0);

		cityListView = (ListView) findViewById(R.id.list_view);
		mainCityList = new ArrayList<City>();
		hotCities = new ArrayList<City>();
		searchResults = new ArrayList<City>();
		recentCities = new ArrayList<String>();

		searchResultList = (ListView) findViewById(R.id.search_result);

		searchEdit = (EditText) findViewById(R.id.sh);
		noResultView = (TextView) findViewById(R.id.tv_noresult);

		cityDbHelper = new CityDbHelper(this);
		// 输入监听
		searchEdit.addTextChangedListener(new CityListSearchWatcher(this));

		letterListView = (MyLetterListView) findViewById(R.id.MyLetterListView01);
		letterListView
				.setOnTouchingLetterChangedListener(new LetterSelectionListener());
		// 初始化显示字母HashMap
		positionMap = new HashMap<String, Integer>();
		handler = new Handler();
		hideOverlayTask = new OverlayHideTask();
		// 初始化已完成
		initialized = true;

		cityListView.setOnItemClickListener(new CityListLocationItemClickListener(this));

		listMode = 1;
		// sectionAdapter is still null here, so the list has no adapter until refreshAdapter at
		// the end of onCreate installs one.
		cityListView.setAdapter(sectionAdapter);
		cityListView.setOnScrollListener(this);

		// The adapter holds the same searchResults list object, so the entries that searchCities
		// appends are what it reads.
		searchAdapter = new CityListAdapter(this, searchResults);
		searchResultList.setAdapter(searchAdapter);
		searchResultList.setOnItemClickListener(new CitySearchResultClickListener(this));

		// 仿iPhone风格字母提示创建
		createOverlay();
		// 初始化热门城市
		initHotCities();
		// 初始化当前重要城市
		initMajorCities();
		// 初始化最近城市
		loadRecentCities();
		// 开启定位
		startLocation();
		// 刷新列表
		refreshAdapter(mainCityList, hotCities, recentCities, currentCity);
	}

	/**
	 * 开始定位
	 * */
	private void startLocation() {

		// Asks AMap once, in high-accuracy mode with address data; the result arrives in
		// onLocationChanged on this activity, which writes to the locationText found here.
		locationText = (TextView) findViewById(R.id.tv_loaction_cucity);
		locationClient = new AMapLocationClient(getApplicationContext());
		locationOption = new AMapLocationClientOption();
		// 设置定位模式为高精度模式
		locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		// 设置是否需要显示地址信息
		locationOption.setNeedAddress(true);
		// 设置是否单次定位
		locationOption.setOnceLocation(true);
		locationClient.setLocationListener(this);
		// 设置定位参数
		locationClient.setLocationOption(locationOption);
		// 设置间隔
		locationOption.setInterval(2000);
		// 启动定位
		locationClient.startLocation();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}

	// 保存最近搜索过的城市
	public void saveRecentCity(String cityName) {
		// Replaces any existing row for the name with a new one stamped with the current time, so
		// each city is stored once and moves to the top of the date-ordered recent list; saving 上海
		// twice leaves one 上海 row with the later date.
		SQLiteDatabase database = cityDbHelper.getReadableDatabase();
		// 查表
		Cursor cursor = database.rawQuery(
				"select * from recentcity where name = ?",
				new String[] { String.valueOf(cityName) });
		if (cursor.getCount() > 0) {
			database.delete("recentcity", "name = ?",
					new String[] { cityName });
		}
		// 写表
		database.execSQL("insert into recentcity(name, date) values(?, ?)",
				new Object[] { String.valueOf(cityName), System.currentTimeMillis() });
		database.close();
	}

	// 初始化热门城市
	private void initHotCities() {
		// These two rows lead mainCityList: 热门 at index 0 and 全部 at index 1. Their pinyin values 1
		// and 2 make getSectionLetter give them their own section labels, and the adapter draws
		// index 0 as the hot-city grid and index 1 as a header.
		City hotHeader = new City("热门", "1");
		mainCityList.add(hotHeader);
		City allHeader = new City("全部", "2");
		mainCityList.add(allHeader);
		// Database cities follow from index 2 onward, already sorted by pinyinComparator.
		allCities = loadDbCities();
		mainCityList.addAll(allCities);
	}

	// 初始化当前重要城市
	public void initMajorCities() {
		// Eleven fixed cities, each with pinyin 1, shown in the grid on the list's first row.
		City city1 = new City("上海", "1");
		hotCities.add(city1);
		City city2 = new City("北京", "1");
		hotCities.add(city2);
		City city3 = new City("广州", "1");
		hotCities.add(city3);
		City city4 = new City("深圳", "1");
		hotCities.add(city4);
		City city5 = new City("武汉", "1");
		hotCities.add(city5);
		City city6 = new City("天津", "1");
		hotCities.add(city6);
		City city7 = new City("西安", "1");
		hotCities.add(city7);
		City city13 = new City("南京", "1");
		hotCities.add(city13);
		City city14 = new City("杭州", "1");
		hotCities.add(city14);
		City city15 = new City("成都", "1");
		hotCities.add(city15);
		City city16 = new City("重庆", "1");
		hotCities.add(city16);
	}

	// 加载最近城市列表
	private void loadRecentCities() {
		SQLiteDatabase db = cityDbHelper.getReadableDatabase();
		// Newest first by date, at most three rows; column index 1 of each row is taken as the
		// name.
		Cursor cursor = db
				.rawQuery(
						"select * from recentcity order by date desc limit 0, 3",
						null);
		while (cursor.moveToNext()) {
			recentCities.add(cursor.getString(1));
		}
		cursor.close();
		db.close();
	}

	// 加载本地数据库中的城市
	private ArrayList<City> loadDbCities() {
		// If createDatabaseIfAbsent throws IOException, the catch prints it and an empty list is
		// returned.
		TravelDbHelper travelDbHelper = new TravelDbHelper(this);
		ArrayList<City> cityList = new ArrayList<City>();
		try {
			travelDbHelper.createDatabaseIfAbsent();
			SQLiteDatabase database = travelDbHelper.getWritableDatabase();
			// 读取城市
			Cursor cursor = database.rawQuery("select * from city", null);
			while (cursor.moveToNext()) {
				// Columns 1 and 2 become the City's name and pinyin, the same argument order used
				// for the header rows.
				City sCity = new City(cursor.getString(1), cursor.getString(2));
				cityList.add(sCity);
			}
			cursor.close();
			database.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		Collections.sort(cityList, pinyinComparator);
		return cityList;
	}

	// 在地址库中匹配搜索内容
	final void searchCities(String searchText) {
		// Appends to searchResults without clearing it, so matches from an earlier call stay
		// unless the list is emptied first. Both placeholders get the text wrapped in %, which
		// matches it anywhere in the name or the pinyin: bei finds every city whose pinyin
		// contains bei.
		TravelDbHelper travelDbHelper = new TravelDbHelper(this);
		try {
			travelDbHelper.createDatabaseIfAbsent();
			SQLiteDatabase database = travelDbHelper.getWritableDatabase();
			Cursor resultCursor = database.rawQuery(
					"select * from city where name like ? or pinyin like ?",
					new String[] { "%" + searchText + "%", "%" + searchText + "%" });
			Log.e("info", "length = " + resultCursor.getCount());
			while (resultCursor.moveToNext()) {
				City city = new City(resultCursor.getString(1),
						resultCursor.getString(2));
				searchResults.add(city);
			}
			resultCursor.close();
			database.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The whole list is re-sorted, earlier entries included.
		Collections.sort(searchResults, pinyinComparator);
	}

	/**
	 * Shared by both sorts; it is created with the field, so it exists before onCreate runs.
	 */
	Comparator pinyinComparator = new CityPinyinComparator(this);

	private void refreshAdapter(List<City> list, List<City> hotCityList,
			List<String> recentCityList, String currentCity) {
		// hotCityList fills the grid at row 0; the adapter only keeps recentCityList.
		sectionAdapter = new SectionedCityAdapter(this, list, hotCityList,
				recentCityList);
		// The new adapter's constructor has already rebuilt positionMap and sectionLetters from
		// list.
		cityListView.setAdapter(sectionAdapter);

	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(pageName);
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();

		MobclickAgent.onPageEnd(pageName);
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The letter overlay is a window of its own: it goes with this screen.
		((WindowManager) getSystemService(Context.WINDOW_SERVICE)).removeView(overlayText);
	}

	// 创建一个浮动的字母提示
	private void createOverlay() {
		overlayVisible = true;

		LayoutInflater inflater = LayoutInflater.from(this);
		overlayText = (TextView) inflater.inflate(R.layout.overlay, null);
		overlayText.setVisibility(View.INVISIBLE);
		// The overlay is added directly to the WindowManager, not to the layout, and starts
		// invisible. FLAG_NOT_TOUCHABLE and FLAG_NOT_FOCUSABLE let touches and key input pass
		// through to the list beneath it.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
						| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
				PixelFormat.TRANSLUCENT);
		WindowManager windowManager = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);
		windowManager.addView(overlayText, lp);
	}

	// 根据拼音获取首字母，以便侧边栏索引
	private String getSectionLetter(String name) {
		// Maps a pinyin string to a section label. Null or blank gives #, and a leading Latin
		// letter gives that letter upper-cased (beijing gives B). Otherwise the whole untrimmed
		// string 0, 1 or 2 gives 定位, 热门 or 全部, and anything else gives #.
		String letter;
		if (name == null) {
			letter = "#";
		} else if (name.trim().length() == 0) {
			letter = "#";
		} else {
			char section = name.trim().substring(0, 1).charAt(0);
			Pattern pattern = Pattern.compile("^[A-Za-z]+$");
			// Only the first character of the trimmed string is tested, so ' xian' still gives X.
			if (pattern.matcher(section + "").matches()) {
				letter = (section + "").toUpperCase();
			} else {
				if (name.equals("0")) {
					letter = "定位";
				} else if (name.equals("1")) {
					letter = "热门";
				} else if (name.equals("2")) {
					letter = "全部";
				} else {
					letter = "#";
				}
			}

		}
		return letter;
	}

	// 城市列表适配器
	public class SectionedCityAdapter extends BaseAdapter {

		// The list screen, for the hot-city grid's click listener.
		final CityListLocationActivity activity = CityListLocationActivity.this;

		/**
		 * Holds the row bound last; getView reassigns it before every use.
		 */
		SectionHolder holder;

		private String currentFlag;

		private LayoutInflater inflater;

		private List<City> cities;

		private List<String> recentCityNames;

		private List<City> hotCities;

		/**
		 * Must be at least the number of values getItemViewType returns, which are 0 to 3.
		 */
		final int viewTypeCount = 5;

		private Context context;

		public SectionedCityAdapter(Context context, List<City> cities,
				List<City> hotCities, List<String> recentCityNames) {
			inflater = LayoutInflater.from(context);
			this.cities = cities;
			this.context = context;
			this.hotCities = hotCities;
			this.recentCityNames = recentCityNames;
			// Built from scratch, so labels from an earlier adapter do not remain. Example: pinyin
			// 1, 2, anqing, anshan, beijing gives 热门 to 0, 全部 to 1, A to 2 and B to 4.
			positionMap = new HashMap<String, Integer>();
			sectionLetters = new String[cities.size()];

			for (int i = 0; i < cities.size(); i++) {
				// 当前汉语拼音首字母
				String currentStr = getSectionLetter(cities.get(i).getPinyi());
				// 上一个汉语拼音首字母，如果不存在为" "
				String previewStr = (i - 1) >= 0 ? getSectionLetter(cities
						.get(i - 1).getPinyi()) : " ";
				// A label is recorded only where it differs from the previous row's label, so each
				// key maps to its section's first index; a label that repeats further down would
				// overwrite it.
				if (!previewStr.equals(currentStr)) {
					String name = getSectionLetter(cities.get(i).getPinyi());
					positionMap.put(name, i);
					sectionLetters[i] = name;
				}
			}

		}

		@Override
		public int getViewTypeCount() {
			return viewTypeCount;
		}

		@Override
		public int getItemViewType(int position) {
			// Row 0 is the hot-city grid and row 1 the 全部 header. Row 2 is a city row like the
			// rest but has its own type, so its recycled views come only from row 2.
			if (position == 0) {
				return 0;
			}
			if (position == 1) {
				return 1;
			}
			if (position == 2) {
				return 2;
			}
			return 3;
		}

		@Override
		public int getCount() {
			return cities.size();
		}

		@Override
		public Object getItem(int position) {
			return cities.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		// 列表样式
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			View v;
			int type = getItemViewType(position);
			// The grid row is inflated again on each call and gets a fresh CityGridAdapter over
			// hotCities; convertView is not used.
			if (type == 0) {
				v = inflater.inflate(R.layout.recent_city, null);
				GridView recentGrid = (GridView) v
						.findViewById(R.id.recent_city);

				recentGrid
						.setOnItemClickListener(new CityListHotCityClickListener(
								this));

				recentGrid.setAdapter(new CityGridAdapter(context, hotCities));
				TextView tv = (TextView) v.findViewById(R.id.recentHint);
				tv.setText("热门城市");
				return v;
			} else if (type == 1) {
				// 全部城市标识
				v = inflater.inflate(R.layout.total_item, null);
				return v;
			}
			// Types 0 and 1 return above, so any recycled view that reaches this point carries a
			// SectionHolder tag.
			if (convertView == null) {
				v = inflater.inflate(R.layout.list_item, null);
				holder = new SectionHolder();
				holder.alphaView = (TextView) v.findViewById(R.id.alpha);
				holder.nameView = (TextView) v.findViewById(R.id.name);
				v.setTag(holder);
			} else {
				v = convertView;
				holder = (SectionHolder) v.getTag();
			}
			// Rows that reach this point are at index 2 or higher, so position - 1 always exists.
			if (position >= 1) {
				holder.nameView.setText(cities.get(position).getName());
				// 当前汉语拼音首字母
				String currentStr = getSectionLetter(cities.get(position)
						.getPinyi());
				// 上一个汉语拼音首字母，如果不存在为" "
				String previewStr = (position - 1) >= 0 ? getSectionLetter(cities
						.get(position - 1).getPinyi()) : " ";
				// The letter shows only on the first row of a section: anqing at 2, after 全部 at 1,
				// shows A, while anshan at 3 hides it.
				if (!previewStr.equals(currentStr)) {
					holder.alphaView.setVisibility(View.VISIBLE);
					holder.alphaView.setText(currentStr);
				} else {
					holder.alphaView.setVisibility(View.GONE);
				}
			}
			return v;
		}

		private class SectionHolder {
			TextView alphaView;
			TextView nameView;
		}
	}

	// 热门城市网格适配器
	class CityGridAdapter extends BaseAdapter {

		private LayoutInflater inflater;
		private Context context;

		private List<City> cities;

		public CityGridAdapter(Context context, List<City> cities) {
			this.context = context;
			inflater = LayoutInflater.from(this.context);
			this.cities = cities;
		}

		@Override
		public int getCount() {
			// A null list counts as empty.
			return null == cities ? 0 : cities.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a new view on every call instead of reusing convertView.
			convertView = inflater.inflate(R.layout.item_city, null);
			TextView textView = (TextView) convertView.findViewById(R.id.city);
			textView.setText(cities.get(position).getName());
			return convertView;
		}
	}

	// 城市名称适配器
	class RecentCityNameAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		private List<String> names;
		private Context context;

		public RecentCityNameAdapter(Context context, List<String> names) {
			this.context = context;
			inflater = LayoutInflater.from(this.context);
			this.names = names;
		}

		@Override
		public int getCount() {
			return names.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			convertView = inflater.inflate(R.layout.item_city, null);
			TextView textView = (TextView) convertView.findViewById(R.id.city);
			textView.setText(names.get(position));
			return convertView;
		}
	}

	// 搜索列表适配器
	class CityListAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		private ArrayList<City> cities = new ArrayList<City>();

		/**
		 * Keeps the caller's list object rather than a copy; in this activity that object is
		 * searchResults.
		 */
		public CityListAdapter(Context c, ArrayList<City> cities) {
			inflater = LayoutInflater.from(c);
			this.cities = cities;
		}

		@Override
		public int getCount() {
			return cities.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			CityViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.list_item, null);
				holder = new CityViewHolder();
				holder.nameView = (TextView) convertView.findViewById(R.id.name);
				convertView.setTag(holder);
			} else {
				holder = (CityViewHolder) convertView.getTag();
			}
			holder.nameView.setText(cities.get(position).getName());
			return convertView;
		}

		class CityViewHolder {
			TextView nameView;
		}
	}

	/**
	 * 滚动时一直更改当前位置
	 */
	private boolean isScrolling = false;

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 监听只有两种情况，手指正在触碰屏幕，松开后缓冲滚动
		if (scrollState == SCROLL_STATE_TOUCH_SCROLL
				|| scrollState == SCROLL_STATE_FLING) {
			// Set on touch scroll or fling and not cleared when scrolling goes idle. Only a
			// letter-bar touch sets it back to false, which stops the scroll overlay until the
			// next drag.
			isScrolling = true;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (isScrolling) {
			if (overlayVisible) {
				// firstVisibleItem indexes mainCityList directly, which works because that list
				// backs the section adapter row for row.
				String name = mainCityList.get(firstVisibleItem).getName();
				String pinyin = mainCityList.get(firstVisibleItem).getPinyi();
				String text;
				// Rows 0 and 1 show their names, 热门 or 全部; later rows show the first character of
				// PinyinUtil.toPinyinInitials, upper-cased.
				if (firstVisibleItem < 2) {
					text = name;
				} else {
					text = PinyinUtil.toPinyinInitials(pinyin).substring(0, 1)
							.toUpperCase();
				}
				overlayText.setText(text);
				overlayText.setVisibility(View.VISIBLE);
				// Removing the pending hide first restarts the timer, so the letter stays until
				// 1000 ms after the last scroll event.
				handler.removeCallbacks(hideOverlayTask);
				handler.postDelayed(hideOverlayTask, 1000);
			}
		}
	}

	// 显示和隐藏给定位置的字母
	private class LetterSelectionListener implements
			MyLetterListView.OnTouchingLetterChangedListener {

		@Override
		public void onTouchingLetterChanged(final String string) {
			isScrolling = false;
			// A letter with no row in positionMap does nothing. A found letter jumps the list to
			// its section's first row and shows the letter for 500 ms.
			if (positionMap.get(string) == null) {
				return;
			}
			int position = positionMap.get(string);
			cityListView.setSelection(position);
			overlayText.setText(string);
			overlayText.setVisibility(View.VISIBLE);
			handler.removeCallbacks(hideOverlayTask);
			handler.postDelayed(hideOverlayTask, 500);
		}
	}

	// 隐藏覆盖层
	private class OverlayHideTask implements Runnable {
		@Override
		public void run() {
			overlayText.setVisibility(View.GONE);
		}
	}

	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		if (amapLocation != null) {
			// Error code 0 means success: the city is then shown, location stops, and the name is
			// saved through SpUtils under the key currentcity.
			if (amapLocation.getErrorCode() == 0) {
				// 定位成功回调信息，设置相关消息
				// 获取定位市
				currentCity = amapLocation.getCity();
				Log.e("AAA", currentCity);
				locationText.setText(currentCity);
				locationClient.stopLocation();
				SpUtils.putString(getApplicationContext(), "currentcity",
						currentCity);
			} else {
				// ErrCode是错误码，errInfo是错误信息
				String result = "定位失败," + amapLocation.getErrorCode() + ": "
						+ amapLocation.getErrorInfo();
			}
		}

	}
}

/*
 * Runs the app's home screen. It reads banner, ad and update data from the launching intent, and
 * switches and session data from SharedPreferences, then builds a sliding side menu, a grid of
 * service tiles and an auto-turning banner. In onCreate, banner URLs are stored or restored first,
 * then views are bound, badge images requested and push notifications configured. The
 * present-order request may then be sent, delayed handler messages are queued, and the banner is
 * started last. Each resume rereads the stored phone number and refreshes customer details, tile
 * taps mostly pass a login check before opening another activity, and a second back press within
 * two seconds ends the process.
 */
package com.elberex.travel.activity;

import android.app.Dialog;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.bigkoo.convenientbanner.CBPageAdapter;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.elberex.travel.R;
import com.elberex.travel.base.BaseActivity;
import com.elberex.travel.base.BaseApplication;
import com.elberex.travel.db.CityDbHelper;
import com.elberex.travel.info.BannerInfo;
import com.elberex.travel.info.CarOrderInfo;
import com.elberex.travel.info.DriverInfo;
import com.elberex.travel.info.ShowADUrlInfo;
import com.elberex.travel.service.UpdateService;
import com.elberex.travel.utils.ApiUrls;
import com.elberex.travel.utils.CommonUtils;
import com.elberex.travel.utils.LogUtil;
import com.elberex.travel.utils.NetworkImageLoader;
import com.elberex.travel.utils.SpUtils;
import com.elberex.travel.utils.ToastUtils;
import com.elberex.travel.view.LoadingDialog;
import com.elberex.travel.view.NorAdSlideShowView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class MainActivity extends BaseActivity implements View.OnClickListener {

    private ImageView main2HeadImage;
    ImageView menuHeadImage;
    /**
     * Built once when the class loads, so it uses whatever external storage directory the platform
     * reported at that moment.
     */
    static final String HEAD_IMAGE_PATH = Environment.getExternalStorageDirectory()+"/zdcx/head.jpg";
    TextView menuPhone;
    private View popupView;
    PopupWindow popupWindow4;
    private ImageView planeImage,trainImage,ticketImage,houseImage,insuranceImage,carImage,carLijiImage,carYuyueImage,carRiziImage;
    private ImageView hintHeadOkImage;
    private LinearLayout menuYueLayout,menuBankCardLayout,menuVoucherLayout,menuInvoiceLayout,menuOrderLayout,menuSetLayout,menuMessageLayout;
    private TextView menuNameText,menuBalanceText,menuCouponText;
    private SlidingMenu slidingMenu ;
    boolean isHintShown;
    ImageView cartificationImage;
    ImageView jiaobiaoImage1,jiaobiaoImage2,jiaobiaoImage3,jiaobiaoImage4;
    BaseApplication app;
    /**
     * Comes from the "window" extra. onCreate uses it to choose between saving the incoming banner
     * URLs and restoring previously saved ones, and onStop resets it.
     */
    boolean showAd;//判断是否显示广告
    private List<ShowADUrlInfo> adList = new ArrayList<>();
    private List<BannerInfo> bannerList = new ArrayList<>();
    /**
     * Everything the banner will show. onCreate may fill it from SharedPreferences and initViews
     * appends the intent's URLs, so both must finish before initBanner hands this list to the
     * banner.
     */
    private List<String> bannerUrls = new ArrayList<>();
    Handler handler;
    private LoadingDialog loadingDialog2;
    private ConvenientBanner banner;
    /**
     * bannerListSize comes from the intent and bounds every loop over bannerList, so bannerList
     * must hold at least that many entries. savedBannerListSize is the count read back from
     * preferences when no ad is shown.
     */
    private int bannerListSize,savedBannerListSize;
    /**
     * Number of adList entries read by showAdDialog; adList must hold at least this many items.
     */
    private int picSize;
    String phoneNumber;
    String nickName;
    private String sessionId2;
    private RequestQueue requestQueue;
    String avatarUrl;
    private String cmbRechargeUrl;
    /**
     * The empty default is replaced in onCreate by the "indexType" extra, which openIndexActivity
     * switches on.
     */
    String indexType = "";//启动哪个类
    /**
     * Both switches are compared with "1" in onClick; any other stored value, including the empty
     * default, takes the other branch.
     */
    private String trainSwitch;//火车票开关
    private String shopSwitch;//商品开关
    Bitmap headBitmap;
    private CityDbHelper localCache;
    String apkUrl;//更新
    /**
     * Time of the last back press that showed the exit hint. Because it starts at 0, the first
     * press always shows the hint instead of exiting.
     */
    private  long lastBackPressTime;
    boolean isUpdate;
    private String pageName = "MainActivity";
    List<CarOrderInfo> carOrderList = new ArrayList<CarOrderInfo>();
    List<DriverInfo> driverList = new ArrayList<DriverInfo>();
    com.google.gson.Gson gson = new com.google.gson.Gson();
    boolean isFirstLaunch = true;
    private int loginCount = 0;
    private String[] badgeImageUrls = {"http://www.travelapp.example/android/user/jiaobiao_4.png",
            "http://www.travelapp.example/android/user/jiaobiao_3.png","http://www.travelapp.example/android/user/jiaobiao_1.png","http://www.travelapp.example/android/user/jiaobiao_2.png"};
    int sex;
    int certificationStatus=-1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        Intent intent = getIntent();
        // Both lists arrive as Serializable extras and are cast without a check. bannerList is
        // later indexed up to bannerListSize, so the two extras have to agree.
        adList = (List<ShowADUrlInfo>) intent.getSerializableExtra("list");
        bannerList = (List<BannerInfo>) intent.getSerializableExtra("banner");
        picSize = intent.getIntExtra("picSize", 0);//ad接口图片列表大小
        bannerListSize = intent.getIntExtra("bannerListSize", 0);
        cmbRechargeUrl = intent.getStringExtra("cmbRechargeUrl");
        indexType = intent.getStringExtra("indexType");
        trainSwitch = (String)SpUtils.get(getApplicationContext(), "trainSwitch", "");
        shopSwitch = (String)SpUtils.get(getApplicationContext(), "shopSwitchAnd", "");
        apkUrl = intent.getStringExtra("apkurl");
        isUpdate = intent.getBooleanExtra("isupdate", false);
        LogUtil.logError("能不能更新",""+isUpdate);
        showAd = intent.getBooleanExtra("window", false);
        LogUtil.logError("log",showAd+"显示不显示ad");
        app = (BaseApplication) getApplication();
        SpUtils.put(getApplicationContext(),"isloaction",true);
        isHintShown = (Boolean)SpUtils.get(getApplicationContext(), "ishint", false);
        sessionId2 = getSharedPreferences("isFirst", MODE_PRIVATE).getString("sessionId","");
        // The menu is attached after setContentView, so it wraps the layout already in place.
        // initViews runs later, when the menu layout has also been set and its views such as
        // menu_yue can be found.
        slidingMenu = new SlidingMenu(this);
        slidingMenu.setMode(0);
        slidingMenu.setTouchModeAbove(0);
        slidingMenu.setShadowWidthRes(R.dimen.shadow_width);
        slidingMenu.setShadowDrawable(R.drawable.shadow);
        slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        slidingMenu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
        slidingMenu.setMenu(R.layout.slidemenu);
        // Example: showAd true with bannerListSize 3 writes bannerListSize=3 and keys save0, save1
        // and save2. A later launch with showAd false reads 3 and restores those three URLs.
        // Pressing back twice writes 0, so the launch after that restores nothing.
        if(showAd==true){
            //有广告显示时，保存广告图片集合
            SpUtils.put(getApplicationContext(),"bannerListSize",bannerListSize);
            for(int i=0;i<bannerListSize;i++){
                SpUtils.put(getApplicationContext(),"save"+i,bannerList.get(i).getUrl());//保存广告的url在SharedPreferences中
            }
        }else{
            savedBannerListSize = (Integer)SpUtils.get(getApplicationContext(),"bannerListSize",0);
            LogUtil.logError("log","savebannerListSize="+savedBannerListSize);
            // A saved count of 0 skips the read, leaving bannerUrls to whatever initViews adds
            // from the intent.
            if(savedBannerListSize!=0){
                for(int i=0;i<savedBannerListSize;i++){
                    bannerUrls.add((String)SpUtils.get(getApplicationContext(), "save" + i, ""));//取出在SharedPreferences中的广告的url
                }
            }
        }

        // The handler must exist before the delayed messages below are queued.
        handler = new MainHandler(this);
        initViews();//加载静态图片
        initPush();
        // The present-order request is sent only when a session id was stored, the network is up
        // and a base URL is set. Otherwise this screen skips it for the rest of its life, because
        // onCreate is the only caller.
        if(!TextUtils.isEmpty(sessionId2)&&CommonUtils.isNetworkAvailable(this)&& !TextUtils.isEmpty(ApiUrls.getBaseUrl())){
            requestPresent();
        }
        localCache = new CityDbHelper(getApplicationContext());
        // Queued after the views are bound. Messages 3 and 4 are delivered after 500 ms and
        // messages 1 and 5 after 1000 ms, so the handler always sees 3 and 4 before 1 and 5.
        handler.sendEmptyMessageDelayed(1,1000);
        handler.sendEmptyMessageDelayed(3,500);
        handler.sendEmptyMessageDelayed(4,500);
        handler.sendEmptyMessageDelayed(5,1000);
        // Runs last because it needs the banner view bound by initViews and the full bannerUrls
        // list.
        initBanner();
    }
    /**
     * createView keeps the ImageView it creates, and UpdateUI draws into that same view. Each
     * holder therefore serves exactly one page and relies on createView having run before
     * UpdateUI.
     */
    public class BannerImageHolder implements CBPageAdapter.Holder<String>{

        private ImageView imageView;

        @Override
        public View createView(Context context) {
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            return imageView;
        }

        @Override
        public void UpdateUI(Context context, int position, String url) {
            new NetworkImageLoader().display(url,imageView,null,true);
        }
    }

    /**
     * Maps the launch code to a screen: "1" opens recharge and "2" opens the car screen. "3", "4"
     * and "5" all open HouseActivity and differ only in urlType, e.g. "4" opens it with urlType
     * PLANE. Any other code opens nothing.
     */
    final void openIndexActivity(){
        switch (indexType){
            case "1":
                Intent intent = new Intent(getApplicationContext(),RechargeActivity.class);
                startActivity(intent);
                break;
            case "2":
                Intent carIntent = new Intent(getApplicationContext(),CarActivity.class);
                startActivity(carIntent);
                break;
            case "3":
                Intent houseIntent = new Intent(getApplicationContext(),HouseActivity.class);
                houseIntent.putExtra("urlType","HOUSE");
                startActivity(houseIntent);
                break;
            case "4":
                Intent planeIntent = new Intent(getApplicationContext(),HouseActivity.class);
                planeIntent.putExtra("urlType","PLANE");
                startActivity(planeIntent);
                break;
            case "5":
                Intent trainIntent = new Intent(getApplicationContext(),HouseActivity.class);
                trainIntent.putExtra("urlType","TRAIN");
                startActivity(trainIntent);
                break;
        }
    }
    /*
    加载图片
     */
    private void loadBadgeImages(){
        NetworkImageLoader imageLoader;
        // A new Volley queue is built on every call. The loop runs once per entry of
        // badgeImageUrls, and index i picks the matching case below.
        RequestQueue rq = Volley.newRequestQueue(MainActivity.this);
        for(int i=0;i<badgeImageUrls.length;i++){
            imageLoader = new NetworkImageLoader();
            ImageView im = new ImageView(MainActivity.this);
            im.setTag(badgeImageUrls[i]);
            switch (i){
                case 0:
                    // Each of the four badge URLs gets its own success and error listener pair.
                    // Index i goes to the listeners in this switch, so reordering badgeImageUrls
                    // changes which listener receives which image. Max width and height of 0 keep
                    // the decoded size unlimited. RGB_565 uses two bytes per pixel and drops
                    // alpha.
                    rq.add(new ImageRequest(badgeImageUrls[0],
                            new FirstBadgeBitmapListener(this),0, 0, Bitmap.Config.RGB_565,
                            new BadgeOneErrorListener(this)));
                    break;
                case 1:
                    rq.add(new ImageRequest(badgeImageUrls[1],
                            new BadgeOneBitmapListener(this),0, 0, Bitmap.Config.RGB_565,
                            new BadgeTwoErrorListener(this)));
                    break;
                case 2:
                    rq.add(new ImageRequest(badgeImageUrls[2],
                            new BadgeTwoBitmapListener(this),0, 0, Bitmap.Config.RGB_565,
                            new IgnoredMainErrorListener(this)));
                    break;
                case 3:
                    rq.add(new ImageRequest(badgeImageUrls[3],
                            new BadgeThreeBitmapListener(this),0, 0, Bitmap.Config.RGB_565,
                            new IgnoredSecondaryErrorListener(this)));
                    break;
               default:
                   break;
            }
        }
    }
    /**
     * Configures how JPush shows notifications before any other screen work depends on it.
     */
    private void initPush(){
        BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(getApplicationContext());
        builder.statusBarDrawable = R.drawable.ic_launcher;//设置通知图标
        builder.notificationFlags = Notification.FLAG_AUTO_CANCEL;  //设置为自动消失
        builder.notificationDefaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS; //设置为铃声、震动、呼吸灯闪烁的模式
        // Registered under builder id 1, so only pushes that name builder id 1 use this icon,
        // auto-cancel and the combined sound, vibration and light defaults.
        JPushInterface.setPushNotificationBuilder(1, builder);
    }
    /**
     * 初始化首页的imageview
     */
    private void initViews(){
        // Every id below must exist in either the main layout or the slide menu layout. A missing
        // id leaves a null field, and the setOnClickListener calls further down would then throw.
        planeImage = (ImageView)findViewById(R.id.im_main_plane);
        trainImage = (ImageView)findViewById(R.id.im_main_train);
        ticketImage = (ImageView)findViewById(R.id.im_main_ticket);
        houseImage = (ImageView)findViewById(R.id.im_main_house);
        insuranceImage = (ImageView)findViewById(R.id.im_main_insurcace);
        carImage = (ImageView)findViewById(R.id.im_main_car);
        carLijiImage = (ImageView)findViewById(R.id.im_main_liji);
        carYuyueImage = (ImageView)findViewById(R.id.im_main_yuyue);
        carRiziImage = (ImageView)findViewById(R.id.im_main_rizu);
        jiaobiaoImage1 = (ImageView)findViewById(R.id.im_main_jiaobiao1);
        jiaobiaoImage2 = (ImageView)findViewById(R.id.im_main_jiaobiao2);
        jiaobiaoImage3 = (ImageView)findViewById(R.id.im_main_jiaobiao3);
        jiaobiaoImage4 = (ImageView)findViewById(R.id.im_main_jiaobiao4);
        menuYueLayout = (LinearLayout)findViewById(R.id.menu_yue);
        menuBankCardLayout = (LinearLayout)findViewById(R.id.menu_yinhangka);
        menuVoucherLayout = (LinearLayout)findViewById(R.id.menu_daijinjuan);
        menuInvoiceLayout = (LinearLayout)findViewById(R.id.menu_fapiao);
        menuOrderLayout = (LinearLayout)findViewById(R.id.menu_dingdan);
        menuMessageLayout = (LinearLayout)findViewById(R.id.menu_message);
        main2HeadImage = (ImageView)findViewById(R.id.main2_head);
        menuHeadImage = (ImageView)findViewById(R.id.menu_head);
        menuPhone = (TextView)findViewById(R.id.menu_phone);
        menuSetLayout = (LinearLayout)findViewById(R.id.menu_set);
        cartificationImage = (ImageView)findViewById(R.id.im_slidemenu_cartification);
        banner = (ConvenientBanner)findViewById(R.id.main_ConvenientBanner);
        // Appends the intent's banner URLs after any restored from preferences, keeping bannerList
        // order.
        if(bannerListSize>0){
            for(int i=0;i<bannerListSize;i++){
                bannerUrls.add(bannerList.get(i).getUrl());
            }
        }
        menuYueLayout.setOnClickListener(this);
        menuBankCardLayout.setOnClickListener(this);
        menuVoucherLayout.setOnClickListener(this);
        menuInvoiceLayout.setOnClickListener(this);
        menuOrderLayout.setOnClickListener(this);
        menuMessageLayout.setOnClickListener(this);
        menuHeadImage.setOnClickListener(this);
        menuSetLayout.setOnClickListener(this);
        main2HeadImage.setOnClickListener(this);
        planeImage.setOnClickListener(this);
        trainImage.setOnClickListener(this);
        ticketImage.setOnClickListener(this);
        houseImage.setOnClickListener(this);
        insuranceImage.setOnClickListener(this);
        carImage.setOnClickListener(this);
        carLijiImage.setOnClickListener(this);
        carYuyueImage.setOnClickListener(this);
        carRiziImage.setOnClickListener(this);
        // Badge images are requested only after all views are bound.
        loadBadgeImages();
    }

    private void initBanner(){
        LogUtil.logError("log", "初始化轮播");
        // MainBannerFactory supplies a page holder for each URL in bannerUrls. Pages turn
        // automatically every 3000 ms.
        banner.setPages(new MainBannerFactory(this), bannerUrls)
                .setPageIndicator(new int[]{R.drawable.yuan_bai,R.drawable.yuan_huang})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                .setPageTransformer(ConvenientBanner.Transformer.DefaultTransformer)
                .startTurning(3000);
    }
    /**
     * The layout must contain tv_isorder_cancel and tv_isorder_ok; otherwise the focus calls below
     * throw on null. The true constructor argument makes the popup focusable so it receives key
     * events.
     */
    void showPopup(int layout){
        popupView = getLayoutInflater().inflate(layout, null);
        popupWindow4 = new PopupWindow(popupView,ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow4.setOutsideTouchable(true);
        // Giving PopupWindow a background drawable is what lets outside touches and the back key
        // dismiss it on older Android versions.
        popupWindow4.setBackgroundDrawable(new BitmapDrawable());
        // The window is dimmed to 0.6 before the popup appears; the dismiss listener set at the
        // end is attached to this same popup.
        setBackgroundAlpha(0.6f);
        popupWindow4.showAtLocation(popupView, Gravity.CENTER, 0, 0);
        TextView cancel = (TextView)popupView.findViewById(R.id.tv_isorder_cancel);
        TextView ok = (TextView)popupView.findViewById(R.id.tv_isorder_ok);
        cancel.setFocusableInTouchMode(true);//解除屏幕点击失去焦点，不然back问题会存在
        ok.setFocusable(true);
        cancel.setOnClickListener(new MainDismissClickListener(this));
        ok.setOnClickListener(new OrderStatusClickListener(this));
        popupWindow4.setOnDismissListener(new PopupDismissRestoreListener(this));
    }


    @Override
    public void onClick(View v) {
        // Every case except menu_fapiao first passes CommonUtils.checkLogin, and opens nothing
        // here when that returns false. Ids not listed are ignored.
        switch (v.getId()) {
            case R.id.im_main_plane:
                if(CommonUtils.checkLogin(getApplicationContext())){
                    Intent intent = new Intent(getApplicationContext(), HouseActivity.class);
                    intent.putExtra("urlType", "PLANE");
                    startActivity(intent);
                }

                break;
            case R.id.im_main_train:
                if(CommonUtils.checkLogin(getApplicationContext())){
                    // Only a stored "1" sends the train tile to HouseActivity with urlType TRAIN;
                    // any other value opens TrainActivity.
                    if(trainSwitch.equals("1")){
                        Intent intent = new Intent(getApplicationContext(), HouseActivity.class);
                        intent.putExtra("urlType", "TRAIN");
                        startActivity(intent);
                    }else {
                        Intent intent = new Intent(getApplicationContext(), TrainActivity.class);
                        startActivity(intent);
                    }
                }
                break;
            // The ticket tile opens the same screen as the plane tile.
            case R.id.im_main_ticket:
                if(CommonUtils.checkLogin(getApplicationContext())){
                    Intent intent = new Intent(getApplicationContext(), HouseActivity.class);
                    intent.putExtra("urlType", "PLANE");
                    startActivity(intent);
                }
                break;
            case R.id.im_main_house:
                if(CommonUtils.checkLogin(getApplicationContext())){
                    Intent intent = new Intent(getApplicationContext(), HouseActivity.class);
                    intent.putExtra("urlType", "HOUSE");
                    startActivity(intent);
                }

                break;
            case R.id.im_main_insurcace:
                if(CommonUtils.checkLogin(getApplicationContext())){
                    // A stored "1" opens ShoppingActivity; any other value opens TrainActivity.
                    if (shopSwitch.equals("1")){
                        Intent intent = new Intent(getApplicationContext(), ShoppingActivity.class);
                        startActivity(intent);
                    }else {
                        Intent intent = new Intent(getApplicationContext(),TrainActivity.class);
                        startActivity(intent);
                    }
                }
                break;
            case R.id.im_main_car:
                if(CommonUtils.checkLogin(getApplicationContext())){
                    Intent carIntent = new Intent(getApplicationContext(), CarActivity.class);
                    startActivity(carIntent);
                }
                break;
            // The liji, yuyue and rizu tiles all open CarActivity with radio 1, 2 and 3
            // respectively, while the plain car tile passes no radio extra.
            case R.id.im_main_liji:
                if(CommonUtils.checkLogin(getApplicationContext())){
                    Intent instantCarIntent = new Intent(getApplicationContext(), CarActivity.class);
                    instantCarIntent.putExtra("radio",1);
                    startActivity(instantCarIntent);
                }
                break;
            case R.id.im_main_yuyue:
                if(CommonUtils.checkLogin(getApplicationContext())){
                    Intent appointmentIntent = new Intent(getApplicationContext(), CarActivity.class);
                    appointmentIntent.putExtra("radio",2);
                    startActivity(appointmentIntent);
                }
                break;
            case R.id.im_main_rizu:
                if(CommonUtils.checkLogin(getApplicationContext())){
                    Intent dayRentIntent = new Intent(getApplicationContext(), CarActivity.class);
                    dayRentIntent.putExtra("radio",3);
                    startActivity(dayRentIntent);
                }
                break;
            case R.id.main2_head:
                if(CommonUtils.checkLogin(getApplicationContext())){
                    // This tap only opens the menu and never closes it.
                    if(!slidingMenu.isMenuShowing()){
                        slidingMenu.toggle();
                    }
                }
                break;
            case R.id.menu_head:
                if(CommonUtils.checkLogin(getApplicationContext())){
                    Intent personIntent = new Intent(getApplicationContext(),PersonActivity.class);
                    startActivity(personIntent);
                }
                break;
            case R.id.menu_yue:
                if(CommonUtils.checkLogin(getApplicationContext())){
                    Intent walletIntent = new Intent(getApplicationContext(),MyWalletActivity.class);
                    startActivity(walletIntent);
                }

                break;
            case R.id.menu_yinhangka:
                if(CommonUtils.checkLogin(getApplicationContext())){
                    Intent bankcardIntent = new Intent(getApplicationContext(),BankcardActivity.class);
                    startActivity(bankcardIntent);
                }
                break;
            case R.id.menu_daijinjuan:
                if(CommonUtils.checkLogin(getApplicationContext())){
                    Intent vouchersIntent = new Intent(getApplicationContext(),VouchersActivity.class);
                    startActivity(vouchersIntent);
                }

                break;
            // The only case that opens its screen without checkLogin.
            case R.id.menu_fapiao:
                Intent invoiceIntent = new Intent(getApplicationContext(),InvoiceActivity.class);
                startActivity(invoiceIntent);
                break;
            case R.id.menu_dingdan:
                if(CommonUtils.checkLogin(getApplicationContext())){
                    Intent orderIntent = new Intent(getApplicationContext(),OrderManageActivity.class);
                    startActivity(orderIntent);
                }
                break;
            case R.id.menu_message:
                if(CommonUtils.checkLogin(getApplicationContext())){
                    Intent messageIntent = new Intent(getApplicationContext(),MessageActivity.class);
                    startActivity(messageIntent);
                }
                break;
            case R.id.menu_set:
                if(CommonUtils.checkLogin(getApplicationContext())){
                    Intent setIntent = new Intent(getApplicationContext(),SetActivity.class);
                    startActivity(setIntent);
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(pageName);
        MobclickAgent.onResume(this);
        // Reread on every resume so a number stored by another screen is seen when the user
        // returns here.
        phoneNumber = getSharedPreferences("isFirst", MODE_PRIVATE).getString("phoneNumber", "");
        // Without a base URL, checkLoginState is skipped, and the loading dialog is not dismissed
        // on this path.
        if(!TextUtils.isEmpty(ApiUrls.getBaseUrl())){
            checkLoginState();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }


    @Override
    protected void onPause() {
        LogUtil.logError("log","zanting");
        MobclickAgent.onPageEnd(pageName);
        MobclickAgent.onPause(this);
        super.onPause();
    }

    @Override
    protected void onStop() {
        LogUtil.logError("log","tingzhi");
        // Closing the menu on stop makes the screen come back with the menu shut.
        if(slidingMenu.isMenuShowing()){
            slidingMenu.toggle();
        }
        showAd = false;//当退出该界面时，要把showAd设置为false
        super.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        LogUtil.logError("log", "chongxindakai");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // requestQueue exists only if requestCustomerDetail has run at least once.
        if (requestQueue != null) requestQueue.stop();
        LogUtil.logError("log","被销毁了");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode==KeyEvent.KEYCODE_BACK){
            // Example: with lastBackPressTime 0, a press at 10000 ms gives 10000 > 2000, so the
            // hint shows and 10000 is recorded. A press at 11500 gives 1500, which exits. A gap of
            // exactly 2000 also exits.
            if((System.currentTimeMillis()-lastBackPressTime)>2000){
                ToastUtils.show(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT);
                lastBackPressTime = System.currentTimeMillis();
                if(slidingMenu.isMenuShowing()){
                    slidingMenu.toggle();
                }
            }else{
                // Resetting the saved count means the next launch without an ad restores no banner
                // URLs.
                SpUtils.put(getApplicationContext(),"bannerListSize",0);
                stopService(new Intent(MainActivity.this, UpdateService.class));
                finish();
                Intent background = new Intent(Intent.ACTION_MAIN);
                background.addCategory(Intent.CATEGORY_HOME);
                background.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                MainActivity.this.startActivity(background);
                // The update service is stopped, this activity finished and the home screen
                // launched before System.exit(0) ends the whole process.
                System.exit(0);
            }
            // Returning true in both branches consumes the back key, so the default handling never
            // finishes the activity on its own.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent delivered to this running instance closes it instead of updating the
        // screen.
        finish();
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        // Writes each banner URL under save0, save1 and so on, and the count under the key "4".
        // The loop needs bannerList to hold bannerListSize entries.
        for(int i=0;i<bannerListSize;i++){
            outState.putString("save"+i,bannerList.get(i).getUrl());
            LogUtil.logError("log","保存前"+bannerList.get(i).getUrl());
        }
        outState.putInt("4",bannerListSize);
        LogUtil.logError("log","保存前"+bannerListSize);
    }

    /**
     * 判断网络并获取客户信息
     */
    private void checkLoginState(){
        // All three outcomes dismiss loadingDialog. With a phone number the detail request is only
        // enqueued, so the dialog closes before any response arrives. An empty phone number
        // restores the default head image.
        if(!CommonUtils.isNetworkAvailable(MainActivity.this)){
            ToastUtils.show(MainActivity.this, "网络连接失败，请检查网络",Toast.LENGTH_SHORT);
            loadingDialog.dismiss();//手机号为空或者网络没连接都应该去掉loading
        }else{
            if(!TextUtils.isEmpty(phoneNumber)){
                LogUtil.logError("log",phoneNumber+"$$$");
                requestCustomerDetail();
                loadingDialog.dismiss();
            }else{
                menuHeadImage.setImageResource(R.drawable.bg_touxiang);
                loadingDialog.dismiss();
            }
        }
    }
    private void requestCustomerDetail(){
        // Reuses requestQueue, creating it on first use. It posts a JSON body with sessionId and
        // clientNo; replies go to UserInfoResponseListener and errors to MainTimeoutErrorListener.
        String url = ApiUrls.baseUrl+"customer/detail";
        HashMap<String,Object> params = new HashMap<>();
        params.put("sessionId",sessionId2);
        params.put("clientNo", MainActivity.imei);
        JSONObject rq = new JSONObject(params);
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        JsonObjectRequest jr = new JsonObjectRequest(Request.Method.POST,url,rq,
                new UserInfoResponseListener(this),
                new MainTimeoutErrorListener(this));
        // The arguments set a 10000 ms timeout, zero retries and a backoff multiplier of 1.0,
        // which has no effect when there are no retries.
        jr.setRetryPolicy(new DefaultRetryPolicy(10000, 0,  1.0f));//设置超时事件之后不进行重试，不然会发送两次请求
        requestQueue.add(jr);
    }
    /*
     显示广告弹窗
     */
    final void showAdDialog(int layout){
        // Touching outside closes this dialog. The window is dimmed to 0.2 just before it is
        // shown.
        final Dialog dialog = new Dialog(MainActivity.this, R.style.loading_dialog);
        View view = LayoutInflater.from(MainActivity.this).inflate(R.layout.showad, null);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setGravity(Gravity.CENTER);
        // Copies the first picSize ad URLs for the slide view. For example, picSize 2 fills url[0]
        // and url[1] from adList, while picSize 0 gives an empty array.
        String[] url = new String[picSize];
        for(int i=0;i<picSize;i++){
            url[i]=adList.get(i).getUrl();
        }
        // The recharge image is loaded into an ImageView that is never attached to any layout, and
        // its URL is stored under "payImage".
        if(!TextUtils.isEmpty(cmbRechargeUrl)){
            new NetworkImageLoader().display(cmbRechargeUrl, new ImageView(MainActivity.this), null, true);
            SpUtils.put(this, "payImage", cmbRechargeUrl);
        }
        NorAdSlideShowView picView = (NorAdSlideShowView)view.findViewById(R.id.ad_viewpager);
        picView.setimageList(url);

        dialog.setOnDismissListener(new DialogDismissAlphaListener(this));
        setBackgroundAlpha(0.2f);
        dialog.show();
    }
    /*
    升级弹框
     */
    final void showUpdateDialog(int layout){
        // With both setCanceledOnTouchOutside and setCancelable set to false, neither outside taps
        // nor the back key close this dialog; only the two buttons act.
        final Dialog dialog = new Dialog(MainActivity.this, R.style.loading_dialog);
        View view = LayoutInflater.from(MainActivity.this).inflate(layout, null);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.getWindow().setGravity(Gravity.CENTER);

        dialog.setOnDismissListener(new DialogDismissRestoreListener(this));
        setBackgroundAlpha(0.2f);
        //更新
        Button updateSureBtn = (Button)view.findViewById(R.id.umeng_update_id_ok);
        Button updateCancelBtn = (Button)view.findViewById(R.id.umeng_update_id_cancel);
        TextView contentText = (TextView)view.findViewById(R.id.umeng_update_content);
        contentText.setText("是否更新");
        updateCancelBtn.setFocusableInTouchMode(true);//解除屏幕点击失去焦点，不然back问题会存在
        updateSureBtn.setFocusable(true);
        updateCancelBtn.setOnClickListener(new FinishClickListener(MainActivity.this));
        // The confirm listener receives the dialog itself, while the cancel listener receives only
        // the activity.
        updateSureBtn.setOnClickListener(new UpdateConfirmClickListener(MainActivity.this,dialog));
        dialog.show();
    }

    /*
    全屏显示提示弹窗
     */
    final void showHintPopup(int layout) {
        // The layout must contain im_hint_headok. This method shares popupView and popupWindow4
        // with showPopup, so opening one replaces the stored reference to the other.
        popupView = getLayoutInflater().inflate(layout, null);
        // MATCH_PARENT in both directions makes the hint cover the whole screen.
        popupWindow4 = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow4.setOutsideTouchable(true);
        popupWindow4.setBackgroundDrawable(new BitmapDrawable());
        setBackgroundAlpha(0.6f);
        popupWindow4.showAtLocation(popupView, Gravity.CENTER, 0, 0);
        hintHeadOkImage = (ImageView)popupView.findViewById(R.id.im_hint_headok);
        hintHeadOkImage.setOnClickListener(new PopupCloseClickListener(this));
        popupWindow4.setOnDismissListener(new PopupAlphaRestoreListener(this));
    }


    /**
     * 设置弹窗时的背景透明度
     *
     * @param range
     */
    void setBackgroundAlpha(float range) {
        // Alpha runs from 0.0 (transparent) to 1.0 (opaque); this class passes 0.6 for popups and
        // 0.2 for dialogs. Changing the LayoutParams object does nothing until it is written back
        // with setAttributes.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = range;
        getWindow().setAttributes(lp);
    }

    /**
     * 请求customer/present接口
     */
    private void requestPresent(){
        // Asks for the first page of at most 10 records, using a queue built just for this call.
        // Replies go to CurrentOrderResponseListener and errors to MainNetworkErrorListener.
        String url = ApiUrls.baseUrl+"customer/present";
        HashMap<String,Object> params = new HashMap<>();
        params.put("pageSize",10);
        params.put("pageNo",1);
        params.put("sessionId",sessionId2);
        params.put("clientNo", MainActivity.imei);
        JSONObject rq = new JSONObject(params);
        RequestQueue presentQueue = Volley.newRequestQueue(this);
        JsonObjectRequest jr = new JsonObjectRequest(Request.Method.POST,url,rq,
                new CurrentOrderResponseListener(this),
                new MainNetworkErrorListener(this));
        jr.setRetryPolicy(new DefaultRetryPolicy(10000, 0,  1.0f));//设置超时事件之后不进行重试，不然会发送两次请求
        presentQueue.add(jr);
    }



}

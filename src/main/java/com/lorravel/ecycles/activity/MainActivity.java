/*
 * Runs the home map screen of a vehicle-rental app. It shows the user's position and nearby
 * vehicles and parking areas on a Baidu map, starts, locks, unlocks and ends rides through the
 * server API, and hosts the side menu, avatar upload and update prompt. Location results reach
 * LocationReceiver, whose first result and each 60th after it call loadNearbyCars, which in turn
 * calls loadParkingLots. onResume reloads the login data and, for a logged-in user, calls
 * loadCurrentOrder, which starts a 60-second timer whose task calls refreshOrderStatus and redraws
 * the ride panel through showInUseInfo. Ending a ride runs showConfirmDialog, then finishRide,
 * endTrip and finishOrder, which opens the order details screen; every lockVehicle request sends
 * the shared orderId and the last position text.
 */
package com.lorravel.ecycles.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.RequiresApi;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolygonOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.baidu.mapapi.utils.DistanceUtil;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lorravel.ecycles.R;
import com.lorravel.ecycles.adapter.DialogListAdapter;
import com.lorravel.ecycles.api.ApiService;
import com.lorravel.ecycles.api.ApiServiceImpl;
import com.lorravel.ecycles.base.BaseActivity;
import com.lorravel.ecycles.bean.CarMessage;
import com.lorravel.ecycles.bean.CarMessages;
import com.lorravel.ecycles.bean.Login;
import com.lorravel.ecycles.bean.Order;
import com.lorravel.ecycles.bean.Scope;
import com.lorravel.ecycles.bean.UserInfo;
import com.lorravel.ecycles.bean.Version;
import com.lorravel.ecycles.callback.StringCallback;
import com.lorravel.ecycles.callback.ValueCallback;
import com.lorravel.ecycles.util.CommonUtils;
import com.lorravel.ecycles.util.ImageLoader;
import com.lorravel.ecycles.util.PrefsUtils;
import com.lorravel.ecycles.view.CircleImageView;
import com.lorravel.ecycles.view.ProgressHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps map, ride and dialog state in fields that the anonymous listeners and network callbacks
 * below read and write directly, so a field holds whatever the most recent callback stored in it.
 */
public class MainActivity extends BaseActivity {
    //主页控件
    private RelativeLayout unlockLayout;
    /**
     * unlockButtonText doubles as the ride flag for the main button: loadCurrentOrder,
     * refreshOrderStatus and payOrder set it to "End Trip", finishOrder and a logged-out onResume
     * set it back to the Unlock string, and the button's click handler compares against that exact
     * text.
     */
    private TextView unlockButtonText, lockStateText;
    private LinearLayout orderLayout;
    /**
     * Checked hides the ride panel orderLayout and unchecked shows it; the order code sets the
     * checked state and so drives the panel through the listener wired in initData.
     */
    private CheckBox orderToggle;
    private ImageView mineImage, centerImage, titleImage, locationImage, helpImage, serviceImage;//我的,中心,标题,我的位置,查看帮助,服务热线

    /**
     * Request codes matched in the onActivityResult switch; the scanner request uses the literal
     * 200 instead, and its result with result code 100 is handled before the switch.
     */
    private final int cameraRequestCode = 1;//拍照请求码
    private final int albumRequestCode = 0;//打开相册

    /**
     * Holds a PopupEdge ordinal rather than the enum; 0 is LEFT, and showLeftMenu compares it
     * against ordinal() to pick size, animation and anchor.
     */
    private int popupEdge = 0;//弹窗方向

    private CircleImageView headImage;//头像
    /**
     * Shared by showCallDialog and showPhotoDialog: each rebuilds the list before showing, and its
     * item listener reads entries by position, so the list belongs to whichever of the two dialogs
     * opened last.
     */
    private ArrayList<String> dialogItems;//弹窗数据
    /**
     * Read from preferences in initData and again in every onResume, so a login finished in
     * LoginActivity is picked up on return; an empty token means logged out, and getId() is sent
     * as the customer id in requests.
     */
    private Login.DataBean loginData;
    private Intent menuIntent;

    /**
     * Reused by the call dialog and the photo dialog; each opening replaces the reference, so
     * Cancel and item clicks dismiss the latest instance.
     */
    private AlertDialog bottomDialog;
    /**
     * Shared by showConfirmDialog and showUpdateDialog; endTrip and finishRide dismiss whatever
     * this field holds when their request succeeds.
     */
    private AlertDialog confirmDialog;
    private AlertDialog fareDialog;
    private AlertDialog bikeDialog;

    /**
     * centerLat and centerLng are written when a map status change finishes and read by the center
     * button; until that first happens they are 0.0.
     */
    private double centerLng;//地图中心的经度，用于周边搜索车辆
    private double centerLat;//地图中心的纬度，用于周边搜索车辆
    /**
     * Latest position from LocationReceiver; the heading listener reuses it to redraw the blue
     * dot, and the my-location button searches around it.
     */
    private double myLat;//当前定位的纬度
    private double myLng;//当前定位的经度

    /**
     * Heading shared by LocationReceiver, which stores the location's direction, and the
     * ShakeDetector listener, which overwrites it with its degree.
     */
    private float locationDirection;

    private ApiService api = new ApiServiceImpl();
    //地图相关类
    private MapView mapView;
    private BaiduMap baiduMap;
    private boolean firstLocation = true;//只在第一次定位时把地图移动到定位点
    //百度定位客户端
    private LocationClient locationClient;
    //百度定位监听
    public BDLocationListener locationListener = new LocationReceiver();

    private PopupWindow popupWindow;//弹窗

    //骑行中数据
    private TextView unlockText, lockText;
    /**
     * Filled by loadCurrentOrder and refreshOrderStatus, sent by each lockVehicle call and cleared
     * by finishOrder after a successful payment; a ride started through payOrder has "" here until
     * the first timer run fills it.
     */
    private String orderId = "";//订单号 等于"" 就表示没有订单
    /**
     * Last position as text, set on each location result and sent with every lockVehicle request;
     * both stay empty until the first result arrives.
     */
    private String longitudeText = "";//经度
    private String latitudeText = "";//纬度
    /**
     * Counts location results: the first loads nearby vehicles, then each multiple of 60 does
     * again; with the 1000 ms scan span from startLocation, results 60, 120 and so on come about a
     * minute apart when updates arrive on schedule. It is never reset, including when the title
     * button restarts location.
     */
    private int locationCount = 0;
    /**
     * Polls the order status; a java.util.Timer cannot schedule again once cancelled, so
     * startOrderTimer and the bike dialog's start button create a fresh one, while logout, endTrip
     * and onDestroy cancel it.
     */
    private Timer timer = new Timer();
    private TimerTask orderTask;
    private UserInfo.DataBean userInfo;

    /**
     * Written by LocationReceiver with the current position and overwritten in the map-change
     * listener with the last search point read from preferences.
     */
    private LatLng searchLatLng;

    /**
     * Formatted fare strings computed by showInUseInfo on each refresh and read later by the cost
     * panel's click handler, so they show the numbers of the last refresh rather than of the
     * click.
     */
    private String rideDistance, mileageFare;//公里和公里钱
    private String timeFare, totalFare, startFare;//时间钱,总费用,开锁钱

    //选择图片的路径
    private String picturePath;
    /**
     * Content URI from FileProvider for the file named by createPhotoFile, placed as EXTRA_OUTPUT
     * on the album intent.
     */
    private Uri photoUri;
    //拍照
    private File photoDir;
    /**
     * Set both by createPhotoFile and by the album branch of onActivityResult, so it holds
     * whichever of the two ran last.
     */
    private File photoFile;//图片 File

    private Bitmap photoBitmap;
    private Date photoDate;
    private String photoTimestamp = "";
    /**
     * Supplies heading changes in degrees; started in onStart, stopped in onStop, and given its
     * listener in initOrientationHelper.
     */
    private ShakeDetector orientationHelper;
    /**
     * Either "unlock" or "lock"; the lock button acts only in "unlock" state and the unlock button
     * only in "lock" state, and changeLockState changes it only on codes 10000 and 40000.
     */
    private String lockState = "unlock";//锁车默认未锁
    /**
     * Mode used when the heading listener rebuilds the location layer configuration;
     * LocationReceiver passes NORMAL directly instead.
     */
    private MyLocationConfiguration.LocationMode locationMode = MyLocationConfiguration.LocationMode.NORMAL;
    /**
     * Two-decimal pattern used for the fare and range texts; for example 3.456 becomes "3.46" and
     * 0.5 becomes "0.50".
     */
    private DecimalFormat decimalFormat;

    /**
     * Copies the map style JSON out of assets as a side effect, so the custom style path is set
     * before the layout id is returned.
     */
    @Override
    protected int getLayoutId() {
        loadCustomMapStyle(this, "custom_config.json");
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        // Created first because the dialogs and the ride panel format with it, and they can run as
        // soon as the listeners below exist.
        decimalFormat = new DecimalFormat("#0.00");
        unlockLayout = findViewById(R.id.rl_unlock);
        mineImage = findViewById(R.id.img_mine);
        centerImage = findViewById(R.id.img_cut);
        titleImage = findViewById(R.id.title);
        locationImage = findViewById(R.id.img_location);
        helpImage = findViewById(R.id.img_home_help);
        orderLayout = findViewById(R.id.ll_indent);
        unlockButtonText = findViewById(R.id.button_lock);
        lockStateText = findViewById(R.id.tv_lock);
        serviceImage = findViewById(R.id.img_service);
        orderToggle = findViewById(R.id.cb_order);


        //百度地图设置
        mapView = findViewById(R.id.map);
        //开启个性化地图
        MapView.setMapCustomEnable(true);
        //获取百度地图管理类
        baiduMap = mapView.getMap();
        // 设置为true启动显示定位蓝点
        baiduMap.setMyLocationEnabled(true);

    }

    /**
     * Starts the version check and location, creates the heading helper that onStart and onStop
     * use, loads the stored login, and wires the click and map listeners, which read loginData at
     * click time rather than capturing it.
     */
    @Override
    protected void initData() {
        checkVersion();

        //开始定位
        startLocation();
        initOrientationHelper();

        loginData = PrefsUtils.getLoginData(this);

        unlockLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Logged-out users go to the login screen; logged-in ones first refresh their user
                // record, with repeated taps dropped through CommonUtils.isFastClick.
                if (CommonUtils.isEmpty(loginData.getToken()))//判断是否登陆
                {
                    startActivity(new Intent(MainActivity.this, LoginActivity.class));//跳转到登陆界面
                } else if (!CommonUtils.isFastClick(1))//判断是否快速点击
                {
                    ProgressHelper.show(MainActivity.this, null, 1, false, true);
                    // Fetches the user record before deciding, so the certification check uses the
                    // server's current identityapprove value, and the response is saved to
                    // preferences for the side menu.
                    api.findUser(loginData.getId() + "", new StringCallback() {

                        @Override
                        public void onSuccess(final String response) {
                            ProgressHelper.dismiss();
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    try {
                                        JSONObject json = new JSONObject(response);
                                        if (json.getString("code").equals("10000")) {
                                            Gson gson = new Gson();
                                            PrefsUtils.saveUserInfo(MainActivity.this, response);
                                            UserInfo.DataBean userData = gson.fromJson(response, UserInfo.class).getData();
                                            // The button text is the ride state: "End Trip" opens
                                            // the confirm dialog with action 1, which settles
                                            // through finishRide; otherwise only identityapprove 1
                                            // may open the scanner, whose result returns to
                                            // onActivityResult with request code 200.
                                            if (unlockButtonText.getText().equals("End Trip")) {
                                                showConfirmDialog("Confirm end the trip ？", 1, "OK", "Cancel");
                                            } else {
                                                if (userData.getIdentityapprove() == 1) {
                                                    //跳转扫码界面
                                                    Intent intent = new Intent(MainActivity.this, ZxiActivity.class);
                                                    startActivityForResult(intent, 200);
                                                } else {
                                                    CommonUtils.showToast(MainActivity.this, "Please complete the certification information first");
                                                }
                                            }
                                        } else {
                                            // Any code other than 10000 just closes the progress
                                            // dialog, with no message shown.
                                            ProgressHelper.dismiss();
                                        }
                                    } catch (JSONException ex) {
                                        ex.printStackTrace();
                                        ProgressHelper.dismiss();
                                    }
                                }
                            });
                        }

                        @Override
                        public void onError(String msg) {
                            ProgressHelper.dismiss();
                        }
                    });
                }
            }
        });

        orderToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    orderToggle.setBackground(getResources().getDrawable(R.drawable.xianshi));
                    orderLayout.setVisibility(View.GONE);
                } else {
                    orderToggle.setBackground(getResources().getDrawable(R.drawable.yincang));
                    orderLayout.setVisibility(View.VISIBLE);
                }
            }
        });


        mineImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CommonUtils.isFastClick(1)) {
                    if (CommonUtils.isEmpty(loginData.getToken())) {//判断是否登陆
                        Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                        MainActivity.this.startActivity(intent);
                    } else {
                        // Refreshes the user record and then opens the side menu from the left
                        // edge.
                        loadUserInfo();
                    }
                }
            }
        });

        //中心点按钮 重新加载地图中心附近的车辆
        centerImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Searches around the last finished map center, not the user's position; both
                // values start at 0.0.
                loadNearbyCars("" + centerLat, "" + centerLng);
            }
        });

        helpImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isEmpty(loginData.getToken())) {
                    startActivity(new Intent(MainActivity.this, LoginActivity.class));
                } else {
                    startActivity(new Intent(MainActivity.this, HelpAndFeedbackActivity.class));
                }
            }
        });

        //服务热线点击事件
        serviceImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, AboutUniRideActivity.class);
                intent.putExtra("title", "1");
                startActivity(intent);
            }
        });

        //返回我的位置
        locationImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the overlays, reloads vehicles and parking around the last location
                // result, and animates to zoom 19 centred there.
                ProgressHelper.dismiss();
                //清除所有图层
                baiduMap.clear();
                LatLng latLng = new LatLng(myLat, myLng);
                //重新加载车辆
                loadNearbyCars("" + myLat, "" + myLng);
                //缩放地图比例尺
                MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(latLng).zoom(19).build());
                // 改变地图状态
                baiduMap.animateMapStatus(mapStatusUpdate);
            }
        });

        //点击标题重新定位
        titleImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops the current client and lets startLocation build and start a new one with
                // the same listener; firstLocation is already false, so this does not re-centre
                // the map, and locationCount keeps counting.
                locationClient.stop();
                startLocation();//开始定位
            }
        });


        //地图小车点击事件
        baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Only car markers carry extra info: addCarMarker stores the vehicle bean under
                // "info", while branch markers and polygons have none and are ignored. Offline
                // cars (status 0) open no dialog, and returning true consumes the click.
                if (marker.getExtraInfo() != null) {
                    CarMessage.DataBeanX.DataBean car = (CarMessage.DataBeanX.DataBean) marker.getExtraInfo().get("info");
                    if (car.getOnLineStatus() != 0) {
                        // Numbers are turned into strings with + "" because showBikeInfoDialog
                        // takes the scan path's string fields; deviceId and extra are passed
                        // empty.
                        showBikeInfoDialog(car.getPlateNumber(), car.getMinuteMoney() + "", car.getBatteryLift() + "", car.getPerOrderMoney() + "",
                                car.getMileageMoney() + "", "", car.getBatteryPer() + "", car.getId() + "", "");
                    }
                }
                return true;
            }
        });

        //百度地图状态监听
        baiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {
            }

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus, int i) {
            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {
            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                // Uses the target of the current map status as the new center.
                LatLng center = baiduMap.getMapStatus().target;
                Log.e("juli", mapStatus.toString());
                centerLat = center.latitude;//纬度
                centerLng = center.longitude;//经度
                double distance;
                // A stored value that does not parse, or any other exception in this block, is
                // caught and ignored, so no reload happens for that gesture.
                try {
                    // Compares against the last search point stored in preferences under "lat" and
                    // "lon", which the first location result and each reload here write.
                    searchLatLng = new LatLng(Double.parseDouble(PrefsUtils.getString(MainActivity.this, "lat")),
                            Double.parseDouble(PrefsUtils.getString(MainActivity.this, "lon")));
                    searchLatLng = new LatLng(Double.parseDouble(PrefsUtils.getString(MainActivity.this, "lat")),
                            Double.parseDouble(PrefsUtils.getString(MainActivity.this, "lon")));
                    distance = DistanceUtil.getDistance(searchLatLng, center);
                    //与上次搜索的位置相差超过1公里才重新加载车辆
                    if (distance > 1000) {
                        ProgressHelper.dismiss();
                        Log.e("httputils", distance + "");
                        PrefsUtils.putString(MainActivity.this, "lat", centerLat + "");
                        PrefsUtils.putString(MainActivity.this, "lon", centerLng + "");
                        loadNearbyCars("" + centerLat, "" + centerLng);
                    }
                } catch (Exception ex) {

                }
            }
        });

        //隐藏地图缩放控件
        mapView.showZoomControls(false);
    }

    //把个性化地图配置文件从assets复制到应用目录并设置路径
    private void loadCustomMapStyle(Context context, String styleJsonName) {
        // Reads the whole asset into memory, writes it to the app's files directory under the same
        // name, and then points MapView at that copy.
        FileOutputStream outputStream = null;
        InputStream inputStream = null;
        String parentPath = null;
        try {
            inputStream = context.getAssets().open(styleJsonName);
            // The buffer is sized from available() and filled with a single read.
            byte[] buffer = new byte[inputStream.available()];
            inputStream.read(buffer);

            parentPath = context.getFilesDir().getAbsolutePath();
            File file = new File(parentPath + "/" + styleJsonName);
            // An old copy is deleted and the file recreated, so each launch writes the asset's
            // current content.
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();

            outputStream = new FileOutputStream(file);
            outputStream.write(buffer);

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // The path is set after the streams close in finally, whether or not the copy went
        // through.
        MapView.setCustomMapStylePath(parentPath + "/" + styleJsonName);
    }

    //点击弹出资料窗
    protected void showLeftMenu() {
        // Inflates a fresh menu view each time it is shown; loadUserInfo calls this right after
        // saving the refreshed user record.
        View contentView = getLayoutInflater().inflate(R.layout.left_screen_item, null);

        // BOTTOM gets a full-width, content-high window; LEFT, RIGHT and TOP get a content-wide,
        // full-height one. The last argument makes the window focusable.
        if (PopupEdge.BOTTOM.ordinal() == popupEdge) {
            popupWindow = new PopupWindow(contentView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        } else {
            popupWindow = new PopupWindow(contentView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.MATCH_PARENT, true);
        }

        // Each handled edge uses the same fade animation; TOP matches none of these branches.
        if (PopupEdge.LEFT.ordinal() == popupEdge) {
            popupWindow.setAnimationStyle(R.style.AnimationRightFade);
        } else if (PopupEdge.RIGHT.ordinal() == popupEdge) {
            popupWindow.setAnimationStyle(R.style.AnimationRightFade);
        } else if (PopupEdge.BOTTOM.ordinal() == popupEdge) {
            popupWindow.setAnimationStyle(R.style.AnimationRightFade);
        }

        //这个是为了点击“返回Back”也能使其消失，并且并不会影响你的背景
        ColorDrawable dw = new ColorDrawable(Color.WHITE);
        popupWindow.setBackgroundDrawable(dw);

        // LEFT and RIGHT anchor 500 pixels down on their side and BOTTOM centres along the bottom
        // edge; for TOP the window is built but not shown.
        if (PopupEdge.LEFT.ordinal() == popupEdge) {
            //默认显示页面和显示位置
            popupWindow.showAtLocation(getLayoutInflater().inflate(R.layout.activity_main, null), Gravity.LEFT, 0, 500);
        } else if (PopupEdge.RIGHT.ordinal() == popupEdge) {
            popupWindow.showAtLocation(getLayoutInflater().inflate(R.layout.activity_main, null), Gravity.RIGHT, 0, 500);
        } else if (PopupEdge.BOTTOM.ordinal() == popupEdge) {
            popupWindow.showAtLocation(getLayoutInflater().inflate(R.layout.activity_main, null), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
        // 监听弹出窗口关闭事件
        popupWindow.setOnDismissListener(new PopupDismissListener());

        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves touches to the child views.
                return false;
            }
        });

        //头像
        headImage = contentView.findViewById(R.id.img_head);
        headImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPhotoDialog();//调用头像方法
            }
        });

        RelativeLayout accountLayout = contentView.findViewById(R.id.rl_Account);
        RelativeLayout callLayout = contentView.findViewById(R.id.rl_Call);
        RelativeLayout couponsLayout = contentView.findViewById(R.id.rl_Coupons);
        RelativeLayout helpLayout = contentView.findViewById(R.id.rl_Help);
        RelativeLayout settingsLayout = contentView.findViewById(R.id.rl_Settings);
        RelativeLayout tripsLayout = contentView.findViewById(R.id.rl_Trips);

        TextView moneyText = contentView.findViewById(R.id.tv_money);
        ImageView certifiedBackImage = contentView.findViewById(R.id.img_Certified_back);
        final ImageView certifiedImage = contentView.findViewById(R.id.img_Certified);
        RelativeLayout certificationLayout = contentView.findViewById(R.id.rl_In_certification);
        TextView nameText = contentView.findViewById(R.id.name);
        //设置用户名字，余额
        userInfo = PrefsUtils.getUserInfoData(MainActivity.this);
        nameText.setText(userInfo.getName());
        moneyText.setText("RM " + userInfo.getStrMoney());

        //拼接头像图片路径
        String headPath = ApiServiceImpl.BASE_URL + userInfo.getImgpath();
        Log.e("paths", headPath);
        ImageLoader.load(this, headPath, headImage);
        //判断用户的验证状态
        if (loginData.getIdentityapprove() == 1) {
            certifiedImage.setImageResource(R.mipmap.certified);
        } else if (loginData.getIdentityapprove() == 2) {
            certifiedImage.setImageResource(R.mipmap.img_weirenzheng);
        } else if (loginData.getIdentityapprove() == 3) {
            certifiedImage.setImageResource(R.mipmap.img_weifukuan);
        } else if (loginData.getIdentityapprove() == 0) {
            certifiedImage.setImageResource(R.mipmap.img_weirenzheng);
        }
        certificationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same values route the certification row: 0 and 2 open CertificationActivity
                // and 3 opens TopUpActivity, each closing the menu, while 1 only makes the icon
                // visible and keeps the menu open.
                if (loginData.getIdentityapprove() == 0) {
                    Intent intent = new Intent(MainActivity.this, CertificationActivity.class);
                    startActivity(intent);
                    popupWindow.dismiss();
                } else if (loginData.getIdentityapprove() == 3) {
                    Intent intent = new Intent(MainActivity.this, TopUpActivity.class);
                    startActivity(intent);
                    popupWindow.dismiss();
                } else if (loginData.getIdentityapprove() == 2) {
                    Intent intent = new Intent(MainActivity.this, CertificationActivity.class);
                    startActivity(intent);
                    popupWindow.dismiss();
                } else if (loginData.getIdentityapprove() == 1) {
                    certifiedImage.setVisibility(View.VISIBLE);
                }
            }
        });

        // Help and coupons leave the menu open behind the new screen; settings, account and trips
        // dismiss it.
        helpLayout.setOnClickListener(new View.OnClickListener() {
            //帮助
            @Override
            public void onClick(View v) {
                menuIntent = new Intent(MainActivity.this, HelpAndFeedbackActivity.class);
                startActivity(menuIntent);
            }
        });
        couponsLayout.setOnClickListener(new View.OnClickListener() {
            //优惠券
            @Override
            public void onClick(View v) {
                menuIntent = new Intent(MainActivity.this, CouponsActivity.class);
                startActivity(menuIntent);
            }
        });

        //设置
        settingsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuIntent = new Intent(MainActivity.this, SettingsActivity.class);
                startActivity(menuIntent);
                popupWindow.dismiss();
            }
        });
        //账号
        accountLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuIntent = new Intent(MainActivity.this, AccountActivity.class);
                startActivity(menuIntent);
                popupWindow.dismiss();
            }
        });
        //行程
        tripsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuIntent = new Intent(MainActivity.this, TripsActivity.class);
                startActivity(menuIntent);
                popupWindow.dismiss();
            }
        });
        //客服电话号码
        callLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The user record's address field is used as the phone text and parsed by
                // showCallDialog.
                showCallDialog(userInfo.getAddress());
            }
        });
    }

    /**
     * Sets the alpha of the whole activity window; the popup's dismiss listener passes 1.0 to
     * restore full opacity.
     */
    public void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.alpha = alpha;
        getWindow().setAttributes(layoutParams);
    }

    /**
     * 拨打客服电话
     */
    public void showCallDialog(String phone) {
        // The dialog is shown first and its window restyled afterwards: bottom gravity,
        // transparent surround, slide animation and the dialog_base layout at full width.
        bottomDialog = new AlertDialog.Builder(MainActivity.this).create();
        bottomDialog.show();
        //默认底部
        bottomDialog.getWindow().setGravity(Gravity.BOTTOM);
        //点击空白区域可以关闭
        bottomDialog.setCanceledOnTouchOutside(true);
        //设置空白区域透明
        bottomDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        bottomDialog.getWindow().setWindowAnimations(R.style.BottomAnimation);
        bottomDialog.getWindow().setContentView(R.layout.dialog_base);
        bottomDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        TextView close = bottomDialog.getWindow().findViewById(R.id.tv_cancle);

        //先设置文本 再设置监听
        close.setText("Cancel");

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.dismiss();
            }
        });
        ListView list = bottomDialog.getWindow().findViewById(R.id.lv_base);

        DialogListAdapter adapter = new DialogListAdapter(MainActivity.this);
        dialogItems = new ArrayList<>();


        //多个号码用 or 分隔
        if (!phone.contains("or")) {
            dialogItems.add(phone);
        } else {
            dialogItems.add(phone.split("or")[0]);
            dialogItems.add(phone.split("or")[1]);
        }

        adapter.setData(dialogItems);
        list.setAdapter(adapter);

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:

                        // ACTION_CALL dials straight away instead of opening the dialer, which
                        // needs the CALL_PHONE permission; item 1 exists only when the split
                        // produced a second number.
                        Intent intent = new Intent(Intent.ACTION_CALL);
                        intent.setData(Uri.parse("tel:" + dialogItems.get(0)));
                        startActivity(intent);
                        bottomDialog.dismiss();
                        break;
                    case 1:
                        Intent intent1 = new Intent(Intent.ACTION_CALL);
                        intent1.setData(Uri.parse("tel:" + dialogItems.get(1)));
                        startActivity(intent1);
                        bottomDialog.dismiss();
                        break;
                }
            }
        });
    }

    /**
     * 头像：拍照或相册
     */
    public void showPhotoDialog() {

        bottomDialog = new AlertDialog.Builder(MainActivity.this).create();
        bottomDialog.show();

        bottomDialog.getWindow().setGravity(Gravity.BOTTOM);
        bottomDialog.setCanceledOnTouchOutside(true);

        bottomDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        bottomDialog.getWindow().setWindowAnimations(R.style.BottomAnimation);
        bottomDialog.getWindow().setContentView(R.layout.dialog_base);

        bottomDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);


        TextView close = bottomDialog.getWindow().findViewById(R.id.tv_cancle);

        close.setText("Cancel");

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.dismiss();
            }
        });
        ListView list = bottomDialog.getWindow().findViewById(R.id.lv_base);

        DialogListAdapter adapter = new DialogListAdapter(MainActivity.this);
        dialogItems = new ArrayList<>();

        dialogItems.add("Taking pictures");
        dialogItems.add("Photo album");

        adapter.setData(dialogItems);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        //拍照
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        startActivityForResult(intent, cameraRequestCode);
                        bottomDialog.dismiss();
                        break;
                    case 1:
                        //打开图库
                        Intent albumIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        // A file name from createPhotoFile is turned into a FileProvider URI and
                        // set as EXTRA_OUTPUT; the album branch of onActivityResult reads the
                        // picked image from data.getData() instead.
                        photoUri = FileProvider.getUriForFile(MainActivity.this, "com.lorravel.ecycles.fileProvider", createPhotoFile());
                        albumIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                        startActivityForResult(albumIntent, albumRequestCode);
                        bottomDialog.dismiss();
                        break;
                }
            }
        });
    }


    /**
     * 扫码和头像图片的返回都在这里
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // A result with no intent ends here, for all three request codes.
        if (data == null) {
            return;
        }

        //扫描二维码
        if (requestCode == 200 && resultCode == 100) {
            loadCarDetail(data.getStringExtra("data"));
        }

        // Code 200 is handled above and falls to default here.
        switch (requestCode) {
            case albumRequestCode:
                //相册中选取
                Uri selectedImage = data.getData();
                if (null != selectedImage) {
                    String[] filePathColumn = {MediaStore.Images.Media.DATA};
                    // The DATA column holds a file-system path. It is passed to BitmapFactory,
                    // Glide and the upload. An entry without a path is skipped, and the cursor is
                    // closed either way.
                    Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                    // Only the first row is read, and columnIndex comes from the DATA column
                    // requested above.
                    try {
                        cursor.moveToFirst();
                        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);//获取列名为DATA的列的索引值
                        picturePath = cursor.getString(columnIndex);
                        if (picturePath != null) {
                            photoFile = new File(picturePath);
                            photoBitmap = BitmapFactory.decodeFile(picturePath);
                            Glide.with(this).load(picturePath).into(headImage);
                            uploadPhoto(picturePath);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        cursor.close();
                    }
                }
                break;
            case cameraRequestCode:
                //拍照获取图片
                Bitmap photo = null;
                Uri uri = data.getData();
                // The returned URI's path is tried first as a file; if that gives nothing, the
                // bitmap in the extras is used, and with no extras the method shows a toast and
                // returns.
                if (uri != null) {
                    photo = BitmapFactory.decodeFile(uri.getPath());
                }
                if (photo == null) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        photo = (Bitmap) bundle.get("data");
                    } else {
                        Toast.makeText(MainActivity.this, "拍照失败", Toast.LENGTH_LONG).show();
                        return;
                    }
                }
                FileOutputStream fileOutputStream = null;
                try {
                    // 获取 SD 卡根目录
                    String saveDir = Environment.getExternalStorageDirectory() + "/meitian_photos";
                    // 新建目录
                    File dir = new File(saveDir);
                    if (!dir.exists()) {
                        dir.mkdir();
                    }
                    // 生成文件名
                    SimpleDateFormat format = new SimpleDateFormat("yyyyMMddssSSS");
                    String filename = "MT" + (format.format(new Date())) + ".png";
                    // 新建文件
                    File file = new File(saveDir, filename);
                    // 打开文件输出流
                    fileOutputStream = new FileOutputStream(file);
                    // 压缩并生成图片文件
                    photo.compress(Bitmap.CompressFormat.PNG, 30, fileOutputStream);
                    // 相片的完整路径
                    String path = file.getPath();
                    File savedFile = new File(path);
                    // 图片大小检查，目前不做限制
                    if (Double.parseDouble(String.format(Locale.US, "%.1f", (double) savedFile.length() / 1024)) > 2048) {
                    }
                    // Shows the saved PNG in the menu's avatar and then uploads its path.
                    Glide.with(this).load(path).into(headImage);
                    uploadPhoto(path);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (fileOutputStream != null) {
                        try {
                            fileOutputStream.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;

            default:
                break;
        }
    }


    //生成图片保存到外部存储卡中
    private File createPhotoFile() {
        // Builds a File object without creating the file; the pattern gives 14 digits plus ".jpg",
        // so two calls in the same second return the same name. It sets photoDir, photoDate,
        // photoTimestamp and photoFile as it goes, and returns null when external storage is not
        // mounted.
        if (isSdCardMounted()) {
            photoDir = new File("/sdcard/YhshImage/");
            if (!photoDir.exists()) {
                photoDir.mkdirs();
            }
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
            photoDate = new Date();
            photoTimestamp = format.format(photoDate);
            String picName = photoTimestamp + ".jpg";
            photoFile = new File(photoDir, picName);
            return photoFile;
        }
        Log.e("sd", "is not load");
        return null;
    }


    /**
     * 存储卡是否挂载
     */
    private boolean isSdCardMounted() {
        // Compares the storage state with MEDIA_MOUNTED, so a read-only mount counts as not
        // mounted.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }


    /**
     * 图片上传
     */
    private void uploadPhoto(final String filePath) {
        // First step of a two-step avatar change: on code 10000 the upload answers with the
        // server-side path under "data", and updateAvatar then stores that path on the user. Other
        // codes show the server message, and network errors are only logged.
        api.uploadHeadImage(filePath, new StringCallback() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    if (object.getString("code").equals("10000")) {
                        updateAvatar(object.getString("data"));
                    } else {
                        CommonUtils.showToast(MainActivity.this, object.getString("message"));
                    }
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onError(String msg) {
                Log.e("httpUtils", msg.toString());
            }
        });
    }

    private void updateAvatar(String filePath) {
        // The progress dialog is not cancelable. It closes on every answer and on error.
        ProgressHelper.show(this, null, 1, false, false);
        // Links the uploaded path to the customer id; nothing local changes, so the menu shows the
        // new image from the next user-record refresh or from the image already loaded in
        // onActivityResult.
        api.saveHeadImage(loginData.getId() + "", filePath, new StringCallback() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject data = new JSONObject(response);
                    if (data.getString("code").equals("10000")) {
                        ProgressHelper.dismiss();
                    } else {
                        ProgressHelper.dismiss();
                        CommonUtils.showToast(MainActivity.this, data.getString("message"));
                    }
                } catch (JSONException ex) {
                    ex.printStackTrace();
                    ProgressHelper.dismiss();
                }
            }

            @Override
            public void onError(String msg) {
                ProgressHelper.dismiss();
            }
        });
    }

    /**
     * Saves the full response to preferences, copies identityapprove and imgpath into the
     * in-memory loginData only, then opens the menu from the left edge; a non-10000 code shows the
     * server message instead.
     */
    private void loadUserInfo() {
        api.findUser(loginData.getId() + "", new StringCallback() {
            @Override
            public void onSuccess(final String response) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject json = new JSONObject(response);
                            if (json.getString("code").equals("10000")) {
                                Gson gson = new Gson();
                                PrefsUtils.saveUserInfo(MainActivity.this, response);
                                UserInfo.DataBean userData = gson.fromJson(response, UserInfo.class).getData();
                                loginData.setIdentityapprove(userData.getIdentityapprove());
                                loginData.setImgpath(userData.getImgpath());
                                popupEdge = PopupEdge.LEFT.ordinal();
                                showLeftMenu();
                            } else {
                                CommonUtils.showToast(MainActivity.this, json.getString("message"));
                            }
                        } catch (JSONException ex) {
                            ex.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onError(String msg) {
                ProgressHelper.dismiss();
            }
        });
    }


    //点击车辆
    public void showBikeInfoDialog(final String plateNumber, String minuteMoney, String batteryLift, String perOrderMoney, String mileageMoney, String deviceId, String batteryPer, final String bikeId, String extra) {
        // Called from a car marker, with numbers turned to strings, and from loadCarDetail, with
        // the scan record's strings; the numeric fields are parsed with Double.parseDouble, so
        // text that is not a number throws here.
        bikeDialog = new AlertDialog.Builder(MainActivity.this).create();
        bikeDialog.show();

        //默认底部
        bikeDialog.getWindow().setGravity(Gravity.BOTTOM);
        // Outside taps do not close it; the cancel text or a successful payOrder dismisses it.
        bikeDialog.setCanceledOnTouchOutside(false);

        //设置空白区域透明
        bikeDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        bikeDialog.getWindow().setWindowAnimations(R.style.BottomAnimation);
        bikeDialog.getWindow().setContentView(R.layout.dialog_bottom);

        bikeDialog.getWindow().setLayout(CommonUtils.getScreenWidth(this), ViewGroup.LayoutParams.WRAP_CONTENT);

        TextView close = bikeDialog.getWindow().findViewById(R.id.tv_bottom_cancel);
        TextView start = bikeDialog.getWindow().findViewById(R.id.tv_bottom_start);

        TextView plateText = bikeDialog.getWindow().findViewById(R.id.PlateNumber);
        TextView rangeText = bikeDialog.getWindow().findViewById(R.id.batteryPer);
        TextView batteryText = bikeDialog.getWindow().findViewById(R.id.BatteryLift);
        TextView messageText = bikeDialog.getWindow().findViewById(R.id.tv_message);
        LinearLayout bottomGroup = bikeDialog.getWindow().findViewById(R.id.bottom_group);

        plateText.setText("Bike ID:" + plateNumber);
        //剩余里程 = 满电续航 * 电量百分比
        double range = Double.parseDouble(batteryLift) * Double.parseDouble(batteryPer) / 100.0;
        rangeText.setText("Range:" + decimalFormat.format(range) + "km");
        batteryText.setText("Battery:" + batteryPer + "%");
        // With per-order 1, mileage 0.5 and minute 0.2 this reads "Total
        // Fare:RM1.00+RM0.50/km+RM0.20/min".
        messageText.setText("Total Fare:RM" + decimalFormat.format(Double.parseDouble(perOrderMoney)) + "+RM" + decimalFormat.format(Double.parseDouble(mileageMoney)) + "/km+RM" + decimalFormat.format(Double.parseDouble(minuteMoney)) + "/min");

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bikeDialog.dismiss();
            }
        });

        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A new Timer replaces the field before the request; on success startOrderTimer
                // cancels and replaces it again.
                timer = new Timer();
                if (TextUtils.isEmpty(loginData.getToken())) {//判断是否登陆
                    startActivity(new Intent(MainActivity.this, LoginActivity.class));
                } else {
                    // Sends type "1" for this vehicle id; payOrder shows the server message when
                    // the start fails.
                    payOrder(bikeId, "1");
                }
            }
        });
    }

    //骑行中界面
    public void showInUseInfo(final int freeTime, final int freeDistance, final String deviceId, String plateNumber, String batteryLift, String batteryPer,
                              final double orderRange, final long createDate, final double minuteMoney, final double perOrderMoney, final double mileageMoney) {

        // createDate is an epoch time in milliseconds; the elapsed time is cut down to whole
        // minutes, so 125,000 ms counts as 2.
        long elapsed = System.currentTimeMillis() - createDate;//从开始到现在已经过去的时间
        final int minute = (int) (elapsed / 1000 / 60);//转换成分钟

        // The end time in the summary is the time of this refresh, not of the later click.
        final String endTime = CommonUtils.formatShortTime(System.currentTimeMillis());
        final String startTime = CommonUtils.formatShortTime(createDate);

        // Views come from the activity layout and are looked up again on every refresh; unlockText
        // and lockText are kept in fields for changeLockState.
        TextView costText = findViewById(R.id.tv_in_use_cost);//车费
        unlockText = findViewById(R.id.tv_in_use_unlock);
        lockText = findViewById(R.id.tv_in_use_lock);
        TextView numberText = findViewById(R.id.tv_in_use_number);
        TextView distanceText = findViewById(R.id.tv_in_use_distance);
        TextView allMoneyText = findViewById(R.id.tv_all_money);
        TextView timeText = findViewById(R.id.tv_time);
        TextView batteryText = findViewById(R.id.tv_in_use_electric_quantity);

        numberText.setText(plateNumber);//车号
        // This label shows the battery-range value, not the distance ridden.
        distanceText.setText((decimalFormat.format(Double.parseDouble(batteryLift))) + "km");
        batteryText.setText(batteryPer + "%");//电池百分比

        // With mileageMoney 0.5, orderRange 3.2, 12 minutes, minuteMoney 0.2 and perOrderMoney 1,
        // the distance fare is RM 1.60, the time fare RM 2.40, the start fare RM 1.00 and the
        // total RM 5.00.
        rideDistance = decimalFormat.format(orderRange);//骑行里程
        mileageFare = "RM " + decimalFormat.format(mileageMoney * orderRange);//公里钱
        timeFare = "RM " + decimalFormat.format(minute * minuteMoney);//时间钱
        double baseFare = (mileageMoney * orderRange) + (perOrderMoney);//公里钱加开锁钱
        double total = baseFare + (minute * minuteMoney);//总和
        totalFare = "RM " + decimalFormat.format(total);
        startFare = "RM " + decimalFormat.format((perOrderMoney));//每次开锁钱

        // Each refresh resets the buttons to white unlock and yellow lock, the same pair
        // changeLockState sets after a successful unlock.
        unlockText.setBackground(getResources().getDrawable(R.drawable.bg_06));//白
        lockText.setBackground(getResources().getDrawable(R.drawable.bg_05));//黄

        //免费时间和免费距离内不收费
        if ((minute < freeTime) & (orderRange * 1000 < freeDistance)) {
            timeText.setText("Distance " + (orderRange) + "km " + (minute) + "min");
            allMoneyText.setText("RM 0.00");
        } else {
            allMoneyText.setText("RM " + decimalFormat.format(total));
            timeText.setText("Distance " + (orderRange) + "km " + (minute) + "min");
        }

        // The click repeats the free check with the captured values and opens the summary, with
        // zero amounts inside the free limits.
        costText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((minute < freeTime) & (orderRange * 1000 < freeDistance)) {
                    showTripSummaryDialog(startTime, endTime, "RM 0.00", rideDistance, "RM 0.00", "RM 0.00", "RM 0.00");
                } else {
                    showTripSummaryDialog(startTime, endTime, timeFare, rideDistance, mileageFare, startFare, totalFare);
                }

            }
        });

        // Locking sends type "2" and is offered only while the state is "unlock"; the unlock
        // button below sends "1" only while it is "lock".
        lockText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lockState.equals("unlock")) {
                    changeLockState(deviceId, "2");
                }
            }
        });

        unlockText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lockState.equals("lock")) {
                    changeLockState(deviceId, "1");
                }
            }
        });
    }

    //骑行中——>点击车费
    public void showTripSummaryDialog(String startTime, String endTime, String timeMoney, String distance, String distanceMoney, String startMoney, String totalMoney) {
        // Display only: the caller passes formatted strings, and both the fare text and OK just
        // close the dialog.
        fareDialog = new AlertDialog.Builder(MainActivity.this).create();
        fareDialog.show();

        // 点击背景不消失
        fareDialog.setCanceledOnTouchOutside(false);
        // Ninety percent of the screen width, for example 972 px on a 1080 px screen, centred with
        // a transparent surround.
        fareDialog.getWindow().setLayout((int) (CommonUtils.getScreenWidth(this) * 0.9), ViewGroup.LayoutParams.WRAP_CONTENT);
        // 居中
        fareDialog.getWindow().setGravity(Gravity.CENTER);

        // 白色框之外的区域是透明的
        fareDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        // 布局界面
        fareDialog.getWindow().setContentView(R.layout.dialog_in_use_three);

        TextView timeText = fareDialog.getWindow().findViewById(R.id.time);//时间
        timeText.setText(startTime + "~" + endTime);
        TextView timeMoneyText = fareDialog.getWindow().findViewById(R.id.time_money);//时间钱
        timeMoneyText.setText(timeMoney);
        TextView distanceText = fareDialog.getWindow().findViewById(R.id.distance);//公里
        distanceText.setText("Distance(" + distance + ")KM");
        TextView startMoneyText = fareDialog.getWindow().findViewById(R.id.start_money);//开锁钱
        startMoneyText.setText(startMoney);
        TextView distanceMoneyText = fareDialog.getWindow().findViewById(R.id.distance_money);//公里钱
        distanceMoneyText.setText(distanceMoney);
        TextView totalMoneyText = fareDialog.getWindow().findViewById(R.id.total_money);//总费用
        totalMoneyText.setText(totalMoney);

        //车费
        TextView fareText = fareDialog.getWindow().findViewById(R.id.tv_in_use_three_cost);
        // ok
        TextView ok = fareDialog.getWindow().findViewById(R.id.tv_ok);
        fareText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fareDialog.dismiss();
            }
        });

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fareDialog.dismiss();
            }
        });
    }

    /**
     * 结束行程确认框
     * action 为 1 时先结算订单，否则直接结束订单
     */
    public void showConfirmDialog(final String title, final int action, String okText, String cancelText) {

        // Action 1 goes through finishRide, whose success calls endTrip; any other action calls
        // endTrip directly. Both send the current orderId, and the OK and Cancel texts come from
        // the caller.
        confirmDialog = new AlertDialog.Builder(MainActivity.this).create();
        confirmDialog.show();

        // 点击背景不消失
        confirmDialog.setCanceledOnTouchOutside(false);
        confirmDialog.getWindow().setLayout((int) (CommonUtils.getScreenWidth(this) * 0.9), ViewGroup.LayoutParams.WRAP_CONTENT);

        confirmDialog.getWindow().setGravity(Gravity.CENTER);
        // 白色框之外的区域是透明的
        confirmDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);

        confirmDialog.getWindow().setContentView(R.layout.dialog_in_use_three_ok);

        TextView cancel = confirmDialog.getWindow().findViewById(R.id.tv_ok_Cancel);
        TextView titleText = confirmDialog.getWindow().findViewById(R.id.tv_title);
        TextView subtitleText = confirmDialog.getWindow().findViewById(R.id.tv_titles);
        TextView ok = confirmDialog.getWindow().findViewById(R.id.tv_in_use_three_OK);
        cancel.setText(cancelText);
        ok.setText(okText);
        titleText.setText(title);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (action == 1) {
                    finishRide(orderId, "3", "-1");
                    confirmDialog.dismiss();
                } else {
                    endTrip(orderId, "3");
                    confirmDialog.dismiss();
                }
            }
        });
    }

    /*
     百度地图开始定位,显示定位图标并获取定位信息
     */
    private void startLocation() {

        //百度地图定位客户端
        locationClient = new LocationClient(this);
        //注册定位监听
        locationClient.registerLocationListener(locationListener);
        //百度定位配置
        LocationClientOption option = new LocationClientOption();
        //打开GPS
        option.setOpenGps(true);
        //需要位置语义化结果
        option.setIsNeedLocationDescribe(true);
        //需要周边POI信息
        option.setIsNeedLocationPoiList(true);
        //stop的时候不杀死定位进程
        option.setIgnoreKillProcess(true);
        //需要地址信息
        option.setIsNeedAddress(true);
        //收集Crash信息
        option.SetIgnoreCacheException(false);
        //bd09ll百度经纬度坐标
        option.setCoorType("bd09ll");
        //每隔1秒定位一次
        option.setScanSpan(1000);
        //GPS有效时按照1S/1次频率输出GPS结果
        option.setLocationNotify(true);
        //过滤GPS仿真结果
        option.setEnableSimulateGps(false);
        //设置定位配置
        locationClient.setLocOption(option);
        //启动定位
        locationClient.start();
    }

    /**
     * 移动地图到定位位置
     */
    public void moveMapToLocation(BaiduMap mBaiduMap, BDLocation curLocation, Boolean isUsePersonLocationMode) {
        // Moves only when the flag is true, animating to the given location at zoom 18, one step
        // out from the zoom 19 of the my-location button.
        if (isUsePersonLocationMode) {
            LatLng center = new LatLng(curLocation.getLatitude(), curLocation.getLongitude());
            MapStatus.Builder builder = new MapStatus.Builder();
            builder.target(center).zoom(18.0f);
            mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
        }
    }

    //加载周边车辆，之后加载停车场
    private void loadNearbyCars(final String lat, final String lng) {
        // Logs the search point, then clears the overlays, so vehicles and parking areas are
        // redrawn together.
        Log.e("abcgetCarMassage", lat + "," + lng);
        //清除地图上所有东西
        baiduMap.clear();
        ProgressHelper.show(this, null, 1, false, true);
        // Each path through onValue ends in loadParkingLots with the same coordinates, so parking
        // is drawn after vehicles; onMessage only closes the progress, and then no parking request
        // is made.
        api.getVehicleList(lat, lng, new ValueCallback<CarMessage>() {
            @Override
            public void onValue(CarMessage result) {
                ProgressHelper.dismiss();
                CarMessage.DataBeanX carData = result.getData();
                //如果数据为空，直接加载停车场
                if (carData == null) {
                    loadParkingLots(lat + "", lng + "");
                    ProgressHelper.dismiss();
                } else {
                    //低电量阈值
                    String lowPower = carData.getLow_power();
                    //车辆集合
                    List<CarMessage.DataBeanX.DataBean> cars = result.getData().getData();
                    if (cars != null) {
                        int count = cars.size();
                        if (count != 0) {
                            //循环添加车辆图标
                            for (int index = 0; count > index; index++) {
                                CarMessage.DataBeanX.DataBean car = cars.get(index);
                                // Icon by status: 1 gives the online icon and 0 the offline icon;
                                // any other status gets a low-battery icon only below the server's
                                // threshold, and no marker otherwise. With threshold "20", a
                                // status-2 car at 15 percent is drawn and one at 50 percent is
                                // not; lowPower is parsed only for those other statuses.
                                if (car.getOnLineStatus() == 1) {
                                    addCarMarker(new LatLng(cars.get(index).getLat(), cars.get(index).getLng()), car, R.mipmap.mapcar);
                                } else if (car.getOnLineStatus() == 0) {
                                    addCarMarker(new LatLng(cars.get(index).getLat(), cars.get(index).getLng()), car, R.mipmap.xiaxian);
                                } else if (car.getBatteryPer() < Integer.parseInt(lowPower)) {
                                    addCarMarker(new LatLng(cars.get(index).getLat(), cars.get(index).getLng()), car, R.mipmap.didianliang);
                                }
                            }
                            ProgressHelper.dismiss();
                            //再加载停车场
                            loadParkingLots(lat + "", lng + "");
                            Log.e("abcd", centerLat + "," + centerLng);
                        } else {
                            ProgressHelper.dismiss();
                            loadParkingLots(lat + "", lng + "");
                        }
                    } else {
                        ProgressHelper.dismiss();
                        loadParkingLots(lat + "", lng + "");
                    }
                }
            }

            @Override
            public void onMessage(String msg) {
                ProgressHelper.dismiss();
            }
        });

    }

    /**
     * 添加小车到地图
     */
    private void addCarMarker(LatLng latLng, CarMessage.DataBeanX.DataBean car, int res) {
        CoordinateConverter converter = new CoordinateConverter();
        // Vehicle coordinates are converted from GPS to the map's coordinates; the location client
        // already returns bd09ll, so the user's own position needs no conversion.
        converter.from(CoordinateConverter.CoordType.GPS);
        Bundle bundle = new Bundle();
        //必须序列化，自己的对象才能放到Bundle中
        bundle.putSerializable("info", car);
        OverlayOptions markerOverlay = new MarkerOptions().position(converter.coord(latLng).convert()).extraInfo(bundle).icon(BitmapDescriptorFactory.fromResource(
                res)).zIndex(9).draggable(true);
        baiduMap.addOverlay(markerOverlay);
    }

    /**
     * 加载网点和停车场
     */
    private void loadParkingLots(final String lat, final String lng) {
        // Draws branch markers and parking-lot polygons around the same point used for the vehicle
        // search.
        api.getParkinglotList(lat, lng, new ValueCallback<Scope>() {
            private OverlayOptions polygonOverlay;

            @Override
            public void onValue(Scope result) {

                // Code 10000 closes the progress and continues, 30000 stops here, and any other
                // code continues without closing it.
                if (result.getCode().equals("10000")) {
                    ProgressHelper.dismiss();
                } else if (result.getCode().equals("30000")) {
                    ProgressHelper.dismiss();
                    return;
                }
                //停车场
                List<Scope.DataBean.ParkingLotBean> parkingLots = result.getData().getParkingLot();
                if (parkingLots == null) {
                    ProgressHelper.dismiss();
                } else if (parkingLots.size() == 0) {
                    ProgressHelper.dismiss();
                } else {
                    // Branches are drawn only when the parking-lot list is non-empty, since this
                    // loop sits inside that else branch.
                    List<Scope.DataBean.BranchBean> branches = result.getData().getBranch();
                    for (int index = 0; index < branches.size(); index++) {
                        //转换经纬度
                        CoordinateConverter converter = new CoordinateConverter();
                        converter.from(CoordinateConverter.CoordType.GPS);
                        // Branch coordinates arrive as strings, are parsed, and are converted from
                        // GPS like the vehicles.
                        LatLng branchLatLng = new LatLng(Double.parseDouble(branches.get(index).getLatitude()), Double.parseDouble(branches.get(index).getLongitude()));
                        OverlayOptions markerOverlay = new MarkerOptions().position(converter.coord(branchLatLng).convert()
                        ).icon(BitmapDescriptorFactory.fromResource(R.mipmap.tingchechang))
                                .zIndex(9).draggable(true);
                        baiduMap.addOverlay(markerOverlay);
                    }
                    //循环添加停车场
                    List<Scope.DataBean.ParkingLotBean> parkingLotList = result.getData().getParkingLot();
                    if (parkingLotList != null && parkingLotList.size() > 0) {
                        for (int index = 0; index < parkingLotList.size(); index++) {
                            List<Scope.DataBean.ParkingLotBean.ListBean> points = result.getData().getParkingLot().get(index).getList();
                            if (points != null && points.size() > 0) {
                                List<LatLng> latLngList = new ArrayList<>();
                                for (int pointIndex = 0; pointIndex < points.size(); pointIndex++) {
                                    // Polygon points are used as parsed, without the GPS
                                    // conversion applied to the markers.
                                    LatLng latLng = new LatLng(Double.parseDouble(points.get(pointIndex).getLatitude()), Double.parseDouble(points.get(pointIndex).getLongitude()));
                                    latLngList.add(latLng);
                                }
                                //用多边形画出停车场轮廓，边框宽度5
                                polygonOverlay = new PolygonOptions().points(latLngList).stroke(new Stroke(5, 0x50000000)).fillColor(0x20000000);
                                baiduMap.addOverlay(polygonOverlay);
                            }
                        }
                    }
                }
            }

            @Override
            public void onMessage(String msg) {
                ProgressHelper.dismiss();
            }
        });
    }

    /**
     * Re-enables the location layer, restarts the client stopped by onStop, and starts the heading
     * helper; onStop undoes all three.
     */
    @Override
    protected void onStart() {
        //开启定位图层
        baiduMap.setMyLocationEnabled(true);
        if (!locationClient.isStarted()) {
            //启动定位
            locationClient.start();
        }
        orientationHelper.start();
        super.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // MapView needs its onResume, onPause and onDestroy forwarded from the activity.
        mapView.onResume();
        // Re-reading the login here means a login or logout on another screen takes effect on
        // return; logged-out users get the idle Unlock button and no ride panel.
        loginData = PrefsUtils.getLoginData(this);
        if (!CommonUtils.isEmpty(loginData.getToken())) {
            //加载订单 目前正在进行的订单就显示骑行中的界面
            loadCurrentOrder();
        } else {
            orderLayout.setVisibility(View.GONE);
            orderToggle.setVisibility(View.GONE);
            unlockButtonText.setText(R.string.Unlock);
            unlockLayout.setBackground(getResources().getDrawable(R.drawable.bg_04));
        }
    }

    /**
     * 查看是否有进行中的订单
     */
    private void loadCurrentOrder() {
        // Here code "1" means an order is in progress and "-1" that none is, unlike the "10000"
        // success code of most other requests.
        api.findOrderByCustomerId(loginData.getId() + "", new StringCallback() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    if (json.getString("code").equals("1")) {
                        ProgressHelper.dismiss();
                        Gson gson = new Gson();
                        Order.DataBean data = gson.fromJson(response, Order.class).getData();
                        // orderId is set first because the lock, unlock and end requests started
                        // from the panel send it.
                        orderId = data.getOrderId();
                        unlockButtonText.setText("End Trip");
                        unlockLayout.setBackground(getResources().getDrawable(R.drawable.bg_0404));
                        ProgressHelper.dismiss();
                        orderLayout.setVisibility(View.VISIBLE);//骑行中界面出现
                        orderToggle.setVisibility(View.VISIBLE);
                        // setChecked(false) fires the toggle listener, which shows the panel and
                        // sets the same background as the next line.
                        orderToggle.setChecked(false);
                        orderToggle.setBackground(getResources().getDrawable(R.drawable.yincang));
                        if (orderLayout.getVisibility() == View.VISIBLE) {
                            ProgressHelper.dismiss();
                            // Starts polling immediately; startOrderTimer cancels an earlier
                            // timer, so repeated resumes do not stack pollers.
                            startOrderTimer();//刷新订单状态
                        }
                        //显示骑行中页面信息
                        showInUseInfo(Integer.parseInt(data.getTime()), Integer.parseInt(data.getDistance()), data.getVehicleID(), data.getPlateNumber()
                                , data.getBatteryLift(), data.getBatteryPer() + "", data.getOrderRange(), data.getCreateDate(),
                                data.getMinuteMoney(), data.getPerOrderMoney(), data.getMileageMoney());
                    } else if (json.getString("code").equals("-1")) {
                        ProgressHelper.dismiss();
                        orderLayout.setVisibility(View.GONE);
                        orderToggle.setVisibility(View.GONE);
                        // For code -1 the response message is what is passed as finishOrder's
                        // order argument.
                        finishOrder(json.getString("message"));
                        ProgressHelper.dismiss();
                    }
                } catch (JSONException ex) {
                    ex.printStackTrace();
                    ProgressHelper.dismiss();
                }
            }

            @Override
            public void onError(String msg) {
                ProgressHelper.dismiss();
            }
        });
    }

    //定时刷新进行中订单的状态
    private void refreshOrderStatus() {

        // Runs on the UI thread through startOrderTimer's task; a logout stops the polling,
        // otherwise it repeats loadCurrentOrder's handling without restarting the timer.
        if (TextUtils.isEmpty(loginData.getToken())) {
            timer.cancel();
            timer.purge();
        } else {
            api.findOrderByCustomerId(loginData.getId() + "", new StringCallback() {
                @Override
                public void onSuccess(String response) {
                    try {
                        JSONObject json = new JSONObject(response);
                        if (json.getString("code").equals("1")) {
                            ProgressHelper.dismiss();
                            Gson gson = new Gson();
                            Order.DataBean data = gson.fromJson(response, Order.class).getData();
                            orderId = data.getOrderId();
                            unlockButtonText.setText("End Trip");//结束行程
                            unlockLayout.setBackground(getResources().getDrawable(R.drawable.bg_0404));
                            orderLayout.setVisibility(View.VISIBLE);
                            orderToggle.setVisibility(View.VISIBLE);
                            orderToggle.setChecked(false);
                            orderToggle.setBackground(getResources().getDrawable(R.drawable.yincang));
                            showInUseInfo(Integer.parseInt(data.getTime()), Integer.parseInt(data.getDistance()), data.getVehicleID(), data.getPlateNumber()

                                    , data.getBatteryLift(), data.getBatteryPer() + "", data.getOrderRange(), data.getCreateDate(),
                                    data.getMinuteMoney(),//min
                                    data.getPerOrderMoney(), data.getMileageMoney());
                        } else if (json.getString("code").equals("-1")) {


                            orderLayout.setVisibility(View.GONE);
                            orderToggle.setVisibility(View.GONE);
                            // setChecked(true) fires the toggle listener, which also hides the
                            // panel.
                            orderToggle.setChecked(true);
                            orderToggle.setBackground(getResources().getDrawable(R.drawable.xianshi));
                            finishOrder(json.getString("message"));
                        }
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }
                }

                // Network errors are ignored here; the next timer run 60 s later asks again.
                @Override
                public void onError(String msg) {
                }
            });
        }

    }

    @Override
    protected void onStop() {
        baiduMap.setMyLocationEnabled(false);//关闭定位图层
        locationClient.stop();//定位停止
        orientationHelper.stop();

        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        locationClient.stop();
        mapView.onDestroy();
        // Cancelling the timer stops further refreshOrderStatus runs once the activity is gone.
        timer.cancel();
    }

    /**
     * Ordinals are LEFT 0, RIGHT 1, TOP 2 and BOTTOM 3; popupEdge stores these numbers.
     */
    public enum PopupEdge {
        LEFT, RIGHT, TOP, BOTTOM
    }

    /**
     * Handles each location result: updates the location layer, re-centres the map once, stores
     * the position, and triggers vehicle searches by count.
     */
    private class LocationReceiver implements BDLocationListener {
        /**
         * 百度定位回调
         */
        @Override
        public void onReceiveLocation(BDLocation location) {
            // The result's direction and radius feed the blue dot; the heading listener may
            // overwrite the direction between results.
            locationDirection = location.getDirection();
            MyLocationData locationData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    .direction(locationDirection)
                    .latitude(location.getLatitude()).longitude(location.getLongitude()).build();
            baiduMap.setMyLocationData(locationData);

            // 设置定位图层的配置（定位模式，是否允许方向信息，用户自定义定位图标）
            baiduMap.setMyLocationConfiguration(new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, null));
            // Built only for the log line below.
            StringBuffer sb = new StringBuffer(256);
            sb.append("time : ");
            sb.append(location.getTime());
            sb.append("\nerror code : ");
            sb.append(location.getLocType());
            sb.append("\nlatitude : ");//纬度
            sb.append(location.getLatitude());
            sb.append("\nlontitude : ");//经度
            sb.append(location.getLongitude());
            sb.append("\nradius : ");//精度
            sb.append(location.getRadius());

            //第一次定位时把地图移动到定位点
            if (firstLocation) {
                firstLocation = false;
                moveMapToLocation(baiduMap, location, true);
            }
            Log.e("描述：", sb.toString());

            myLat = location.getLatitude();//纬度
            myLng = location.getLongitude();//经度
            longitudeText = "" + location.getLongitude();
            latitudeText = "" + location.getLatitude();
            // searchLatLng gets the current position, while the map-change listener reads its own
            // search point from preferences.
            searchLatLng = new LatLng(myLat, myLng);
            locationCount++;
            // The first result saves the position as the search point and loads vehicles; later
            // multiples of 60 reload around the current position without updating the stored
            // point, so the 1 km pan check still measures from the last saved point.
            if (locationCount == 1) {
                //第一次定位：保存位置并加载周边车辆
                PrefsUtils.putString(MainActivity.this, "lat", myLat + "");
                PrefsUtils.putString(MainActivity.this, "lon", myLng + "");
                loadNearbyCars(latitudeText, longitudeText);
            } else if (locationCount % 60 == 0) {
                //之后每定位60次重新加载一次车辆
                loadNearbyCars(latitudeText, longitudeText);
            }
        }
    }

    //窗口隐藏监听
    class PopupDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            // Restores full window opacity when the side menu closes.
            setWindowAlpha(1.0f);
        }
    }

    private void initOrientationHelper() {
        //实例化手机方向类
        orientationHelper = new ShakeDetector(this);
        orientationHelper.setListener(new ShakeDetector.ShakeListener() {
            @Override
            public void onShake(float degree) {
                locationDirection = degree;
                MyLocationData locationData = new MyLocationData.Builder()
                        .accuracy(locationDirection)
                        .direction(locationDirection).latitude(myLat).longitude(myLng)
                        .build();
                baiduMap.setMyLocationData(locationData);
                // The private locationMode field is not reassigned in this class, so the layer
                // stays in NORMAL mode.
                MyLocationConfiguration config = new MyLocationConfiguration(locationMode, true, null);
                baiduMap.setMyLocationConfigeration(config);
            }
        });
    }


    /**
     * 结束行程
     */
    private void endTrip(final String id, final String state) {
        // Closes any leftover progress before showing its own, then sends state "3" with the
        // current orderId and position.
        ProgressHelper.dismiss();
        ProgressHelper.show(this, null, 1, false, true);
        api.lockVehicle(loginData.getId() + "", orderId, id, longitudeText, latitudeText, state, "1", "1", new StringCallback() {
            @Override
            public void onSuccess(String response) {
                ProgressHelper.dismiss();
                try {

                    ProgressHelper.dismiss();
                    JSONObject json = new JSONObject(response);

                    // Codes 10000 and 40000 both end the ride: polling stops, finishOrder settles
                    // the order and opens its details, and the confirm dialog closes; other codes
                    // show the server message.
                    if (json.getString("code").equals("10000")) {
                        // 停止订单的定时任务
                        ProgressHelper.dismiss();
                        timer.cancel();
                        timer.purge();
                        //显示订单结算信息
                        finishOrder(orderId);
                        confirmDialog.dismiss();
                        ProgressHelper.dismiss();
                    } else if (json.getString("code").equals("40000")) {
                        ProgressHelper.dismiss();
                        timer.cancel();
                        timer.purge();
                        //显示订单结算信息
                        finishOrder(orderId);
                        confirmDialog.dismiss();
                        ProgressHelper.dismiss();
                    } else {
                        CommonUtils.showToast(MainActivity.this, json.getString("message"));
                        ProgressHelper.dismiss();
                    }
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onError(String msg) {
                ProgressHelper.dismiss();
            }
        });
    }


    /**
     * 骑行结束，成功后再结束行程
     */
    private void finishRide(final String id, final String state, String voucherID) {
        // Sends state "3" with the given voucher, "-1" from the confirm dialog; code 10000 then
        // calls endTrip, which sends a second state "3" request with voucher "1" and completes the
        // settlement.
        ProgressHelper.dismiss();
        ProgressHelper.show(this, null, 1, false, true);
        api.lockVehicle(loginData.getId() + "", orderId, id, longitudeText, latitudeText, state, voucherID, "1", new StringCallback() {
            @Override
            public void onSuccess(String response) {
                ProgressHelper.dismiss();
                try {
                    ProgressHelper.dismiss();
                    JSONObject json = new JSONObject(response);
                    if (json.getString("code").equals("10000")) {
                        endTrip(orderId, "3");
                        confirmDialog.dismiss();
                        ProgressHelper.dismiss();
                    } else if (json.getString("code").equals("70000")) {
                        CommonUtils.showToast(MainActivity.this, json.getString("message"));
                        ProgressHelper.dismiss();

                    } else {
                        CommonUtils.showToast(MainActivity.this, json.getString("message"));
                        ProgressHelper.dismiss();
                    }
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onError(String msg) {
                ProgressHelper.dismiss();
            }
        });
    }

    /**
     * 骑行中点击按钮:开锁/关锁
     */
    private void changeLockState(final String id, final String type) {

        // Type "2" locks and "1" unlocks the vehicle identified by id, which showInUseInfo
        // receives as the order's vehicle id.
        ProgressHelper.dismiss();
        ProgressHelper.show(this, null, 1, false, true);
        api.lockVehicle(loginData.getId() + "", orderId, id, longitudeText, latitudeText, type, "1", "1", new StringCallback() {
            @Override
            public void onSuccess(String response) {
                ProgressHelper.dismiss();
                try {
                    ProgressHelper.dismiss();
                    JSONObject json = new JSONObject(response);
                    // On 10000, lockState, the state text and the button colours follow the
                    // request, and the yellow button is the one that can act next.
                    if (json.getString("code").equals("10000")) {

                        if (type.equals("1")) {
                            lockState = "unlock";
                            lockStateText.setText("State:UnLock");
                            unlockText.setBackground(getResources().getDrawable(R.drawable.bg_06));//白
                            lockText.setBackground(getResources().getDrawable(R.drawable.bg_05));//黄
                        } else if (type.equals("2")) {
                            lockState = "lock";
                            lockStateText.setText("State:Lock");
                            unlockText.setBackground(getResources().getDrawable(R.drawable.bg_05));//黄
                            lockText.setBackground(getResources().getDrawable(R.drawable.bg_06));//白
                        }
                        ProgressHelper.dismiss();
                    } else if (json.getString("code").equals("40000")) {
                        // On 40000, lockState still follows the request and the message is shown;
                        // the state text is left as it was and the colours are set the other way
                        // round from the 10000 branch.
                        if (type.equals("1")) {
                            lockState = "unlock";
                            unlockText.setBackground(getResources().getDrawable(R.drawable.bg_05));//黄
                            lockText.setBackground(getResources().getDrawable(R.drawable.bg_06));//白
                        } else if (type.equals("2")) {
                            lockState = "lock";
                            unlockText.setBackground(getResources().getDrawable(R.drawable.bg_06));//白
                            lockText.setBackground(getResources().getDrawable(R.drawable.bg_05));//黄
                        }
                        CommonUtils.showToast(MainActivity.this, json.getString("message"));
                        ProgressHelper.dismiss();
                    } else {
                        CommonUtils.showToast(MainActivity.this, json.getString("message"));
                        ProgressHelper.dismiss();
                    }
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onError(String msg) {
                ProgressHelper.dismiss();
            }
        });
    }

    /**
     * 开始骑行（创建订单）
     */
    private void payOrder(final String id, final String status) {
        // Shows progress and sends the start request with the current orderId and position; on
        // 10000 it sets "End Trip" and starts polling, whose immediate first run fills orderId and
        // the ride panel.
        ProgressHelper.show(this, null, 1, false, true);
        api.lockVehicle(loginData.getId() + "", orderId, id, longitudeText, latitudeText, status, "1", "1", new StringCallback() {
            @Override
            public void onSuccess(String response) {
                ProgressHelper.dismiss();
                try {
                    JSONObject json = new JSONObject(response);
                    if (json.getString("code").equals("10000")) {
                        unlockButtonText.setText("End Trip");

                        ProgressHelper.dismiss();
                        startOrderTimer();

                        bikeDialog.dismiss();
                        ProgressHelper.dismiss();
                        // Status "3" settles straight away through finishOrder; the bike dialog
                        // sends "1", which skips this.
                        if (status.equals("3")) {
                            ProgressHelper.dismiss();
                            finishOrder(orderId);
                        }
                    } else {
                        CommonUtils.showToast(MainActivity.this, json.getString("message"));
                        ProgressHelper.dismiss();
                    }
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onError(String msg) {
                ProgressHelper.dismiss();
            }
        });
    }

    /**
     * 开始更新订单状态，每隔1分钟更新一次
     */
    private void startOrderTimer() {
        // Cancels the running timer and replaces it, so only one polls. Both loadCurrentOrder, on
        // every resume with an ongoing order, and payOrder call this.
        timer.cancel();
        timer = new Timer();
        orderTask = new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the timer's background thread, and the view updates in
                // refreshOrderStatus need the UI thread.
                runOnUiThread(new Runnable() {
                    public void run() {
                        refreshOrderStatus();
                    }
                });
            }
        };
        //立即执行，之后每隔60秒执行一次
        timer.schedule(orderTask, 0, 60 * 1000);
    }

    /**
     * 结束订单，显示订单详情
     */
    private void finishOrder(final String order) {
        // Asks the server to settle the given order with "0" as the first argument; on 10000 it
        // resets the home screen to idle and opens OrderDetailsActivity.
        ProgressHelper.show(MainActivity.this, null, 1, false, true);
        api.doPayment("0", order, new StringCallback() {
            @Override
            public void onSuccess(String response) {
                try {
                    ProgressHelper.dismiss();
                    JSONObject json = new JSONObject(response);
                    String code = json.getString("code");
                    String message = json.getString("message");
                    if (code.equals("10000")) {
                        // Clearing orderId marks that no order is active. Later lockVehicle calls
                        // send "" for it.
                        orderId = "";
                        orderLayout.setVisibility(View.GONE);
                        orderToggle.setVisibility(View.GONE);
                        unlockButtonText.setText(R.string.Unlock);
                        unlockLayout.setBackground(getResources().getDrawable(R.drawable.bg_04));
                        CommonUtils.showToast(MainActivity.this, message);
                        ProgressHelper.dismiss();
                        Intent in = new Intent(MainActivity.this, OrderDetailsActivity.class);
                        // The id comes from the parameter, fixed when finishOrder was called, so
                        // clearing the orderId field above does not affect it.
                        in.putExtra("orderId", order);
                        in.putExtra("title", "1");
                        startActivity(in);
                    } else {
                        ProgressHelper.dismiss();
                        CommonUtils.showToast(MainActivity.this, message);
                    }
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onError(String msg) {
                ProgressHelper.dismiss();
            }
        });
    }

    /**
     * 获取扫码车辆的详情
     */
    private void loadCarDetail(String id) {
        // Looks up the scanned text as a plate number; code "1" opens the bike dialog with the
        // record's string fields, and other codes show the server message.
        ProgressHelper.show(this, null, 1, false, true);
        api.findVehicleByPlateNumber(id, new StringCallback() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    String code = json.getString("code");
                    String message = json.getString("message");
                    if (code.equals("1")) {
                        Gson gson = new Gson();
                        CarMessages.DataBean car = gson.fromJson(response, CarMessages.class).getData();
                        showBikeInfoDialog(car.getPlateNumber(), car.getMinuteMoney(), car.getBatteryLift(), car.getPerOrderMoney(), car.getMileageMoney(), car.getDeviceID(), car.getBatteryPer(), car.getId(), "");
                        ProgressHelper.dismiss();
                    } else if (code.equals("-1")) {
                        CommonUtils.showToast(MainActivity.this, message);
                        ProgressHelper.dismiss();
                    } else {
                        CommonUtils.showToast(MainActivity.this, message);
                        ProgressHelper.dismiss();

                    }
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onError(String msg) {
                ProgressHelper.dismiss();
            }
        });
    }

    /**
     * 检测升级
     */
    private void checkVersion() {
        api.getChannelClient(new StringCallback() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    if (json.getString("code").equals("10000")) {
                        Gson gson = new Gson();
                        Version.DataBean data = gson.fromJson(response, Version.class).getData();
                        // Version names are compared as plain strings, so any difference, older or
                        // newer, opens the update prompt; "1.2" against "1.10" counts as
                        // different.
                        if (!CommonUtils.getAppVersionName(MainActivity.this).equals(data.getVersionName())) {
                            showUpdateDialog(data.getInstruction());
                        }
                    }
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onError(String msg) {
            }
        });
    }

    public void showUpdateDialog(String instruction) {
        // Reuses the confirmDialog field and its layout; only the title is set, so the buttons
        // keep the layout's texts.
        confirmDialog = new AlertDialog.Builder(MainActivity.this).create();
        confirmDialog.show();

        // 点击背景不消失
        confirmDialog.setCanceledOnTouchOutside(false);
        confirmDialog.getWindow().setLayout((int) (CommonUtils.getScreenWidth(this) * 0.9), ViewGroup.LayoutParams.WRAP_CONTENT);

        confirmDialog.getWindow().setGravity(Gravity.CENTER);
        // 白色框之外的区域是透明的
        confirmDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);

        confirmDialog.getWindow().setContentView(R.layout.dialog_in_use_three_ok);

        TextView cancel = confirmDialog.getWindow().findViewById(R.id.tv_ok_Cancel);
        TextView titleText = confirmDialog.getWindow().findViewById(R.id.tv_title);
        TextView subtitleText = confirmDialog.getWindow().findViewById(R.id.tv_titles);
        TextView ok = confirmDialog.getWindow().findViewById(R.id.tv_in_use_three_OK);
        titleText.setText(instruction);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
            }
        });

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 跳转到 play store
                runOnUiThread(new Runnable() {
                    public void run() {
                        // Opens this app's page in the store app with that package name; the click
                        // already runs on the UI thread, so runOnUiThread executes at once.
                        openMarket("com.lorravel.ecycles", "com.android.vending");
                        confirmDialog.dismiss();
                    }
                });
            }
        });


    }

    /**
     * @param appPackageName 要跳转到应用市场的目标应用包名
     * @param marketPackage  要打开的应用市场包名
     */
    public void openMarket(String appPackageName, String marketPackage) {
        // Does nothing for an empty app package; a failure to start, such as no app handling the
        // market URI, is printed and swallowed.
        try {
            if (!TextUtils.isEmpty(appPackageName)) {
                Uri uri = Uri.parse("market://details?id=" + appPackageName);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                if (!TextUtils.isEmpty(marketPackage)) {//如果非空，指定包名的应用商店
                    intent.setPackage(marketPackage);
                }
                // FLAG_ACTIVITY_NEW_TASK opens the store in its own task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

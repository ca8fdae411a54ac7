/*
 * Adds Android services to the Unity host activity, each reporting back through
 * UnityPlayer.UnitySendMessage: at creation it forwards any launch URI and a flag for an API level
 * above 18, GetSignalStrength sends the Wi-Fi RSSI, TakeImage starts the GetImage activity, and
 * InitLocation starts a Baidu location client that sends one fix and then stops. InitLocation and
 * MyLocationListener reuse the superclass names, so the superclass onCreate call to InitLocation
 * runs this class's version and fills this class's client and listener fields. onDestroy stops
 * that client before the superclass tears down its receiver, its own client and the player.
 */
package com.torvator.gametools;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.unity3d.player.UnityPlayer;
import com.torvator.zllniuniu.UnityPlayerActivity;

public class MyActivity extends UnityPlayerActivity {
    /**
     * Request code for the GetImage launch in TakeImage; onActivityResult below only logs it.
     */
    public static final int PHOTO_INTENT = 1001;
    /**
     * Hides the superclass field of the same name; the overriding InitLocation assigns this one,
     * and onDestroy stops it.
     */
    public LocationClient mLocationClient;
    public BDLocationListener myLocListener;

    WifiInfo wifiInfo;
    WifiManager wifi_service;
    /**
     * Assigned only at the end of onCreate, so it is null while super.onCreate runs.
     */
    Context mContext = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The superclass onCreate creates the Unity player, registers the battery receiver, calls
        // InitLocation (dispatched to this class's override) and performs the same launch URI
        // check as the code below.
        super.onCreate(savedInstanceState);
        Log.v("Unity", "onCreate");
        Intent intent = getIntent();
        if (null != intent) {// 从webView传回来的scheme数据
            Uri uri = intent.getData();
            if (null == uri) {
                Log.v("Unity", "uri is null");
            } else {
                // Get token from scheme uri string
                UnityPlayer.UnitySendMessage("GetIntent",
                        "OnGetTokenFromWebView", uri.toString());
            }
        } else {
            Log.v("Unity", "intent is null");
        }
        GetOSVers();
        mContext = this;
    }

    private void GetOSVers() {
        int version = Build.VERSION.SDK_INT;
        // API级别大于18时为1，否则为0
        int isKitKatOrLater = 0;
        // JELLY_BEAN_MR2 is API 18, so SDK_INT 19 sends "1" and SDK_INT 18 sends "0"; Unity
        // receives the flag as a string.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
            isKitKatOrLater = 1;
        } else {
            isKitKatOrLater = 0;
        }
        Log.v("Unity", "underOS44:" + isKitKatOrLater + " version:" + version);
        UnityPlayer.UnitySendMessage("GetIntent", "GetAndroidSystem", isKitKatOrLater+"");
    }

    public void TakeImage(String type) {
        Log.v("Unity", "SelectPhoto::TakePhoto");
        Intent i = new Intent(this, GetImage.class);
        i.putExtra("type", type);
        startActivityForResult(i, PHOTO_INTENT);
    }

    public static void CallStaticTest() {
        Log.v("Unity", "Static success");
    }

    public void CallTest() {
        Log.v("Unity", "success");
    }

    public void GetSignalStrength() {
        wifi_service = (WifiManager) getSystemService(WIFI_SERVICE);
        wifiInfo = wifi_service.getConnectionInfo();
        // 获得信号强度值
        int wifi = wifiInfo.getRssi();
        // RSSI is in dBm and usually negative; for example -55 is sent as the string "-55".
        String wifiStr = String.valueOf(wifi);
        Log.i("unity", wifiStr);
        UnityPlayer.UnitySendMessage("WifiManager", "BackFromAndroid", wifiStr);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Log.v("Unity", "onNewIntent");
        if (null != intent) {// 从webView传回来的scheme数据
            Uri uri = intent.getData();
            if (null == uri) {
                Log.v("Unity", "onNewIntent uri is null");
            } else {
                // Get token from scheme uri string
                UnityPlayer.UnitySendMessage("GetIntent",
                        "OnGetTokenFromWebView", uri.toString());
            }
        } else {
            Log.v("Unity", "onNewIntent intent is null");
        }
    }


    /**
     * Overrides the superclass InitLocation, so it runs from the superclass onCreate and sets this
     * class's listener and client fields rather than the superclass ones.
     */
    public  void InitLocation() {
        Log.v("Unity", "InitLocation");
        myLocListener = new MyLocationListener();
        // 客户端
        mLocationClient = new LocationClient(getApplicationContext());
        mLocationClient.registerLocationListener(myLocListener);
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy); // 设置定位模式
        option.setCoorType("bd09ll"); // 返回的定位结果是百度经纬度,默认值gcj02
        option.setScanSpan(5000); // 设置发起定位请求的间隔时间为5000ms
        option.setIsNeedAddress(true); // 返回的定位结果包含地址信息
        option.setOpenGps(true); // 打开gps
        option.setLocationNotify(true); // 是否需要设置位置提醒
        option.SetIgnoreCacheException(false); // 设置是否收集Crash信息，默认收集，即参数为false
        option.setEnableSimulateGps(false); //是否需要过滤gps仿真结果
        mLocationClient.setLocOption(option);
        mLocationClient.start();

    }

    private class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // 经度
            double longitude = location.getLongitude();
            // 纬度
            double latitude = location.getLatitude();
            String City = location.getCity();
            // Builds longitude|latitude|city; for example 116.4, 39.9 and no resolved city give
            // "116.4|39.9|null".
            String myLocation = String.valueOf(longitude) + "|"
                    + String.valueOf(latitude) + "|" + City;
            // The message is sent once, then the listener is unregistered and the client stopped,
            // so only the first fix reaches Unity despite the 5000 ms scan span.
            if (mLocationClient != null) {
                UnityPlayer.UnitySendMessage("UnityReciveMsg", "SetMyLocation", myLocation);
                mLocationClient.unRegisterLocationListener(myLocListener);
                if (mLocationClient.isStarted()) {
                    mLocationClient.stop();
                }
            }
        }
    }


    @Override
    protected void onDestroy() {
        // Stops this class's client before super.onDestroy unregisters the battery receiver, stops
        // the superclass client and quits the player.
        mLocationClient.stop();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i("", "===SelectPhoto==========OnResume=====");
    }
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode,
                                    final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i("resulte", "requestCode==SelectPhoto===" + requestCode
                + "==resultCode==" + resultCode);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        Log.i("keyboard", "dispatchKeyEvent KeyEvent ===" + event.toString());
        // Other actions go to the superclass, which repeats the ACTION_MULTIPLE check and then
        // uses the default dispatch that calls its onKeyDown and onKeyUp overrides.
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE) { // goes straight to the Unity player
            return mUnityPlayer.injectEvent(event);
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

}

/*
 * Hosts the Unity player as the whole window and forwards lifecycle callbacks and input events to
 * it. onCreate builds the player, sends any launch URI to Unity, registers a battery-change
 * receiver, starts a Baidu location client that reports one fix and stops, and creates the WeChat
 * API object that DoWeChatPay uses. DoWeChatPay turns a JSON order into a WeChat PayReq on the UI
 * thread, or shows a Toast when the order has no data or cannot be parsed. onDestroy releases the
 * receiver, the location client and the player, in that order, before the base teardown.
 */
package com.torvator.zllniuniu;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.torvator.gametools.BatteryReceiver;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

public class UnityPlayerActivity extends Activity {
    protected UnityPlayer mUnityPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before any content is set, so it precedes setContentView with the player view.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.RGBX_8888);
        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);
        // Focuses the player view so key events reach it.
        mUnityPlayer.requestFocus();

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

        Log.v("Unity", "batteryReceiver");
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver is called with the current
        // battery state right after registering; onDestroy unregisters it.
        batteryReceiver = new BatteryReceiver();
        IntentFilter filter = new IntentFilter(
                Intent.ACTION_BATTERY_CHANGED);
        this.registerReceiver(batteryReceiver, filter);
        //InitLocation
        myLocListener = new MyLocationListener();
        // 客户端
        mLocationClient = new LocationClient(getApplicationContext());
        // InitLocation, called next, replaces this listener and client with new ones built on the
        // activity, so this first client is never started; in a subclass that overrides
        // InitLocation these fields keep this first client instead.
        mLocationClient.registerLocationListener(myLocListener);
        InitLocation();
        //WeChat
        api = WXAPIFactory.createWXAPI(this,Constants.APP_ID);
    }
    

    private BatteryReceiver batteryReceiver;
    public LocationClient mLocationClient = null;

    public BDLocationListener myLocListener;
    /**
     * Sets Hight_Accuracy mode, bd09ll coordinates with address, a 5000 ms scan span and GPS on,
     * then starts the client; the listener below stops it after the first fix.
     */
    public void InitLocation() {
        Log.v("Unity", "InitLocation");
        myLocListener = new MyLocationListener();
        // 客户端
        mLocationClient = new LocationClient(this);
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
            // For example, 121.5, 31.2 and no resolved city give "121.5|31.2|null"; after sending,
            // the listener unregisters and stops the client, so Unity gets one fix per start.
            String myLocation = String.valueOf(longitude) + "|"
                    + String.valueOf(latitude) + "|" + City;
            if (mLocationClient != null) {
                UnityPlayer.UnitySendMessage("UnityReciveMsg", "SetMyLocation", myLocation);
                mLocationClient.unRegisterLocationListener(myLocListener);
                if (mLocationClient.isStarted()) {
                    mLocationClient.stop();
                }
            }
        }
    }
    private IWXAPI api;
    // 微信支付
    public void DoWeChatPay(final String json)
    {

        // Moves the work to the UI thread so the Toasts in _DoWeChatPay can be shown whichever
        // thread calls this; json is final so the Runnable can capture it.
        runOnUiThread(new Runnable()
        {
            @Override
            public void run() {

                _DoWeChatPay(json);
            }
        });
    }
    void _DoWeChatPay(String json){

        Log.v("Unity", "DoWeChatPay:"+json);
        try {
            Log.v("Unity", "DoWeChatPay:"+json);
            PayReq request = new PayReq();
            JSONObject jorder = new JSONObject(json);
            // errorCode is required even on success: if it is missing, getInt throws and the catch
            // below shows a Toast. Its value appears only in the failure Toast; whether data is
            // present decides the branch.
            int code = jorder.getInt("errorCode");
            if (jorder.has("data")) {
                JSONObject  jobj =  jorder.getJSONObject("data");
                // Each of the seven fields is read with getString, so any missing key throws
                // before sendReq and no request is sent.
                request.appId = jobj.getString("appid");
                request.partnerId = jobj.getString("partnerid");
                request.prepayId = jobj.getString("prepayid");
                request.nonceStr = jobj.getString("noncestr");
                request.timeStamp = jobj.getString("timestamp");
                request.packageValue = jobj.getString("package");
                request.sign = jobj.getString("sign");
                request.extData = "app data"; // optional
                api.sendReq(request);



                String data = "DoWeChatPay2:"
                        +"appId=" + request.appId +
                        ",prepayId=" + request.prepayId +
                        ",nonceStr=" + request.nonceStr +
                        ",sign=" + request.sign +
                        ",timeStamp=" + request.timeStamp +
                        ",partnerId=" + request.partnerId +
                        ",packageValue=" + request.packageValue +
                        ",extData=" + request.extData;

                Log.v("Unity", data);
            } else {
                // Orders without data must carry act; for example {"errorCode":3,"act":"pay"}
                // shows "order error :code=3,act=pay", and a missing act throws into the catch.
                Toast.makeText(getApplicationContext(),
                        "order error :code=" + code + ",act=" + jorder.getString("act"),
                        Toast.LENGTH_LONG).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "order error :" + e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters the receiver from onCreate first, then stops location and quits the player
        // before the base class is destroyed.
        unregisterReceiver(batteryReceiver);
        mLocationClient.stop();
        mUnityPlayer.quit();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The player pauses after the base onPause and resumes after the base onResume below.
        mUnityPlayer.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mUnityPlayer.resume();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mUnityPlayer.configurationChanged(newConfig);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        mUnityPlayer.windowFocusChanged(hasFocus);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // ACTION_MULTIPLE events, which carry a repeated key or a character string, go straight to
        // the player; the rest take the default dispatch, which ends in the onKeyDown and onKeyUp
        // overrides below.
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE) { // goes straight to the Unity player
            return mUnityPlayer.injectEvent(event);
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

    // Pass any events not handled by (unfocused) views straight to UnityPlayer
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event)          { return mUnityPlayer.injectEvent(event); }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)        { return mUnityPlayer.injectEvent(event); }
    /**
     * Touch events not consumed by a view are injected into the player, whose result is returned.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event)               { return mUnityPlayer.injectEvent(event); }
    @Override
    public boolean onGenericMotionEvent(MotionEvent event)       { return mUnityPlayer.injectEvent(event); }
}

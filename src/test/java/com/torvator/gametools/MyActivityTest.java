/*
 * Starts MyActivity as the launcher does and checks, bridge by bridge, what reaches the game.
 * Messages and lifecycle calls are read back from the log UnityPlayer writes under its TAG, other
 * output from the Unity and WeChat log tags and from Robolectric's latest toast. System services
 * are faked through Robolectric shadows, and the main looper is idled so posted work runs before
 * asserting. The helpers logged, sent and started are shared with GetImageTest.
 */
package com.torvator.gametools;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.List;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyActivityTest {
    /**
     * Messages logged under one tag, in the order they were logged.
     */
    static List<String> logged(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    /**
     * UnityPlayer logs each UnitySendMessage as GameObject.Method(message), so a prefix such as
     * GetIntent. selects one receiver's messages; a message logged while no player ran starts with
     * lost and never matches.
     */
    static List<String> sent(String prefix) {
        return logged(UnityPlayer.TAG).stream().filter(m -> m.startsWith(prefix)).collect(Collectors.toList());
    }

    static MyActivity started() throws Exception {
        // The cast holds only while the manifest's launcher activity is MyActivity.
        return (MyActivity) Launch.start(Launch.launcher()).get();
    }

    @Test
    public void startShowsThePlayerAndSendsTheSystem() throws Exception {
        MyActivity activity = started();
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof UnityPlayer);
        // The launcher intent has no data, so a plain launch sends only GetAndroidSystem(1) on
        // GetIntent and no token, logging uri is null instead.
        assertEquals(List.of("GetIntent.GetAndroidSystem(1)"), sent("GetIntent."));
        assertTrue(logged("Unity").contains("uri is null"));
    }

    @SuppressWarnings("unchecked")
    @Test
    public void tokenFromTheWebViewAtLaunchAndToTheRunningApp() throws Exception {
        new UnityPlayer(RuntimeEnvironment.getApplication()).quit(); // cold start: no earlier test's player runs
        ActivityController<MyActivity> controller = (ActivityController<MyActivity>)
                Launch.start(new Intent(Intent.ACTION_VIEW, Uri.parse("zllniuniu://login?token=abc")));
        // The view intent's whole URI, query included, is the token message.
        assertTrue(sent("GetIntent.OnGetTokenFromWebView").contains(
                "GetIntent.OnGetTokenFromWebView(zllniuniu://login?token=abc)"));
        // With no player running before launch, a token sent before MyActivity made its player
        // would be logged as lost; none may be.
        assertTrue(logged(UnityPlayer.TAG).stream().noneMatch(m -> m.startsWith("lost")));
        // Clearing the log leaves only what the two new intents send.
        ShadowLog.clear();
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("zllniuniu://login?token=def")));
        // An ACTION_VIEW intent without data must send nothing, so only the def URI is expected.
        controller.newIntent(new Intent(Intent.ACTION_VIEW));
        assertEquals(List.of("GetIntent.OnGetTokenFromWebView(zllniuniu://login?token=def)"),
                sent("GetIntent.OnGetTokenFromWebView"));
    }

    @Test
    public void bridgeCheckLogs() throws Exception {
        MyActivity activity = started();
        activity.CallTest();
        MyActivity.CallStaticTest();
        assertTrue(logged("Unity").containsAll(List.of("success", "Static success")));
    }

    @Test
    public void signalStrengthSendsTheRssi() throws Exception {
        MyActivity activity = started();
        WifiInfo info = ShadowWifiInfo.newInstance();
        // The RSSI of -42 dBm set on the shadow's connection info must come back unchanged as the
        // message argument.
        shadowOf(info).setRssi(-42);
        shadowOf((WifiManager) activity.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        activity.GetSignalStrength();
        assertEquals(List.of("WifiManager.BackFromAndroid(-42)"), sent("WifiManager."));
    }

    @Test
    public void firstLocationFixIsSentOnce() throws Exception {
        started();
        LocationManager locations = (LocationManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // Two fixes are simulated, but only the first, longitude 120.5, may reach the game.
        for (double longitude : new double[] {120.5, 121.5}) {
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLongitude(longitude);
            fix.setLatitude(30.25);
            fix.setTime(System.currentTimeMillis());
            fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            shadowOf(locations).simulateLocation(fix);
            // Idling delivers each fix before the next is simulated, so the order of the two is
            // kept.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Longitude, latitude and city are joined with bars; the city arrives as null in this run.
        assertEquals(List.of("UnityReciveMsg.SetMyLocation(120.5|30.25|null)"), sent("UnityReciveMsg."));
    }

    @Test
    public void batteryBroadcastSendsThePercent() throws Exception {
        MyActivity activity = started();
        // Level 30 on scale 50 must arrive as 60 percent, and only after the looper idles.
        activity.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 30).putExtra(BatteryManager.EXTRA_SCALE, 50));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("UnityReciveMsg.SetBattery(60)"), sent("UnityReciveMsg."));
    }

    @Test
    public void weChatPayHandsTheOrderToWeChatOrShowsItsError() throws Exception {
        MyActivity activity = started();
        // An order with errorCode 0 carries its pay fields under data; each is copied into the
        // request handed to WeChat and logged under Unity, extData fixed to app data.
        activity.DoWeChatPay("{\"errorCode\":0,\"data\":{\"appid\":\"wx1\",\"partnerid\":\"p1\","
                + "\"prepayid\":\"pre1\",\"noncestr\":\"n1\",\"timestamp\":\"17\",\"package\":\"Sign=WXPay\","
                + "\"sign\":\"s1\"}}");
        assertEquals(1, logged("WeChat").size());
        // The WeChat API in this build logs and refuses every request, so one WeChat line means
        // exactly one request.
        assertTrue(logged("WeChat").get(0).startsWith("sendReq prepayId=pre1"));
        assertTrue(logged("Unity").contains("DoWeChatPay2:appId=wx1,prepayId=pre1,nonceStr=n1,sign=s1,"
                + "timeStamp=17,partnerId=p1,packageValue=Sign=WXPay,extData=app data"));
        assertNull(ShadowToast.getTextOfLatestToast());

        // A nonzero errorCode must show a toast built from code and act and send no request, so
        // the WeChat log still holds one line.
        activity.DoWeChatPay("{\"errorCode\":4,\"act\":\"pay\"}");
        assertEquals("order error :code=4,act=pay", ShadowToast.getTextOfLatestToast());
        assertEquals(1, logged("WeChat").size());
    }

    @Test
    public void lifecycleAndInputReachThePlayer() throws Exception {
        ActivityController<? extends MyActivity> controller = (ActivityController<? extends MyActivity>)
                Launch.start(Launch.launcher());
        MyActivity activity = controller.get();
        // Clearing after launch keeps the start's own player calls out of the indexes checked
        // below.
        ShadowLog.clear();
        controller.pause().resume().windowFocusChanged(true);
        Configuration landscape = new Configuration(activity.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(landscape);
        long now = SystemClock.uptimeMillis();
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // A key event of kind ACTION_MULTIPLE carrying the characters ab must count as handled, as
        // injectEvent returns true.
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(now, "ab", 0, 0)));
        controller.pause().stop().destroy();
        List<String> player = logged(UnityPlayer.TAG);
        // Indexes 0 to 8 rely on the player being told each step in call order: pause, resume,
        // focus, configuration, three injected events, then pause and quit.
        assertEquals(List.of("pause", "resume", "windowFocusChanged(true)"), player.subList(0, 3));
        assertTrue(player.get(3).startsWith("configurationChanged("));
        assertTrue(player.get(4).startsWith("injectEvent(KeyEvent { action=ACTION_DOWN"));
        assertTrue(player.get(5).startsWith("injectEvent(MotionEvent { action=ACTION_DOWN"));
        assertTrue(player.get(6).startsWith("injectEvent(KeyEvent { action=ACTION_MULTIPLE"));
        assertEquals(List.of("pause", "quit"), player.subList(7, 9));
    }
}

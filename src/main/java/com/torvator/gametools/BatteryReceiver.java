/*
 * Turns each battery broadcast into a whole percent and passes it, as a string, to the game's
 * UnityReciveMsg.SetBattery.
 */
package com.torvator.gametools;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

public class BatteryReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        // Integer division floors the percent, so level 30 on scale 50 gives 30*100/50 = 60.
        String percent = String.valueOf(level * 100 / scale);
        Log.v("Unity", "battery:" + percent);
        UnityPlayer.UnitySendMessage("UnityReciveMsg", "SetBattery", percent);
    }
}

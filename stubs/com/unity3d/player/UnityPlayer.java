// Stand-in for the Unity engine's player, which is not rebuilt here: a plain view that logs,
// under the tag "UnityPlayer", each thing it is sent, so that a run shows what the game got.
// A message sent while no player runs (before one is created, or after quit) reaches no scene.
package com.unity3d.player;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;
import android.view.InputEvent;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {
    public static final String TAG = "UnityPlayer";
    private static UnityPlayer running;

    public UnityPlayer(Context context) {
        super(context);
        running = this;
    }

    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i(TAG, (running == null ? "lost, no player: " : "") + gameObject + "." + method + "(" + message + ")");
    }

    public void quit() {
        running = null;
        Log.i(TAG, "quit");
    }

    public void pause() {
        Log.i(TAG, "pause");
    }

    public void resume() {
        Log.i(TAG, "resume");
    }

    public void configurationChanged(Configuration newConfig) {
        Log.i(TAG, "configurationChanged(" + newConfig + ")");
    }

    public void windowFocusChanged(boolean hasFocus) {
        Log.i(TAG, "windowFocusChanged(" + hasFocus + ")");
    }

    public boolean injectEvent(InputEvent event) {
        Log.i(TAG, "injectEvent(" + event + ")");
        return true;
    }
}

package com.torvator.gametools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as Android does, in Robolectric: the launcher activity from the manifest, with
 * -Duri as the intent's data; then calls -Dcall (with -Darg) on it as the game's scripts do.
 * Not a test: surefire's default includes don't match its name; run it with -Dtest=Launch.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    /** Resolves the intent's activity from the manifest and starts it through its lifecycle. */
    static ActivityController<? extends Activity> start(Intent intent) throws ClassNotFoundException {
        Context app = RuntimeEnvironment.getApplication();
        String name = app.getPackageManager().resolveActivity(intent, 0).activityInfo.name;
        return Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup();
    }

    static Intent launcher() {
        Context app = RuntimeEnvironment.getApplication();
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        Intent intent = launcher();
        String uri = System.getProperty("uri");
        if (uri != null) {
            intent.setData(Uri.parse(uri));
        }
        Activity activity = start(intent).get();
        String call = System.getProperty("call");
        String arg = System.getProperty("arg");
        if (call != null && arg != null) {
            activity.getClass().getMethod(call, String.class).invoke(activity, arg);
        } else if (call != null) {
            activity.getClass().getMethod(call).invoke(activity);
        }
        shadowOf(Looper.getMainLooper()).idle();
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
    }
}

package de.fensatra.stadtlandfluss;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.google.android.gms.ads.InterstitialAd;

import java.lang.reflect.Field;
import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the app as the launcher does: the manifest's MAIN/LAUNCHER activity.
 */
final class AppStart {

    private AppStart() { }

    static ActivityController<MainActivity> start() {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, launch).setup();
    }

    /** Closes the app's screen, as leaving the app does, and starts the app again. */
    static ActivityController<MainActivity> restart(ActivityController<MainActivity> app) {
        app.pause().stop().destroy();
        return start();
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** A Play tap more than 2 s after the last draw, and the time its draw takes. */
    static void tapPlay(MainActivity main) {
        main.lastTimeHitPlay = 0;
        main.findViewById(R.id.btnPlay).performClick();
        idle(2000);
    }

    static InterstitialAd interstitial(MainActivity main) throws ReflectiveOperationException {
        Field field = MainActivity.class.getDeclaredField("mInterstitialAd");
        field.setAccessible(true);
        return (InterstitialAd) field.get(main);
    }
}

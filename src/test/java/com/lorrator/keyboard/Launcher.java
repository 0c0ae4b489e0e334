/*
 * Starts the splash screen against a local data server, waits until the ad IDs and both
 * dictionaries have arrived, then builds whatever screen the splash launched and prints it with
 * the stored IDs and word counts. serve and await are shared with the other tests, which use them
 * to point startup requests at their own directories and to drive the main looper.
 */
package com.lorrator.keyboard;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;

import com.lorrator.keyboard.kbmodel.DictEng;
import com.lorrator.keyboard.kbmodel.DictOther;
import com.lorrator.keyboard.kbutils.Constants;

import io.realm.Realm;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import server.DataServer;

/**
 * Starts the app as a phone would, with Robolectric as the host: `mvn -B test -Dtest=Launcher`,
 * and -Dime=com.lorrator.keyboard/.Ime to have this keyboard be the default input method.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @BeforeClass
    public static void startDataServer() throws IOException {
        // A relative path, so the run must start in the folder that holds stubs/data.
        serve(new File("stubs/data"));
    }

    /**
     * Starts DataServer on dir and points the app's data requests at it.
     */
    static void serve(File dir) throws IOException {
        // The property is process-wide, so the last serve call decides where MySingleTon's
        // rewriter sends data requests.
        System.setProperty("keyboard.data.url", DataServer.start(dir));
    }

    /**
     * Runs the main thread's tasks until done holds, for the given time at the most.
     */
    static void await(long millis, BooleanSupplier done) throws InterruptedException {
        // done is checked before each 20 ms step, so millis 10000 gives at most 500 rounds; on
        // timeout it returns silently and the caller's checks decide, and a never-true condition
        // just idles about millis.
        for (long i = 0; i < millis / 20 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idle();
        }
    }

    static long words(Class<? extends io.realm.RealmObject> table) {
        return Realm.getDefaultInstance().where(table).count();
    }

    @Test
    public void launch() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The splash routes on this secure setting; without -Dime another package's input method
        // is the default.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD,
                System.getProperty("ime", "com.example.other/.Ime"));
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        SharedPreferences prefs = app.getSharedPreferences(Constants.MY_PREFS_NAME, Context.MODE_PRIVATE);
        await(10000, () -> prefs.contains(Constants.ADMOBS_IDs) && words(DictEng.class) > 0 && words(DictOther.class) > 0);
        // 3.5 s of looper time lets the splash's delayed start fire, which ScreensTest places
        // after 3.4 s.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(3500));

        Intent next = shadowOf(splash).getNextStartedActivity();
        // Builds whichever activity the splash started, passing its intent along.
        Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        System.out.println("Ad IDs: AdMob " + prefs.getString(Constants.ADMOBS_IDs, null)
                + ", Facebook " + prefs.getString(Constants.FACEBOOK_Ids, null));
        System.out.println("Words: English " + words(DictEng.class) + ", Thai " + words(DictOther.class));
    }
}

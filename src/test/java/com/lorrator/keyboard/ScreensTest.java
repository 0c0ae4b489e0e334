/*
 * Robolectric tests of the app's screens against an empty temporary data directory: splash routing
 * by the default input method, the sticker grid's permission-gated sharing, the native ad shown
 * only with a stored AdMob ID, and the home and setup buttons. Each test builds its activities
 * afresh and advances the main looper by hand, so delayed and posted work runs only when a test
 * idles it.
 */
package com.lorrator.keyboard;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrator.keyboard.kbutils.Constants;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startDataServer() throws IOException {
        // A fresh empty directory keeps files from stubs/data from feeding startup during these
        // tests.
        Launcher.serve(Files.createTempDirectory("keyboard-data").toFile());
    }

    @Test
    public void splashRoutesOnTheDefaultInputMethodAfterItsDelay() {
        // Only this package's input method leads home; any other value, including none at all,
        // leads to setup.
        assertEquals(HomeActivity.class.getName(), routeFrom("com.lorrator.keyboard/.Ime"));
        assertEquals(MainActivity.class.getName(), routeFrom("com.example.other/.Ime"));
        assertEquals(MainActivity.class.getName(), routeFrom(null));
    }

    private String routeFrom(String inputMethod) {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, inputMethod);
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Nothing started at 3400 ms but a start at 3500 ms pins the splash delay to more than 3.4
        // s and at most 3.5 s.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(3400));
        // getNextStartedActivity consumes the intent it returns, so the call after the second idle
        // sees the route itself.
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void stickerTapSharesTheImageOnlyWithTheStoragePermission() {
        StickerActivity activity = Robolectric.buildActivity(StickerActivity.class).setup().get();
        RecyclerView grid = activity.findViewById(R.id.idLoveRecyclerView);
        // Every sticker must be laid out at once, in a grid of four columns.
        assertEquals(Constants.loveArray().length, grid.getChildCount());
        assertEquals(4, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());

        // Without the storage permission a tap only requests it, with code 101, and shares
        // nothing.
        grid.getChildAt(0).performClick();
        assertEquals(101, shadowOf(activity).getLastRequestedPermission().requestCode);
        // Robolectric records the permission request as a started activity; the null that follows
        // shows no share intent went out.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(app).getNextStartedActivity().getAction());
        assertNull(shadowOf(app).getNextStartedActivity());

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        grid.getChildAt(0).performClick();
        // Once granted, the same tap shares: a chooser titled Open With wraps a JPEG send whose
        // stream is a MediaStore external image URI.
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Open With", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/jpeg", share.getType());
        Uri image = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(image.toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/"));

        activity.findViewById(R.id.idBackBtn).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void nativeAdShowsOnlyWithAnAdMobIdStored() {
        assertEquals(View.GONE, adVisibility());
        // commit writes synchronously, so the activity built next already sees the ID.
        app.getSharedPreferences(Constants.MY_PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString(Constants.ADMOBS_IDs, "admob-1").commit();
        assertEquals(View.VISIBLE, adVisibility());
    }

    private int adVisibility() {
        StickerActivity activity = Robolectric.buildActivity(StickerActivity.class).setup().get();
        // AdLoader delivers its ad through a post to the main looper, so one idle is needed before
        // reading the template's visibility.
        shadowOf(getMainLooper()).idle();
        return activity.findViewById(R.id.my_template).getVisibility();
    }

    @Test
    public void homeOpensStickersAndSetupOpensInputMethodSettings() {
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Only the started intents are checked; Robolectric opens nothing for real.
        home.findViewById(R.id.idStickerBtn).performClick();
        assertEquals(StickerActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.idEnableKeyboardBtn).performClick();
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
    }
}

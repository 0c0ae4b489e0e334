/*
 * Reruns MyApplication.onCreate against files written into a temporary served directory, then
 * checks what startup put in shared preferences and the Realm tables. Other tests cover how the
 * application forwards keyboard update calls to the listeners set last, and that its
 * uncaught-exception handler passes crashes on to the previous default. Tests wait on the main
 * looper with Launcher.await, since the requests' results are applied there.
 */
package com.lorrator.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.lorrator.keyboard.handler.ExceptionHandler;
import com.lorrator.keyboard.kblistener.OnKeyboardStateListener;
import com.lorrator.keyboard.kblistener.OnUpdateKeyboardInfoListener;
import com.lorrator.keyboard.kbmodel.DictEng;
import com.lorrator.keyboard.kbmodel.DictOther;
import com.lorrator.keyboard.kbutils.Constants;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartUpTest {

    /**
     * The served directory, shared by every test and emptied after each one.
     */
    private static File data;
    private final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startDataServer() throws IOException {
        data = Files.createTempDirectory("keyboard-data").toFile();
        Launcher.serve(data);
    }

    @After
    public void clearData() {
        // Only files are deleted, so the next test starts with nothing served.
        for (File file : data.listFiles()) {
            file.delete();
        }
    }

    /**
     * Has the server answer each file name with the text after it, then starts the app again.
     */
    private void startWith(String... answers) throws IOException {
        // answers alternates name and content: ("a.json", "x") writes x to a.json; an odd count
        // throws at answers[i + 1].
        for (int i = 0; i < answers.length; i += 2) {
            Files.writeString(new File(data, answers[i]).toPath(), answers[i + 1]);
        }
        // Calling onCreate directly reruns startup on the same application once the files are in
        // place.
        app.onCreate();
    }

    @Test
    public void adIdsAreStoredOnlyWhenBothAreGiven() throws Exception {
        SharedPreferences prefs = app.getSharedPreferences(Constants.MY_PREFS_NAME, Context.MODE_PRIVATE);
        // A lone AdMob ID: after about 500 ms of idling nothing at all was stored.
        startWith("thai_keyboard.html", "{\"Ads\": [\"admob-1\"]}");
        Launcher.await(500, () -> false);
        assertTrue(prefs.getAll().isEmpty());

        startWith("thai_keyboard.html", "{\"Ads\": [\"admob-2\", \"facebook-2\"]}");
        // Waits on the Facebook key, then checks both IDs came from the two-element array.
        Launcher.await(10000, () -> prefs.contains(Constants.FACEBOOK_Ids));
        assertEquals("admob-2", prefs.getString(Constants.ADMOBS_IDs, null));
        assertEquals("facebook-2", prefs.getString(Constants.FACEBOOK_Ids, null));
    }

    @Test
    public void dictionariesLoadOnlyIntoEmptyTablesSkippingRowsAndTablesThatAreNotJson() throws Exception {
        // The bare 7 between rows is skipped while both objects load; the Thai file isn't JSON, so
        // that table stays empty.
        startWith("language_english.json", "{\"result\": [{\"id\": 1, \"word\": \"a\"}, 7, {\"id\": 2, \"word\": \"b\"}]}",
                "language_thai.json", "not json");
        Launcher.await(10000, () -> Launcher.words(DictEng.class) == 2);
        // An extra half second of idling catches late writes before counting.
        Launcher.await(500, () -> false);
        assertEquals(2, Launcher.words(DictEng.class));
        assertEquals(0, Launcher.words(DictOther.class));

        // English already has rows, so id 3 is not added and the count stays 2; Thai was empty and
        // takes its one row.
        startWith("language_english.json", "{\"result\": [{\"id\": 3, \"word\": \"c\"}]}",
                "language_thai.json", "{\"result\": [{\"id\": 1, \"word\": \"ก\"}]}");
        Launcher.await(10000, () -> Launcher.words(DictOther.class) == 1);
        Launcher.await(500, () -> false);
        assertEquals(1, Launcher.words(DictOther.class));
        assertEquals(2, Launcher.words(DictEng.class));
    }

    @Test
    public void keyboardUpdatesReachOnlyTheListenerSetLast() {
        // With no listener set yet, these calls must not throw.
        app.onUpdateTheme();
        app.onUpdateKeyboardSize(1);
        app.onFontClicked();
        List<String> first = new ArrayList<>();
        List<String> last = new ArrayList<>();
        app.setOnThemeUpdateListener(recorder(first));
        // The second listener replaces the first, which therefore records nothing.
        app.setOnThemeUpdateListener(recorder(last));
        app.setChangeLanguageOnFontClickListener(() -> last.add("font clicked"));
        app.onUpdateTheme();
        app.onUpdateKeyboardSettings();
        app.onUpdateKeyboardSize(42);
        app.onUpdateKeyboardFonts();
        app.onFontClicked();
        assertEquals(List.of(), first);
        // The order shows each app call maps to one listener method, e.g. onUpdateTheme to
        // onUpdateCandidateBackground and onUpdateKeyboardSize(42) to onChangeSize(42).
        assertEquals(List.of("background", "settings", "size 42", "fonts", "font clicked"), last);

        OnKeyboardStateListener state = new OnKeyboardStateListener() {
        };
        app.addOnKeyboardStateListener(state);
        assertSame(state, app.getOnKeyboardStateListener());
        app.removeOnKeyboardStateListener();
        assertNull(app.getOnKeyboardStateListener());
    }

    private static OnUpdateKeyboardInfoListener recorder(List<String> calls) {
        return new OnUpdateKeyboardInfoListener() {
            public void onUpdateCandidateBackground() {
                calls.add("background");
            }

            public void onUpdateSoundVibrationDictionarySettings() {
                calls.add("settings");
            }

            public void onChangeSize(int size) {
                calls.add("size " + size);
            }

            public void onUpdateFonts() {
                calls.add("fonts");
            }
        };
    }

    @Test
    public void crashGoesThroughExceptionHandlerToThePreviousDefault() throws Exception {
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        List<Throwable> handed = new ArrayList<>();
        // The recording handler must be the default before onCreate, because ExceptionHandler
        // captures the previous default when it is constructed.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> handed.add(e));
        app.onCreate();
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof ExceptionHandler);

        RuntimeException crash = new RuntimeException("crash");
        // Thrown on a fresh thread, the crash goes down its uncaught path; join waits until the
        // handler has run.
        Thread thread = new Thread(() -> {
            throw crash;
        });
        thread.start();
        thread.join();
        // The original default is restored before asserting, so a failed check can't leave the
        // recording handler in place.
        Thread.setDefaultUncaughtExceptionHandler(before);
        assertEquals(List.of(crash), handed);
    }
}

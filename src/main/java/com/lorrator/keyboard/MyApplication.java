/*
 * Sets up the app process at launch and relays keyboard events between components. onCreate
 * installs a crash handler and an emoji provider, points Realm at a named database file, and
 * starts a background thread that fetches ad IDs into shared preferences. It then checks each
 * dictionary table in Realm and downloads any table that is empty, writing the rows on arrival.
 * The public methods form a small event hub. UI code registers one listener of each kind, and
 * other code calls the onUpdate… and onFontClicked methods, which forward to that listener and do
 * nothing when none is set.
 */
package com.lorrator.keyboard;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.lorrator.keyboard.handler.ExceptionHandler;
import com.lorrator.keyboard.kbemojies.EmojiManager;
import com.lorrator.keyboard.kbemojies.google.GoogleEmojiProvider;
import com.lorrator.keyboard.kblistener.ChangeLanguageOnFontClickListener;
import com.lorrator.keyboard.kblistener.OnKeyboardStateListener;
import com.lorrator.keyboard.kblistener.OnUpdateKeyboardInfoListener;
import com.lorrator.keyboard.kbmodel.DictEng;
import com.lorrator.keyboard.kbmodel.DictOther;
import com.lorrator.keyboard.kbutils.Constants;
import com.lorrator.keyboard.kbutils.MySingleTon;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyApplication extends Application {

    /**
     * getlanTable joins these as BASE_URL + LAN_CONTROL + table name, so the table name becomes
     * the tbname query value of a single GET request.
     */
    private static String BASE_URL = "https://keyboard-data.example/uncle_keyboards/scripts/";
    private static String LAN_CONTROL = "get_data_by_tname.php?tbname=";
    /**
     * These names are sent to the server and also pick the Realm model. TBL_ENG rows go into
     * DictEng and any other name goes into DictOther.
     */
    private static String TBL_ENG = "language_english", TBL_OTHER = "language_thai";
    /**
     * Only one listener of each kind is held, so registering a new one replaces the previous one.
     */
    private OnUpdateKeyboardInfoListener onUpdateKeyboardInfoListener;
    private OnKeyboardStateListener onKeyboardStateListener;
    private ChangeLanguageOnFontClickListener changeLanguageOnFontClickListener;

    private static final String DB_FILE_NAME = "emoji_db.realm";


    @Override
    protected void attachBaseContext(Context base) {
        // MultiDex has to be installed here, before onCreate loads other classes. A failure is
        // ignored so that startup continues.
        super.attachBaseContext(base);
        try {
            MultiDex.install(this);
        } catch (Exception ignore) {
        }
    }


    @Override
    public void onCreate() {
        super.onCreate();

        // The handler is installed first so that it also catches failures in the startup steps
        // below it.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
        EmojiManager.install(new GoogleEmojiProvider());
        // Realm.init must run before any Realm call below.
        Realm.init(this);
        // The default configuration uses the named file at schema version 0; it is set before the
        // tables are checked below, so the checks and the downloads use the same file.
        try {
            Realm.setDefaultConfiguration(new RealmConfiguration.Builder()
                    .name(DB_FILE_NAME).schemaVersion(0).build());
        } catch (Exception e) {
            e.getMessage();
        }

        // The ad-ID request is done off the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                sendAndRequestResponse();
            }
        }).start();

        // Each table is checked on its own, so a launch downloads only the tables still empty. For
        // example, if DictEng has rows and DictOther has none, only TBL_OTHER is fetched.
        try {
            Realm mRealm = Realm.getDefaultInstance();
            Log.d("RESPONSE:", "Called");
            DictEng firstWord = mRealm.where(DictEng.class).findFirst();
            if (firstWord == null) {
                // The download runs on its own thread and finishes after onCreate returns. It
                // therefore opens a separate Realm instance rather than using mRealm.
                getlanTable(TBL_ENG);
            }
            Log.d("RESPONSE:", "Count :" + mRealm.where(DictEng.class).count());
            if (mRealm.where(DictOther.class).count() == 0) {
                getlanTable(TBL_OTHER);
            }
            // This instance is only for the emptiness checks. It is closed here because the
            // download callbacks open their own instances.
            mRealm.close();
        } catch (Exception e) {
            Log.d("RESPONSE:", e.getMessage());
        }
    }


    /**
     * Fetches one table as JSON and stores its rows in Realm. The request is added to the shared
     * queue from MySingleTon, and the rows are written in the success callback.
     */
    private void getlanTable(final String name) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String table_data_url = BASE_URL + LAN_CONTROL + name;


                StringRequest stringRequest = new StringRequest(Request.Method.GET, table_data_url, new Response.Listener<String>() {
                    @Override
                    public void onResponse(final String response) {

                        try {
                            Log.d("RESPONSE:", response);
                            // A Realm instance may only be used on the thread that opened it, so
                            // the callback opens and closes its own instance.
                            Realm mRealm = Realm.getDefaultInstance();
                            // All rows of one response are written in a single transaction, so
                            // readers see either none of the table or all of it.
                            mRealm.executeTransaction(new Realm.Transaction() {
                                @Override
                                public void execute(Realm mRealm) {
                                    // The response is expected to be a JSON object whose "result"
                                    // array holds one object per table row.
                                    JSONObject resultObject = null;
                                    try {
                                        resultObject = new JSONObject(response);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    JSONArray resultArray = null;
                                    try {
                                        resultArray = resultObject.getJSONArray("result");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    // The name captured from the call chooses the model class. Any
                                    // name other than TBL_ENG is stored as DictOther.
                                    if (name.equals(TBL_ENG)) {
                                        for (int j = 0; j < resultArray.length(); j++) {
                                            try {
                                                // createOrUpdate updates an existing object with the
                                                // same primary key instead of adding a second copy.
                                                // A repeated download therefore refreshes rows
                                                // rather than duplicating them.
                                                mRealm.createOrUpdateObjectFromJson(DictEng.class, resultArray.getJSONObject(j));
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    } else {
                                        for (int j = 0; j < resultArray.length(); j++) {
                                            try {
                                                mRealm.createOrUpdateObjectFromJson(DictOther.class, resultArray.getJSONObject(j));
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }


                                }
                            });
                            mRealm.close();
                        } catch (Exception ignore) {
                        }

                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e(VolleyLog.TAG, "RESPONSE:" + error.toString());

                    }
                });

                MySingleTon.getInstance(MyApplication.this.getApplicationContext()).addToRequestQue(stringRequest);
            }
        }).start();
    }


    /**
     * Fetches the ad-ID JSON and stores two IDs in shared preferences. SplashActivity runs the
     * same request from its own copy of this method.
     */
    private void sendAndRequestResponse() {
        //RequestQueue initialized
        Volley.newRequestQueue(this);
        // The editor is created before the request is sent. The success callback captures it and
        // writes through it when the response arrives.
        SharedPreferences.Editor editor = getSharedPreferences(Constants.MY_PREFS_NAME, MODE_PRIVATE).edit();

        //String Request initialized
        StringRequest mStringRequest = new StringRequest(Request.Method.GET, SplashActivity.JSON_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jObj = new JSONObject(response);
                    // The "Ads" array must hold at least two strings: index 0 is stored as the
                    // AdMob ID and index 1 as the Facebook ID. With only one element, getString(1)
                    // throws, the catch logs it, and neither value is saved, because both puts
                    // come after both reads.
                    String am = jObj.getJSONArray("Ads").getString(0);
                    String fb = jObj.getJSONArray("Ads").getString(1);
                    editor.putString(Constants.ADMOBS_IDs, am);
                    editor.putString(Constants.FACEBOOK_Ids, fb);
                    editor.apply();
                    editor.commit();
                } catch (JSONException e) {
                    Log.e(VolleyLog.TAG, "onResponse: " + e.getMessage());
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(VolleyLog.TAG, "Error :" + error.toString());
            }
        });
        MySingleTon.getInstance(getApplicationContext()).addToRequestQue(mStringRequest);
    }




    /**
     * Stores the listener that receives theme, settings, size and font updates.
     */
    public void setOnThemeUpdateListener(OnUpdateKeyboardInfoListener listener) {
        this.onUpdateKeyboardInfoListener = listener;
    }

    /**
     * This method and the other onUpdate… relays do nothing until a listener has been set.
     */
    public void onUpdateTheme() {
        if (onUpdateKeyboardInfoListener != null) {
            onUpdateKeyboardInfoListener.onUpdateCandidateBackground();
        }
    }

    public void onUpdateKeyboardSettings() {
        if (onUpdateKeyboardInfoListener != null) {
            onUpdateKeyboardInfoListener.onUpdateSoundVibrationDictionarySettings();
        }
    }

    /**
     * Replaces any earlier state listener. removeOnKeyboardStateListener clears it, and the getter
     * then returns null.
     */
    public void addOnKeyboardStateListener(OnKeyboardStateListener onKeyboardStateListener) {
        this.onKeyboardStateListener = onKeyboardStateListener;
    }

    public void setChangeLanguageOnFontClickListener(ChangeLanguageOnFontClickListener changeLanguageOnFontClickListener) {
        this.changeLanguageOnFontClickListener = changeLanguageOnFontClickListener;

    }

    public void removeOnKeyboardStateListener() {
        this.onKeyboardStateListener = null;
    }

    public OnKeyboardStateListener getOnKeyboardStateListener() {
        return onKeyboardStateListener;
    }

    /**
     * The size value is passed to the listener unchanged.
     */
    public void onUpdateKeyboardSize(int size) {
        if (onUpdateKeyboardInfoListener != null) {
            onUpdateKeyboardInfoListener.onChangeSize(size);
        }
    }

    public void onUpdateKeyboardFonts() {
        if (onUpdateKeyboardInfoListener != null) {
            onUpdateKeyboardInfoListener.onUpdateFonts();
        }
    }

    //on font click listener
    public void onFontClicked() {
        // Forwards a font tap to the listener registered through
        // setChangeLanguageOnFontClickListener, if one is set.
        if (changeLanguageOnFontClickListener != null) {
            changeLanguageOnFontClickListener.onFontClicked();
        }
    }


}

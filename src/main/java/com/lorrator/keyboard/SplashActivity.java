/*
 * Shows the splash screen and then routes the user on a fixed delay. onCreate first sends the
 * ad-ID request, which stores the IDs in shared preferences. It then posts a delayed task that
 * opens HomeActivity when this app's keyboard is the default input method, and MainActivity
 * otherwise. onDestroy removes the pending task, so a splash the user has already left does not
 * open the next screen.
 */
package com.lorrator.keyboard;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.lorrator.keyboard.firebase.AnalyticsHelper;
import com.lorrator.keyboard.kbutils.Constants;
import com.lorrator.keyboard.kbutils.MySingleTon;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends AppCompatActivity {

    Handler handler;
    /**
     * The delay is in milliseconds (3.5 seconds).
     */
    private final int SPLASH_TIMEOUT = 3500;

    /**
     * Public and static because MyApplication reads it for the same ad-ID request.
     */
    public static String JSON_URL = "https://keyboard-data.example/uncle_keyboards/thai_keyboard.html";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sent before the layout is set up, so the request runs during the splash delay.
        sendAndRequestResponse();

        setContentView(R.layout.activity_splash);
        AnalyticsHelper.getAnalyticsHelper(this).logScreenEvent("Splash Activity", SplashActivity.this);
        handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The setting holds the default keyboard's component name, in the form
                // package/class. Checking that it contains this package name tells whether this
                // app's keyboard is the default.
                String currentInputMethodId = Settings.Secure.getString(getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
                if (currentInputMethodId != null && currentInputMethodId.contains(getPackageName())) {

                    Intent intent = new Intent(SplashActivity.this, HomeActivity.class);
                    startActivity(intent);
                    // finish removes the splash from the back stack, so Back from the next screen
                    // does not return here.
                    finish();
                } else {
                    Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                }

            }
        }, SPLASH_TIMEOUT);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending callback and message on this handler, including the
        // delayed navigation.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Same request as in MyApplication, except that it also logs the raw response.
     */
    private void sendAndRequestResponse() {
        //RequestQueue initialized
        Volley.newRequestQueue(this);
        SharedPreferences.Editor editor = getSharedPreferences(Constants.MY_PREFS_NAME, MODE_PRIVATE).edit();

        //String Request initialized
        StringRequest mStringRequest = new StringRequest(Request.Method.GET, JSON_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    Log.e(VolleyLog.TAG, "onResponse: " + response);
                    JSONObject jObj = new JSONObject(response);
                    // Index 0 becomes the AdMob ID and index 1 the Facebook ID. If the array is
                    // shorter, a JSONException is thrown before either put, so nothing is saved.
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
}

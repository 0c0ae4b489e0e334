/*
 * Holds the shared preference keys and the sticker artwork list, plus a reader that turns the
 * stored AdMob ID into AdIds.
 */
package com.lorrator.keyboard.kbutils;

import android.content.Context;
import android.content.SharedPreferences;

import com.lorrator.keyboard.R;
import com.lorrator.keyboard.kbmodel.AdIds;

public class Constants {

    public static final String MY_PREFS_NAME = "MyPrefsFile";
    public static final String ADMOBS_IDs = "admob_id";
    public static final String FACEBOOK_Ids = "facebook_id";

    /**
     * AdMob is enabled exactly when an AdMob ID has been stored.
     */
    public static AdIds getAdIds(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);
        // A missing key yields null, which gives AdIds a null ID with AdMob off.
        String nativeId = prefs.getString(ADMOBS_IDs, null);
        return new AdIds(nativeId, nativeId != null);
    }

    /**
     * A new array on each call; ScreensTest expects the sticker grid to show one item per entry.
     */
    public static int[] loveArray() {
        return new int[]{R.drawable.love1, R.drawable.love2, R.drawable.love3, R.drawable.love4,
                R.drawable.love5, R.drawable.love6, R.drawable.love7, R.drawable.love8};
    }
}

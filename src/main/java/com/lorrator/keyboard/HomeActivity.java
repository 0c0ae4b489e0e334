/*
 * Home screen that logs its screen view to analytics on creation and opens the sticker screen from
 * its button.
 */
package com.lorrator.keyboard;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.lorrator.keyboard.firebase.AnalyticsHelper;

/**
 * Home screen, shown once this keyboard is the default input method.
 */
public class HomeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // Logged in onCreate, so a screen view counts once per instance, not on each return to the
        // front.
        AnalyticsHelper.getAnalyticsHelper(this).logScreenEvent("Home Activity", HomeActivity.this);

        findViewById(R.id.idStickerBtn).setOnClickListener(v -> startActivity(new Intent(this, StickerActivity.class)));
    }
}

package com.lorrator.keyboard;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

import androidx.appcompat.app.AppCompatActivity;

import com.lorrator.keyboard.firebase.AnalyticsHelper;

/**
 * Asks the user to enable this keyboard, and opens the system's input-method settings for it.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        AnalyticsHelper.getAnalyticsHelper(this).logScreenEvent("Main Activity", MainActivity.this);

        findViewById(R.id.idEnableKeyboardBtn).setOnClickListener(v -> startActivity(new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS)));
    }
}

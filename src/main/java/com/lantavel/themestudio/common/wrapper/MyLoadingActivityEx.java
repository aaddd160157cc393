/*
 * Keeps the loading flow of MyLoadingActivity but sends the user to an activity looked up by class
 * name at run time, instead of ThemeActivityWrapper.
 */
package com.lantavel.themestudio.common.wrapper;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class MyLoadingActivityEx extends MyLoadingActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    protected void startMainActivity() {
        try {
            // If the class is absent from the app, the error is logged and no activity starts.
            Class<?> cls = Class.forName("com.keyboard.themestudio.sound.SoundAppActivity");
            Intent intent = new Intent(getApplicationContext(), cls);
            startActivity(intent);
        }
        catch (Exception ex) {
            Log.e("MyLoadingActivityEx", "main activity not started", ex);
        }
    }
}

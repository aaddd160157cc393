package com.keyboard.themestudio.sound;

import android.app.Activity;

/** Stands in for the sound app's main screen, which MyLoadingActivityEx opens by name. */
public class SoundAppActivity extends Activity {
}

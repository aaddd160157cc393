/*
 * Fills the loading screen it inherits from the launching intent's extras, after the layout is
 * set, and applies the icon only when a non-zero resource id was passed.
 */
package com.welvatia.module;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The loading screen: the app's icon (intent extra "iconId") and name ("appName").
 */
public class ImageLoading extends BaseLoading {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_imgae_loading);

		// A missing "iconId" extra reads as 0, which leaves the layout's own image in place.
		int iconId = getIntent().getIntExtra("iconId", 0);
		if (iconId != 0) {
			((ImageView) findViewById(R.id.icon_iv)).setImageResource(iconId);
		}
		((TextView) findViewById(R.id.message_tv)).setText(getIntent().getCharSequenceExtra("appName"));
	}
}

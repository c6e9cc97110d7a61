/*
 * Shows the about-us screen: it sets the title of the shared top bar, then reads this package's
 * own version name from the package manager into the version text.
 */
package com.sybeto.charactercamera;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

/**
 * 关于我们: shows the app's version name.
 */
public class AboutUsActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_us);
		((TextView) findViewById(R.id.top_about_us).findViewById(R.id.top_titel))
				.setText(R.string.setting_about_us);
		// If the lookup throws, only a stack trace is printed, and the version text keeps whatever
		// the layout gives it.
		try {
			((TextView) findViewById(R.id.text_versionName)).setText(
					getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
}

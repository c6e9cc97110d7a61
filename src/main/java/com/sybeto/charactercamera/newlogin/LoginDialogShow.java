/*
 * Shows the manager's shared login dialog under the tag "login" and passes the translucent
 * no-title style for both setStyle arguments.
 */
package com.sybeto.charactercamera.newlogin;

import android.support.v4.app.FragmentManager;

import com.sybeto.charactercamera.R;

public class LoginDialogShow {
	public static void showLoginDialogFragment(FragmentManager fragmentManager){
		LoginDialogFragment dialog = LoginDialogManager.GetInstance().getDialogFragment();
		if(dialog!=null){
		dialog.setStyle(R.style.Translucent_NoTitle, R.style.Translucent_NoTitle);
		dialog.show(fragmentManager, "login");
		}
	}
}

// Stand-in for hidden outside code that no registry serves and that is not read here: the one member the app
// calls, doing nothing.
package com.WZggkf;

import android.app.Activity;

public class Ercu {
	public static void a(Activity activity, Object o, int i) {
	}
}

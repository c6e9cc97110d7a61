// Replacement: the one class of the pull-to-refresh library's package that the served ultra-ptr lacks (dp to px).
package in.srain.cube.views.ptr.util;

import android.content.Context;

public class LocalDisplay {
	public static int dip2px(Context context, int dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}

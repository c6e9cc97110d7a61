// Stand-in for the share and sign-in service (no registry serves that SDK, and a test may reach no outside
// service): one Platform per name. Sign-in succeeds only for a user a test has set with setTestUser.
package cn.sharesdk.framework;

import android.content.Context;

import java.util.HashMap;

public class ShareSDK {
	private static final HashMap<String, Platform> platforms = new HashMap<String, Platform>();

	public static void initSDK(Context context) {
	}

	public static synchronized Platform getPlatform(String name) {
		Platform p = platforms.get(name);
		if (p == null) {
			p = new Platform(name);
			platforms.put(name, p);
		}
		return p;
	}

	public static Platform getPlatform(Context context, String name) {
		return getPlatform(name);
	}

	/** For tests only: the user that authorize() of this platform signs in (id null: none, authorize fails). */
	public static void setTestUser(String name, String id, String userName, String icon, HashMap<String, Object> info) {
		getPlatform(name).testUser = id == null ? null : new Object[] { id, userName, icon, info };
	}
}

// Stand-in for a platform of the share and sign-in service (no registry serves that SDK, and a test may reach
// no outside service): share() keeps the last ShareParams (getLastShareParams) and reports completion;
// authorize() reports an error unless a test has set a user with ShareSDK.setTestUser.
package cn.sharesdk.framework;

import java.util.HashMap;

public class Platform {
	public static final int SHARE_IMAGE = 1;
	public static final int SHARE_WEBPAGE = 2;
	private static final int ACTION_AUTHORIZING = 1;
	private static final int ACTION_SHARE = 2;

	private final String name;
	private final PlatformDb db = new PlatformDb();
	private PlatformActionListener listener;
	private ShareParams lastShareParams;
	Object[] testUser;

	Platform(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public PlatformDb getDb() {
		return db;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	public void SSOSetting(boolean disable) {
	}

	public void share(ShareParams sp) {
		lastShareParams = sp;
		if (listener != null)
			listener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>());
	}

	/** For tests: what the last share() got. */
	public ShareParams getLastShareParams() {
		return lastShareParams;
	}

	@SuppressWarnings("unchecked")
	public void authorize() {
		Object[] user = testUser;
		if (user == null) {
			if (listener != null)
				listener.onError(this, ACTION_AUTHORIZING, new Throwable(name + ": no sign-in service here"));
			return;
		}
		db.userId = (String) user[0];
		db.userName = (String) user[1];
		db.userIcon = (String) user[2];
		if (listener != null)
			listener.onComplete(this, ACTION_AUTHORIZING, user[3] == null ? new HashMap<String, Object>()
					: new HashMap<String, Object>((HashMap<String, Object>) user[3]));
	}

	public boolean isAuthValid() {
		return db.userId != null;
	}

	public void removeAccount() {
		db.userId = db.userName = db.userIcon = null;
	}

	public static class ShareParams {
		public String imagePath, imageUrl, text, title, url, titleUrl;
		public int shareType;

		public void setImagePath(String imagePath) {
			this.imagePath = imagePath;
		}

		public void setImageUrl(String imageUrl) {
			this.imageUrl = imageUrl;
		}

		public void setText(String text) {
			this.text = text;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public void setTitleUrl(String titleUrl) {
			this.titleUrl = titleUrl;
		}

		public void setShareType(int shareType) {
			this.shareType = shareType;
		}
	}
}

// Stand-in for the share and sign-in service's account record (no registry serves that SDK): the user an
// authorize() signed in, empty before.
package cn.sharesdk.framework;

public class PlatformDb {
	String userId, userName, userIcon;

	public String getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public String getUserIcon() {
		return userIcon;
	}
}

// Stand-in for the push SDK's registration callback (see PushAgent for why the served push is not used).
package com.umeng.message;

public interface IUmengRegisterCallback {
	void onRegistered(String deviceToken);
}

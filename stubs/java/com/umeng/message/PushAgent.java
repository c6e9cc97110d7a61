// Stand-in for the push SDK. The served com.umeng.umsdk:push 6.0.1 (the only version a registry serves) cannot
// start under Robolectric: its classes are class version 51 without stack map frames, so loading PushAgent
// throws VerifyError unless the test JVM's bytecode verification is switched off; it also refers to
// com.taobao/com.alibaba/com.ut classes that no registry serves, and its enable() takes another callback type.
// No push service is reachable here: nothing registers, so the callback is never called.
package com.umeng.message;

import android.content.Context;

public class PushAgent {
	private static PushAgent instance;

	public static synchronized PushAgent getInstance(Context context) {
		if (instance == null)
			instance = new PushAgent();
		return instance;
	}

	public void onAppStart() {
	}

	public void enable(IUmengRegisterCallback callback) {
	}
}

// Stand-in for the SMS code service (no registry serves that SDK, and a test may send no SMS): getVerificationCode
// makes a code and keeps it in lastCode for a test to read; submitVerificationCode compares and reports the
// result to the registered handlers.
package cn.smssdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.Random;

public class SMSSDK {
	public static final int EVENT_GET_VERIFICATION_CODE = 1;
	public static final int EVENT_SUBMIT_VERIFICATION_CODE = 2;
	public static final int RESULT_COMPLETE = 1;
	public static final int RESULT_ERROR = 0;

	/** The last code made and the number (country + phone) it was made for; for tests. */
	public static volatile String lastCode, lastPhone;
	private static final ArrayList<EventHandler> handlers = new ArrayList<EventHandler>();

	public static void initSDK(Context context) {
	}

	public static synchronized void registerEventHandler(EventHandler handler) {
		handlers.add(handler);
	}

	public static void getVerificationCode(String country, String phone) {
		lastCode = String.format("%04d", new Random().nextInt(10000));
		lastPhone = country + phone;
		report(EVENT_GET_VERIFICATION_CODE, RESULT_COMPLETE, phone);
	}

	public static void submitVerificationCode(String country, String phone, String code) {
		if ((country + phone).equals(lastPhone) && code.equals(lastCode))
			report(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_COMPLETE, phone);
		else
			report(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_ERROR, new Throwable("wrong verification code"));
	}

	private static void report(int event, int result, Object data) {
		ArrayList<EventHandler> list;
		synchronized (SMSSDK.class) {
			list = new ArrayList<EventHandler>(handlers);
		}
		for (EventHandler h : list)
			h.afterEvent(event, result, data);
	}
}

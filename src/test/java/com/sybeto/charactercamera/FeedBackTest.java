/*
 * Robolectric test of the feedback form. It first checks the toasts for a bad phone number and for
 * a blank message. It then checks that a valid submission without a session opens the login
 * dialog, and that after signing in the submission is stored on the server. suggested searches the
 * server's stored suggestions for an exact message match.
 */
package com.sybeto.charactercamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.google.gson.JsonElement;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
public class FeedBackTest {
    @Before
    public void setUp() throws Exception {
        TestSupport.start();
    }

    static boolean suggested(String message) {
        for (JsonElement s : ReplacementServer.state().getAsJsonArray("suggestions"))
            if (s.getAsJsonObject().get("message").getAsString().equals(message)) return true;
        return false;
    }

    @Test
    public void feedbackRefusesABadPhoneOrNoMessageAsksForALoginThenSends() {
        FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        EditText phone = (EditText) feedback.findViewById(R.id.et_feedback_phone);
        EditText message = (EditText) feedback.findViewById(R.id.et_feedback_content);
        String words = "The stickers are great " + System.nanoTime();
        // 12800000001 is refused as a phone number and 13800000001 passes, so the second
        // submission reaches the message check.
        phone.setText("12800000001");
        message.setText(words);
        feedback.findViewById(R.id.btn_feedback).performClick();
        assertEquals("电话号码不正确", ShadowToast.getTextOfLatestToast());
        phone.setText("13800000001");
        // A message of a single space is treated as empty and gets the fill-in toast.
        message.setText(" ");
        feedback.findViewById(R.id.btn_feedback).performClick();
        assertEquals("请填写反馈", ShadowToast.getTextOfLatestToast());

        message.setText(words);
        feedback.findViewById(R.id.btn_feedback).performClick();
        // Without a session the send opens the fragment tagged login instead of sending.
        TestSupport.waitFor("the login dialog", () -> feedback.getSupportFragmentManager().findFragmentByTag("login") != null);
        TestSupport.signIn("seed-token-1", "1", "Mika");
        phone.setText("17700000001");
        feedback.findViewById(R.id.btn_feedback).performClick();
        // The success toast is awaited before the server is checked, because the send finishes
        // after the click returns.
        TestSupport.waitFor("the thanks", () -> "提交反馈成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(suggested(words));
    }
}

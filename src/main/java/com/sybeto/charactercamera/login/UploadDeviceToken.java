/*
 * Sends the device token to the server together with the login token in one asynchronous POST.
 * Nothing is returned or called back to the caller, so the outcome shows only in console logs. A
 * 200 reply with a body logs that body, and a failure logs a fixed message.
 */
package com.sybeto.charactercamera.login;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

public class UploadDeviceToken {

    public static void UpDeviceTokenByAHCP(String token, String device_token) {

        String url = "https://www.app.example/index.php/Api/Login/update_device_token.html";

        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();

        System.out.println("UpDeviceTokenByAHCP:device_token::" + device_token);
        params.put("device_token", device_token);
        // Only whether the login token is null is logged; any other value prints as asterisks.
        System.out.println("UpDeviceTokenByAHCP:token::" + (token == null ? "null" : "***") + "  ");
        params.put("token", token);


        client.post(url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] heasers, byte[] bytes) {
                // Replies other than 200 with a body are ignored silently.
                if (statusCode == 200 && bytes != null) {

                    System.out.println("UpDeviceTokenByAHCP：" + new String(bytes));

                    String data = new String(bytes);

                    System.out.println("uploadDeviceToken_pathL:::" + data);
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                System.out.println("请求失败");

            }

        });

    }

}

/*
 * Asks a server for start-page image data, sending the device language and a 1080x1920 size, and
 * passes a successful reply to UpdateStartPage as a JSON string. The request runs asynchronously
 * through AsyncHttpClient, so ReturnStartImageByAHCP returns before any reply arrives. A failed
 * request is ignored, and nothing is retried.
 */
package com.sybeto.charactercamera.utils;

import android.content.Context;

import com.sybeto.charactercamera.Constant;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

public class RequestStartImagePath {
    Context context;
    LocalLanguage language;
    public RequestStartImagePath(Context context) {
        this.context=context;
        language=new LocalLanguage(context);
    }
    public void ReturnStartImageByAHCP() {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        // Each branch calls localLanguage() again. The mapping is ZH to cn, HK to zh and EN to en.
        // Any other code sends no lan parameter at all.
        if (language.localLanguage().equals("ZH")) {
            params.put("lan", "cn");
        } else if (language.localLanguage().equals("HK")) {
            params.put("lan", "zh");
        } else if (language.localLanguage().equals("EN")) {
            params.put("lan", "en");
        }
        // The width and height go as one two-element array under type_id.
        params.put("type_id", new Object[]{1080, 1920});
        client.post(Constant.startpage_image_path, params,new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] heasers, byte[] bytes) {
                if (statusCode == 200) {
                    if (bytes != null) {
                        String json = null;
                        System.out.println("---startPageImagePath："+new String(bytes));
                        json = new String(bytes);
                        if (json != null) {
                            // Only a 200 reply with a non-null body reaches this point. The raw
                            // body is passed on without any parsing here.
                            new UpdateStartPage().execute(json);
                        }
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] responseBody, Throwable error) {
            }
        });
    }
}

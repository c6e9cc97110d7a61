/*
 * Wraps loopj asynchronous HTTP calls for POST, GET and image download, and hands the results to
 * small callback interfaces defined here. Each public method passes the URL to HttpClientUtils
 * along with an anonymous response handler. That handler forwards onStart, checks or decodes the
 * body, and then calls the matching success or failure callback. POST parameters are gathered in a
 * RequestParams field that every call on the same instance shares.
 */
package com.sybeto.charactercamera.utils;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.BinaryHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;

public class AsyncRequestUtil {
    AsyncHttpClient client = null;
    /**
     * This is never cleared, so keys from an earlier requestPost on this instance are sent again
     * unless a later map puts the same key.
     */
    RequestParams params = null;
    public AsyncRequestUtil(){
        client = new AsyncHttpClient();
        params = new RequestParams();
    }

    /**
     * 描述：post 请求
     */
    public void requestPost(String url,HashMap<String,String> paramsMap,final RequestPostResult postResult){
        // paramsMap must be non-null; an empty map sends whatever params already hold.
        if(paramsMap.size()>0){
            for(Map.Entry<String,String> entry : paramsMap.entrySet()){
                params.put(entry.getKey(),entry.getValue());
            }
        }
        HttpClientUtils.post(url,params,new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                postResult.onStart();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // A non-200 status or a null body fires neither onSuccess nor onFail here, so the
                // caller has only seen onStart.
                if(statusCode == 200 && responseBody != null){
                    // The bytes are decoded with the platform default charset.
                    postResult.onSuccess(new String(responseBody));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                postResult.onFail("");
            }
        });
    }

    /**
     * 描述：get 请求
     */
    public void requestGet(String url,final RequestGetResult requestGetResult){
        HttpClientUtils.get(url, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                requestGetResult.onStart();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Unlike the POST path, every non-success outcome here reaches onFail, always with
                // an empty message.
                if(statusCode == 200){
                    if(responseBody != null){
                        requestGetResult.onSuccess(new String(responseBody));
                    }else{
                        requestGetResult.onFail("");
                    }
                }else{
                    requestGetResult.onFail("");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                requestGetResult.onFail("");
            }
        });

    }

    /**
     * 描述：下载文件
     * @param url
     */
    public void downLoadFile(String url,final RequestDownload download){
        // The binary handler accepts only responses whose content type matches one of these; any
        // other type goes through onFailure.
        String[] allowedContentTypes = new String[] {"image/png", "image/jpeg"};
        HttpClientUtils.get(url, new BinaryHttpResponseHandler(allowedContentTypes) {
            @Override
            public void onStart() {
                super.onStart();
                download.onStart();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {
                if(statusCode == 200  && binaryData != null){
                    download.onSuccess(binaryData);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] binaryData, Throwable error) {
                download.onFail();
            }

            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                super.onProgress(bytesWritten, totalSize);
                // Converts to a whole percent through double division; for example, 512 of 2048
                // bytes gives 0.25 * 100 = 25, truncated by the int cast.
                int count = (int) ((bytesWritten * 1.0 / totalSize) * 100);
                download.onProgress(count);
            }
        });
    }

    /**
     * Callers implement these three interfaces; every onFail message this class produces is an
     * empty string.
     */
    public interface RequestGetResult{
        void onStart();
        void onSuccess(String json);
        void onFail(String msg);
    }

    public interface RequestPostResult{
        void onStart();
        void onSuccess(String json);
        void onFail(String msg);
    }

    public interface RequestDownload{
        void onStart();
        void onSuccess(byte[] binaryData);
        void onFail();
        void onProgress(int progress);
    }

}

/*
 * Runs an HTTP GET off the UI thread with AsyncTask, and reports before and after the request to a
 * DisAsycnTaskInterface.
 */
package com.sybeto.charactercamera.utils;

import android.os.AsyncTask;

import com.sybeto.charactercamera.update.HttpTools;

/**
 * 请求接口数据工具类
 */
public class DisRequestData {


    public DisRequestData() {
    }

    public void LoadData(String url, DisAsycnTaskInterface disInterface) {
        // A fresh task is made for each call because an AsyncTask instance can execute only once.
        new getDataLoadTask(disInterface).execute(url);
    }

    /**
     * 异步获取数据
     */
    class getDataLoadTask extends AsyncTask<String,Void,String>{
        private DisAsycnTaskInterface disInterface;
        public getDataLoadTask(DisAsycnTaskInterface disInterface){
            this.disInterface = disInterface;
        }
        @Override
        protected String doInBackground(String... params) {
            // Only the first URL argument is used.
            return HttpTools.doGet(params[0]);
        }

        @Override
        protected void onPreExecute() {
            // beforeLoad and afterLoad run on the UI thread, around the background doGet.
            disInterface.beforeLoad();
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String s) {
            disInterface.afterLoad(s);
            super.onPostExecute(s);
        }
    }
}

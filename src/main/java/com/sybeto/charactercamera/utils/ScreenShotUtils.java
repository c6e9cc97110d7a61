/*
 * Crops a rectangle out of an activity's window and saves it in one of two ways. The saveimg
 * runnable writes a PNG under external storage and tells Unity. shotBitmap writes a JPEG through
 * ImageUtils and reports it to a callback. Both ways store the image path in the "page"
 * preferences and in the static ImageInfo.imagePath. UploadPictureByAsyncHttpClientPost later
 * reads that path and posts the file together with the stored token and StateData.sid. The handler
 * runs the LoadDialog and the flag: message 3 shows the dialog, and message 1 hides it and
 * finishes the AlbumActivity.
 */
package com.sybeto.charactercamera.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.sybeto.charactercamera.AlbumActivity;
import com.sybeto.charactercamera.MainPageActivity;
import com.sybeto.charactercamera.R;
import com.sybeto.charactercamera.bottommenu.LoadDialog;
import com.sybeto.charactercamera.bottommenu.StateData;
import com.sybeto.charactercamera.bottommenu.UploadCompleteActivity;
import com.sybeto.charactercamera.mode.ImageInfo;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.unity3d.player.UnityPlayer;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.Random;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;

/**
 *
 * 描述：截屏类
 */
public class ScreenShotUtils {

    /**
     * These are the "tokenInfo" preferences, read only for the upload token.
     */
    SharedPreferences preferences;
    private Context context;
    /**
     * flag is set by message 3 and cleared by message 1 or by any upload reply. shotBitmap does
     * nothing while it is true.
     */
    boolean flag;
    private ProgressDialog pd;
    /**
     * result holds the first element of the last parsed upload reply, and it keeps that value
     * across calls.
     */
    private String result;
    /**
     * Receives the full JPEG path that shotBitmap builds, after the file is saved.
     */
    public static interface WhenScreenShotComplete {
        void onComplete(String shotPath);
    }

    /***
     * 获取当前屏幕的截屏
     *
     * @param pActivity
     * @return Bitmap
     */
    public Bitmap takeScreenShot(Activity pActivity, int x, int y, int width, int height) {
        // The whole decor view is rendered into its drawing cache. The given rectangle is then
        // copied out before the cache is destroyed. The rectangle must lie inside the window
        // bitmap, or createBitmap throws. For example, x=0, y=100, 720x720 fits a 720x1280 window.
        View view = pActivity.getWindow().getDecorView();
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap b = view.getDrawingCache();
        Bitmap bitmap = Bitmap.createBitmap(b, x, y, width, height);
        view.destroyDrawingCache();
        return bitmap;
    }
    public ScreenShotUtils(Context context) {
        this.context=context;
        // Both preference files and one shared editor are opened once here. Every later path write
        // and upload flag goes through this editor.
        preferences = context.getSharedPreferences("tokenInfo", Context.MODE_PRIVATE);
        pagePreference = context.getSharedPreferences("page", Context.MODE_PRIVATE);
        editor =  pagePreference.edit();
        loadDialog=new LoadDialog(context);
    }

    /**
     * 保存图片文件
     *
     * @param zipByteArray
     * @param savePath
     */
    private String imagePath;
    SharedPreferences pagePreference;
    SharedPreferences.Editor editor;
    /**
     * savePath is a folder under the external storage root. The file is always named
     * screen_shot.png, so each save overwrites the last one.
     */
    public void SaveImage(byte[] zipByteArray, String savePath) {
        if (CheckSdcard()) {
            File file = new File(Environment.getExternalStorageDirectory(), savePath);
            if (!file.exists()) {
                file.mkdir();
                Log.i("----imagepath", file.getPath());
            }
            // Only the last segment of savePath is used, via getName(). So ".CharacterCamera"
            // gives <root>/.CharacterCamera/screen_shot.png. The path is stored below before the
            // write, so it stays stored even if the write fails.
            this.imagePath = Environment.getExternalStorageDirectory() + "/" + file.getName()+"/"+"screen_shot"+
                    ".png";
            editor.putString("sharedImagePath", imagePath);
            editor.commit();
            ImageInfo.imagePath=this.imagePath;
            FileOutputStream fos = null;
            BufferedOutputStream bos = null;
            try {
                File mFile = new File(imagePath);
                fos = new FileOutputStream(mFile);
                bos = new BufferedOutputStream(fos);
                bos.write(zipByteArray);
            } catch (Exception ex) {
                // A write error is logged and clears imagePath, so no Unity message is sent below.
                Log.i("catch", ex.toString());
                imagePath = null;
            } finally {
                if (bos != null) {
                    try {
                        // Closing the buffered stream flushes it and also closes the
                        // FileOutputStream under it.
                        bos.close();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
            if (imagePath != null)
            {
                if(!StateData.isUpload)
                {
                    // Unity's ShowView is called on the _plantFormInteractions object with the
                    // path, but only when StateData.isUpload is false.
                    UnityPlayer.UnitySendMessage("_plantFormInteractions", "ShowView", imagePath);
                    System.out.println("imagePath"+imagePath);
                }
            }
        } else {
            // toastMsg is used because SaveImage runs on the saveimg worker thread.
            toastMsg("SDcard is not fount!");
        }
    }

    /***
     * 用于在子线程显示Toast
     * @param str
     * */
    public void toastMsg(final String str) {
        // The work is posted to the UI thread of UnityPlayer.currentActivity, so this can be
        // called from any thread.
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(UnityPlayer.currentActivity, str, Toast.LENGTH_LONG).show();
            }
        });
    }
    /**
     * 自定义照片名
     *
     * @return String
     */
    private String setImageName() {

        // Gives an eight-digit yyyyMMdd date, an underscore and six random digits. The break fires
        // on the sixth digit, which is also where the loop ends.
        Random rand = new Random();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < 6; i++) {
            sb.append(rand.nextInt(10));
            if (sb.length() > 5) {
                break;
            }
        }
        String date = DateFormat.format("yyyyMMdd", new Date()).toString();
        String rnd = sb.toString();
        String name = date + "_" + rnd;

        return name;
    }

    /**
     * 检查手机SD卡是否已挂载
     *
     * @return boolean
     */
    public boolean CheckSdcard() {
        boolean sdState = false;
        String sdcard = Environment.getExternalStorageState();
        // Only MEDIA_MOUNTED counts. Storage mounted read-only returns false.
        if (sdcard.equals(Environment.MEDIA_MOUNTED)) {
            sdState = true;
        }
        return sdState;
    }

    /***
     * 开辟一个新线程保存照片
     */

    public class saveimg implements Runnable {
        private Activity activity;

        private int x;
        private int y;
        private int width;
        private int height;

        /**
         * The crop rectangle is stored here and read later when run() takes the screenshot.
         */
        public saveimg(Activity activity, int x, int y, int width, int height) {
            this.activity = activity;
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
        }

        @Override
        public void run() {
            try {

                // The crop goes through CompressUtils with 70 and a 720x720 bound. It is then
                // re-encoded as PNG bytes and saved into the .CharacterCamera folder.
                SaveImage(BitmapToBytes(CompressUtils.compressBySize(CompressUtils.Bitmap2InputStream(takeScreenShot(activity,x,y,width,height), 70),720, 720)), ".CharacterCamera");
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Message 1 is sent even after an IOException, so the dialog is still hidden and the
            // AlbumActivity finished.
            handler.sendEmptyMessage(1);
        }
    }

    /**
     * bitmap转化成byte[]
     */
    public byte[] BitmapToBytes(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so Android ignores the quality value of 100.
        bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }


    /**
     * Runs only while flag is false. The path is rebuilt here on the assumption that ImageUtils
     * wrote <root>/<saveDir>/<fileName>.jpg. After that the callback runs and the activity is
     * finished. Any exception skips both the callback and finish().
     */
    public void shotBitmap(Activity pActivity, int x, int y, int width, int height, String saveDir, String fileName,WhenScreenShotComplete screenShotComplete) {
        if (!flag) {
            try{
                ImageUtils.saveCroppedImage(takeScreenShot(pActivity,x,y,width,height),
                        saveDir,fileName);
                imagePath=Environment.getExternalStorageDirectory()
                        + "/" + saveDir+"/"+fileName+".jpg";
                editor.putString("sharedImagePath", imagePath);
                editor.commit();
                ImageInfo.imagePath=imagePath;
                System.out.println("ScreenShotPath:"+imagePath);
                screenShotComplete.onComplete(imagePath);
                pActivity.finish();
            } catch (Exception e) {
            }
        }
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                flag = false;
                loadDialog.initDialog(false);


                if (context!= null) {
                    // context must be an AlbumActivity here, or the cast throws
                    // ClassCastException.
                    AlbumActivity albumActivity=(AlbumActivity)context;
                    if(albumActivity!=null)
                        albumActivity.finish();
                } else {
                    System.out.println("context is null");
                }
            } else if (msg.what == 3) {
                flag = true;
                loadDialog.initDialog(true);
            }
        }
    };
    /**
     * Created in the constructor. The handler and the upload callbacks both use it.
     */
    LoadDialog loadDialog;
    /**
     * 显示进度对话框
     */
    class showLoaddDialog implements Runnable {
        @Override
        public void run() {
            // Showing the dialog goes through the handler, so any thread can run this.
            handler.sendEmptyMessage(3);
        }
    }


    public void UploadPictureByAsyncHttpClientPost(){
        // The path comes from the last SaveImage or shotBitmap call. A missing or empty file only
        // shows a toast.
        String UploadImagePath=ImageInfo.imagePath;
        File file = new File(UploadImagePath);
        if (file.exists()&&file.length()>0) {
            AsyncHttpClient client = new AsyncHttpClient();
            RequestParams params = new RequestParams();
            // If no token is stored, an empty string is sent.
            params.put("token", preferences.getString("token", ""));
            params.put("contestid", StateData.sid);
            params.put("description","");
            params.put("characterid","");
            try {
                params.put("photo", new File(UploadImagePath),"image/jpeg");
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            System.out.println("file.length::"+file.length());
            System.out.println("contestid::"+StateData.sid);
            client.post("https://www.photo-upload.example/index.php/Api/Uploadphoto/upload.html", params,
                    new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] heasers,
                                              byte[] bytes) {
                            // Both reply callbacks clear the flag and the dialog first, before the
                            // reply is checked.
                            flag = false;
                            loadDialog.initDialog(false);
                            if (statusCode == 200) {
                                if (bytes != null) {
                                    System.out.println("---server服务器返回的值："+new String(bytes));
                                    String json=new String(bytes);
                                    // Only array responses are handled: "1" means success and "-9"
                                    // means the photo limit was reached. result is a field, so a
                                    // parse failure reuses the previous value.
                                    if(json.startsWith("[")){
                                        JSONArray jsonArray= null;
                                        try {
                                            jsonArray = new JSONArray(json);
                                            result=jsonArray.getString(0);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        System.out.println("UploadPictureByAsyncHttpClientPost:"+json);
                                        if("1".equals(result))
                                        {
                                            flag = false;
                                            loadDialog.initDialog(false);
                                            Toast.makeText(context, context.getResources().getString(R.string.upload_success),
                                                    Toast.LENGTH_SHORT ).show();
                                            // Both preference flags are committed before
                                            // MainPageActivity is started again.
                                            editor.putString("pageid","1");
                                            editor.putString("showShare","1");
                                            editor.commit();

                                            // The static instances of MainPageActivity and
                                            // UploadCompleteActivity are finished, and so is
                                            // context, which is cast to Activity. A fresh
                                            // MainPageActivity is started in between.
                                            MainPageActivity.instance.finish();
                                            context.startActivity(new Intent(context,MainPageActivity.class));
                                            ((Activity)context).finish();
                                            UploadCompleteActivity.instance.finish();
                                        }
                                        else if("-9".equals(result))
                                        {
                                            Toast.makeText(context,"已经有三张照片了", Toast.LENGTH_SHORT ).show();
                                        }
                                    }
                                }
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers,
                                              byte[] responseBody, Throwable error) {
                            flag = false;
                            loadDialog.initDialog(false);
                            Toast.makeText(context,"请求失败", Toast.LENGTH_SHORT ).show();
                        }
                        @Override
                        public void onProgress(long bytesWritten, long totalSize) {
                            super.onProgress(bytesWritten, totalSize);
                            // For example, 512000 of 2048000 bytes gives 0.25*100 = 25%. A
                            // totalSize of 0 gives NaN or Infinity, which the int cast turns into
                            // 0 or Integer.MAX_VALUE.
                            double d = (double) bytesWritten / totalSize;
                            d = d * 100;
                            int progress = (int) d;
                            System.out.println("上传进度：" + progress + "%");
                        }
                    });

        } else {
            Toast.makeText(context,"文件不存在", Toast.LENGTH_LONG ).show();
        }
    }

}

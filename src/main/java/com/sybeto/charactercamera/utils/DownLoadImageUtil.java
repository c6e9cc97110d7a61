/*
 * Downloads an image through AsyncRequestUtil.downLoadFile and relays each event to a
 * DownImageImpl listener. The inner DownLoad adapter maps start, success, failure and progress one
 * to one, and skips all of them when the listener is null.
 */
package com.sybeto.charactercamera.utils;

public class DownLoadImageUtil {
    AsyncRequestUtil asyncRequestUtil;

    public DownLoadImageUtil(){
        // There is one request helper per instance, shared by every downLoadImage call.
        asyncRequestUtil = new AsyncRequestUtil();
    }

    public void downLoadImage(String imgUrl,DownImageImpl downImageImpl){
        asyncRequestUtil.downLoadFile(imgUrl,new DownLoad(downImageImpl));
    }

    class DownLoad implements AsyncRequestUtil.RequestDownload{

        DownImageImpl downImageImpl ;

        public DownLoad(DownImageImpl downImageImpl){
            this.downImageImpl = downImageImpl;
        }
        @Override
        public void onStart() {
           if(downImageImpl != null){
               downImageImpl.onDownImageStart();
           }
        }

        @Override
        public void onSuccess(byte[] bin) {
            if(downImageImpl != null){
                downImageImpl.onDownImageSuccess(bin);
            }
        }

        @Override
        public void onFail() {
            if(downImageImpl != null){
                downImageImpl.onDownImageFailed();
            }
        }

        @Override
        public void onProgress(int percent) {
            // percent is the whole-number share that AsyncRequestUtil computes from bytes written
            // over total size.
            if(downImageImpl != null){
               downImageImpl.onDownImageProgress(percent);
            }
        }

    }

    public interface  DownImageImpl{
        void onDownImageStart();
        void onDownImageSuccess(byte[] bin);
        void onDownImageFailed();
        void onDownImageProgress(int percent);
    }
}

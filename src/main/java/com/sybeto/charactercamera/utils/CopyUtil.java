/*
 * Reads and clears the primary clip of the system clipboard, returning only the first item's text,
 * trimmed.
 */
package com.sybeto.charactercamera.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * 复制内容到剪切板
 */
public class CopyUtil {
    //剪切板管理工具类
    ClipboardManager myClipboard;
    //剪切数据
    ClipData clipData;
    Context context;

    public CopyUtil(Context context){
        this.context = context;
        //获取系统剪切板
        myClipboard =(ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    /**
     * 获取剪切版中的数据
     * @return
     */
    public String getData(){
        clipData = myClipboard.getPrimaryClip();
        //剪切板为空时返回空字符串
        if(clipData == null || clipData.getItemCount() == 0){
            return "";
        }
        ClipData.Item item = clipData.getItemAt(0);
        // Items that carry no text, such as a URI-only clip, give null here, so they also yield an
        // empty string.
        if(item.getText() == null){
            return "";
        }
        //获取数据
        return item.getText().toString().trim();
    }

    /**
     * 重置剪切板中的数据
     */
    public void resetData(){
        clipData = myClipboard.getPrimaryClip();
        // Overwriting with an empty plain-text clip makes later getData calls return an empty
        // string.
        clipData = ClipData.newPlainText("text", "");
        //重新存入数据
        myClipboard.setPrimaryClip(clipData);
    }


}

/*
 * Shows a row of round 30dp images, one per URL, loaded with Universal Image Loader, and reports
 * taps by index. setItemImage rebuilds the children from a list, then gives each child a click
 * handler. That handler passes the child's position to the listener set through
 * setItemClickListener.
 */
package com.sybeto.charactercamera.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.sybeto.charactercamera.R;
import com.sybeto.charactercamera.utils.DensityUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class LikedMemberIconView extends LinearLayout {
    private ImageLoader mImageLoader;
    private DisplayImageOptions mConfig;
    ItemClickListener itemClickListener;

    private List<String> imageList;
    private String curImage;

    public LikedMemberIconView(Context context) {
        this(context,null);
    }

    public LikedMemberIconView(Context context, AttributeSet attr){
        super(context,attr);

        mImageLoader= ImageLoader.getInstance();
        // Empty URIs and failed loads show ic_new_icon. Images are cached in memory and on disk,
        // and the view is reset before each load.
        mConfig = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.ic_new_icon)
                .showImageOnFail(R.drawable.ic_new_icon)
                .cacheInMemory(true).cacheOnDisk(true)
                .considerExifParams(true).resetViewBeforeLoading(true)
                .build();


        super.setGravity(Gravity.START|Gravity.CENTER_VERTICAL);
    }

    public void setItemImage(List<String> ImageList){

        // A null or empty list returns early and leaves the icons already shown in place.
        if (ImageList == null || ImageList.size() <= 0)
            return;

        this.removeAllViews();
        this.imageList = ImageList;

        for(String image:imageList){
            this.addView(generateImageView(image));
        }

        setItemClickEvent();
        return;
    }

    private View generateImageView(String image){
        // After setItemImage, curImage holds the last URL in the list.
        this.curImage = image;
        SelectableRoundedImageView iv = new SelectableRoundedImageView(getContext());
        iv.setOval(true);

        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        lp.width = DensityUtil.dip2px(getContext(), 30);
        lp.height = lp.width;
        // 4dp margins on each side leave 8dp between neighbouring icons.
        lp.setMargins(DensityUtil.dip2px(getContext(), 4), 0, DensityUtil.dip2px(getContext(), 4), 0);
        lp.gravity = Gravity.CENTER_VERTICAL;
        iv.setLayoutParams(lp);
        mImageLoader.displayImage(image, iv, mConfig);
        return iv;
    }

    private void setItemClickEvent(){
        final int cCount = getChildCount();

        for(int i = 0; i < cCount; i++){
            // Copies the loop index into a final so each click handler reports its own position,
            // which matches the order of the list.
            final int j = i;
            View view = getChildAt(i);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A listener must be set before an icon is tapped, since it is called here
                    // without a null check.
                    itemClickListener.OnClickListener(j);
                }
            });
        }
    }

    public void setItemClickListener(ItemClickListener clickListener){
        this.itemClickListener = clickListener;
    }

    public interface ItemClickListener{
        void OnClickListener(int position);
    }

}

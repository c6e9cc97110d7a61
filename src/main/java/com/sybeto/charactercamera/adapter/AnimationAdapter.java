/*
 * Shows only the "pose" items of a supplied animation list as image rows for a list view. The
 * constructor filters the list once into poseList, and getCount, getItem and getView all read that
 * filtered copy. Each row's image height is tied to the screen width. A tap on a row's image is
 * passed to the listener set through whenAnimationOnclick.
 */
package com.sybeto.charactercamera.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.sybeto.charactercamera.R;
import com.sybeto.charactercamera.entity.Animations;
import com.sybeto.charactercamera.utils.DensityUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description:  动画适配器，对应分类listview里动画的适配器
 *
 */
public class AnimationAdapter extends BaseAdapter {
	Context context;
	ImageLoader imageLoader;
	DisplayImageOptions options;
	LayoutInflater inflater;
    List<Animations> animList;
    List<Animations> poseList;
    
	public AnimationAdapter(Context context,List<Animations> animlist) 
	{
        this.context = context;
        this.animList=animlist;
        // Filled once by addPoseList at construction, so later changes to the caller's list never
        // reach the rows.
        poseList=new ArrayList<Animations>();
		inflater = LayoutInflater.from(context);
		initImageLoader();
		addPoseList(animlist);
	}
	public interface AnimationOnclick
	{
		public void setAnimationOnclick(List<Animations> animlists,int pos);
	}
	AnimationOnclick animationOnclick;
	public void whenAnimationOnclick(AnimationOnclick animationOnclick)
	{
		this.animationOnclick=animationOnclick;
	}

	@Override
	public int getCount() {
		return poseList.size();
	}

	@Override
	public Object getItem(int position) {
		return poseList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	static class Holder {
		ImageView anim_iv;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.animation_item_layout,
					parent, false);
			holder.anim_iv = (ImageView) convertView
					.findViewById(R.id.anim_item_iv);

			ViewGroup.LayoutParams ivParams = holder.anim_iv.getLayoutParams();
			// A row is one fifth of the screen width tall, e.g. 1080 px wide gives 216 px; the
			// cast requires the context to be an Activity.
			ivParams.height = DensityUtil
					.getScreenWidth((Activity) context) / 5;//根据屏幕
			holder.anim_iv.setLayoutParams(ivParams);

			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		Animations mAnimation=poseList.get(position);
		// A recycled row can still hold another item's picture, so the null branch sets the
		// fallback background and still calls the loader for this view.
		if(mAnimation.getAnimation_image_url()!=null){
		imageLoader.getInstance().displayImage(
				mAnimation.getAnimation_image_url(),
				holder.anim_iv, options);}
		else 
		{holder.anim_iv.setBackgroundResource(R.drawable.ic_new_icon);
		imageLoader.getInstance().displayImage(null, holder.anim_iv, options);}
		
		holder.anim_iv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The listener gets the constructor's full list together with this row's position.
				animationOnclick.setAnimationOnclick(animList,position);
			}
		});
		return convertView;
	}

	public void initImageLoader() {
		// Images are cached in memory and on disk and stay white while loading or after a failure.
		// RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888.
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).showImageOnLoading(R.color.white)
				.showImageOnFail(R.color.white)
				.displayer(new FadeInBitmapDisplayer(100))
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}
	//此处将animlist中的pose挑选出来
	private void addPoseList (List<Animations> animlist){
		// A null list leaves poseList empty. Otherwise items keep their order, e.g. types [pose,
		// action, pose] give two rows.
		if(animlist!=null){
			if(poseList!=null)
			{poseList.clear();}
			for(int i=0;i<animlist.size();i++){
				String poseName=animlist.get(i).getAnimation_type();
				if(poseName!=null && poseName.equals("pose"))
				{poseList.add(animlist.get(i));}
			}
			System.out.println("anima adapter:"+poseList.size());
		}
	}
}

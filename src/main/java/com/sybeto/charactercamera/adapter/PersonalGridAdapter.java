/*
 * Shows a list of Subscribe entries as a grid of square image cells, each a third of the screen
 * width wide, with a background color from Constant.colors behind the image that Universal Image
 * Loader loads from the entry's getContest() value. The constructor stores the list and context
 * and builds the shared display options. onCreateViewHolder inflates and sizes a cell, then
 * onBindViewHolder sets its color, starts the image load and attaches the click handler. The list
 * is held by reference, so after changing it the caller must notify the adapter.
 */
package com.sybeto.charactercamera.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sybeto.charactercamera.Constant;
import com.sybeto.charactercamera.R;
import com.sybeto.charactercamera.entity.Subscribe;
import com.sybeto.charactercamera.utils.DensityUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class PersonalGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	OnItemClickListener itemClickListener;
	Context context;
	List<Subscribe> list;

	// Swallows touches while the list is empty
	View.OnTouchListener onTouchListener=new View.OnTouchListener() {
		@SuppressLint("ClickableViewAccessibility") @Override
		public boolean  onTouch(View v, MotionEvent event) {
			// Returning true consumes the touch, so no click reaches the image while there are no
			// items; with items present it returns false and the click listener runs as usual.
			return list.size()==0;
		}
	};

	public static interface OnItemClickListener{
		public void OnItemClick(View view, int position);
	}

	public void setOnItemClickListener(OnItemClickListener itemClickListener) {
		this.itemClickListener=itemClickListener;
	}

	DisplayImageOptions options;

	public PersonalGridAdapter(List<Subscribe> list,Context context) {
		this.list=list;
		this.context=context;
		initImageLoader();
	}

	@Override
	public int getItemCount() {
		return list.size();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
		final MyViewHolder holder=(MyViewHolder) viewHolder;
		final int pos=holder.getLayoutPosition();
		// The color index wraps with modulo, e.g. with 5 colors item 7 gets colors[2]; the
		// position comes from the holder's layout position, not the position argument.
		holder.bindDatas(context.getResources().getColor(Constant.colors[pos%Constant.colors.length]));
		ImageLoader.getInstance().displayImage(list.get(pos).getContest(),holder.iv_personal_grid,options);
		// Wired on every bind, so a listener set after rows are bound only takes effect once those
		// rows bind again.
		setUpItemEvent(holder);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view=LayoutInflater.from(context).inflate(R.layout.personal_gridphoto_item, parent, false);
		MyViewHolder viewHolder=new MyViewHolder(view);
		return viewHolder;
	}

	class MyViewHolder extends RecyclerView.ViewHolder{
		ImageView iv_personal_grid;

		public MyViewHolder(View itemView) {
			super(itemView);
			iv_personal_grid=(ImageView) itemView.findViewById(R.id.iv_personal_grid_item);
			ViewGroup.LayoutParams iv_grid=iv_personal_grid.getLayoutParams();
			// The context must be an Activity for this cast; width is a third of the screen, e.g.
			// 1080 px gives 360 px, and the height is set equal to keep the cell square.
			iv_grid.width= DensityUtil.getScreenWidth((Activity) context)/3;
			iv_grid.height= iv_grid.width;
			iv_personal_grid.setLayoutParams(iv_grid);
			iv_personal_grid.setOnTouchListener(onTouchListener);
		}

		public void bindDatas(int bgcolor) {
			iv_personal_grid.setBackgroundColor(bgcolor);
		}
	}
	private void setUpItemEvent(final MyViewHolder holder) {
		// With no listener set, nothing is attached and clicks are ignored; the position is read
		// at click time so it follows the row after moves.
		if(itemClickListener!=null){
			holder.iv_personal_grid.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int pos=holder.getLayoutPosition();
					itemClickListener.OnItemClick(holder.iv_personal_grid,pos);
				}
			});
		}
	}
	public void initImageLoader(){
		// Caches in memory and on disk, stays transparent while loading and on failure, and
		// decodes as RGB_565, which uses 2 bytes per pixel instead of 4.
		options=new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.showImageOnLoading(android.R.color.transparent)	
				.showImageOnFail(android.R.color.transparent)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
	}
}

/*
 * Shows SquareDataPhotos entries in a grid of square cells a third of the screen width wide, each
 * with a background color from Constant.colors behind the image loaded from getContest(). setData
 * swaps in a new list and either redraws everything or announces only the rows appended since the
 * last update, using shownCount. The click handler is wired in each holder's constructor, so
 * setSquarePhotoItemListener must be called before holders are created. The context must be an
 * Activity because holders cast it to read the screen width.
 */
package com.sybeto.charactercamera.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sybeto.charactercamera.Constant;
import com.sybeto.charactercamera.R;
import com.sybeto.charactercamera.entity.SquareDataPhotos;
import com.sybeto.charactercamera.frag.SquarePhotoFragment;
import com.sybeto.charactercamera.utils.DensityUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class SquarePhotosAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	Context context;
	List<SquareDataPhotos> photoList;
	LayoutInflater inflater;
	/**
	 * Holds the view inflated last; each onCreateViewHolder overwrites it.
	 */
	View view;
	/**
	 * Rows the RecyclerView was last told of, so a load-more can announce only the appended ones.
	 */
	int shownCount;
	SquarePhotoItemListener squarePhotoItemListener;

	public interface SquarePhotoItemListener {
		public void onSquarePhotoItemListener(View view, int position);
	}

	public void setSquarePhotoItemListener(
			SquarePhotoItemListener squarePhotoItemListener) {
		this.squarePhotoItemListener = squarePhotoItemListener;
	}

	public SquarePhotosAdapter(Context context, List<SquareDataPhotos> list) {
		this.context = context;
		photoList = list;
		// Starts at the first list's size, so the first load-more counts its new rows from there.
		shownCount = list.size();
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getItemCount() {
		return photoList.size();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
		SquareHolder holder = (SquareHolder) viewHolder;
		// Uses the position argument; e.g. with 4 colors, position 9 gets colors[1].
		holder.bindDatas(context.getResources().getColor(Constant.colors[position%Constant.colors.length]));
		ImageLoader.getInstance().displayImage(photoList.get(position).getContest(), holder.iv_square_item, mConfig);
	}

	private void setUpEvent(final SquareHolder holder) {
		// Called from the holder constructor, so only holders created after a listener is set
		// respond to clicks.
		if(squarePhotoItemListener != null){
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					squarePhotoItemListener.onSquarePhotoItemListener(holder.iv_square_item, holder.getLayoutPosition());
				}
			});
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		view = inflater.inflate(R.layout.square_photo_item, parent, false);
		SquareHolder holder = new SquareHolder(view);
		return holder;
	}

	public void setData(List<SquareDataPhotos> list,int eventType) {
		// Replaces the reference rather than copying, so later changes to the caller's list show
		// up here. A refresh replaces the rows; a load-more appends to the same list.
		this.photoList = list;
		if(eventType == SquarePhotoFragment.REFRESH){
			notifyDataSetChanged();
		}else if(eventType == SquarePhotoFragment.LOADMORE){
			// E.g. shownCount 20 and a list of 30 inserts 10 rows at index 20; this only holds if
			// the new rows were appended to the end.
			notifyItemRangeInserted(shownCount, list.size() - shownCount);
		}
		// Updated for every event type, including ones that sent no notification.
		shownCount = list.size();
	}

	class SquareHolder extends RecyclerView.ViewHolder {
		ImageView iv_square_item;

		public SquareHolder(View itemView) {
			super(itemView);
			iv_square_item = (ImageView) itemView
					.findViewById(R.id.iv_square_item);

			ViewGroup.LayoutParams layoutParams = iv_square_item.getLayoutParams();
			// E.g. a 1080 px wide screen gives 360 px; the width is set equal for a square.
			layoutParams.height = DensityUtil
					.getScreenWidth((Activity) context) / 3;
			layoutParams.width =  layoutParams.height;
			iv_square_item.setLayoutParams(layoutParams);
			setUpEvent(this);
		}

		public void bindDatas(int bgcolor) {
			iv_square_item.setBackgroundColor(bgcolor);
		}
	}

	/**
	 * Caches in memory and on disk, stays transparent while loading and on failure, and decodes as
	 * RGB_565.
	 */
	DisplayImageOptions mConfig = new DisplayImageOptions.Builder()
			 .cacheInMemory(true).cacheOnDisk(true)
			.showImageOnLoading(android.R.color.transparent)	
			.showImageOnFail(android.R.color.transparent)
			.bitmapConfig(Bitmap.Config.RGB_565).build();
}

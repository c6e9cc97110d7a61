/*
 * Shows StickerSeries entries as thumbnails with one item marked selected, tracked by selectedPos,
 * which starts at 0, so the first item is selected at first. A click redraws the old and new
 * selected rows and then reports the click to the listener. Each thumbnail loads from a fixed base
 * address plus the entry's relative mini image path, or shows the launcher icon when that path is
 * null. The click handler is set anew on every bind.
 */
package com.sybeto.charactercamera.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sybeto.charactercamera.R;
import com.sybeto.charactercamera.entity.StickerSeries;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

public class StickRcAdapter extends RecyclerView.Adapter<StickRcAdapter.StickHolder> {
	List<StickerSeries> datas;
	Context context;
	LayoutInflater inflater;
	ImageLoader imageLoader;
	DisplayImageOptions options;
	OnItemClickListener clickListener;

	public static interface OnItemClickListener{
		public void OnItemClick(View view, int position);
	}
	private int selectedPos=0;//点击存储位置

	public void setOnItemClickListener(OnItemClickListener clickListener){
		this.clickListener=clickListener;
	}
	static class StickHolder extends RecyclerView.ViewHolder {
		RelativeLayout stick_rc_item_rl;
		ImageView  stick_rc_item_iv;

		public StickHolder(View itemView) {
			super(itemView);
			stick_rc_item_iv=(ImageView) itemView.findViewById(R.id.stick_rc_item_iv);
			stick_rc_item_rl=(RelativeLayout) itemView.findViewById(R.id.stick_rc_item_rl);
		}
	}

	public StickRcAdapter(List<StickerSeries> list,Context context){
		this.datas=list;
		this.context=context;
		inflater=LayoutInflater.from(context);
		initImageLoader();
	}

	@Override
	public int getItemCount() {
		return datas.size();
	}

	@Override
	public void onBindViewHolder(final StickHolder holder, int position) {
		final int curPos=holder.getLayoutPosition();
		holder.stick_rc_item_rl.setSelected(datas.contains(curPos));
		// The selected state compares with the position argument, so only the row at selectedPos
		// shows as selected.
		holder.itemView.setSelected(selectedPos==position);
		// A null url shows the launcher icon and does not start a load. The stored mini image value
		// is relative to the same base as in StickSeriesGridAdapter.
		if(datas.get(curPos).getStickerset_mini_image_url()!=null){
			ImageLoader.getInstance().displayImage("http://www.photoapp.example/" + datas.get(curPos).getStickerset_mini_image_url(), holder.stick_rc_item_iv, options);
		}else{
			holder.stick_rc_item_iv.setImageResource(R.drawable.ic_launcher);
		}
		holder.stick_rc_item_rl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The old row is notified before selectedPos changes so it redraws unselected; the
				// new row is then notified so it redraws selected.
				notifyItemChanged(selectedPos);
				selectedPos=holder.getLayoutPosition();
				notifyItemChanged(selectedPos);
				// A listener must be set before any click, since it is called without a check;
				// curPos is captured at bind time, while selectedPos uses the layout position at
				// click time.
				clickListener.OnItemClick(holder.stick_rc_item_rl, curPos);
			}
		});
	}

	public void initImageLoader(){
		// Caches in memory and on disk, shows the launcher icon while loading and on failure, and
		// fades in over 100 ms.
		options=new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.showImageOnLoading(R.drawable.ic_launcher)	
				.showImageOnFail(R.drawable.ic_launcher)
				.displayer(new FadeInBitmapDisplayer(100))
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
	}
	@Override
	public StickHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view=inflater.inflate(R.layout.stick_rc_item, parent, false);
		StickHolder holder=new StickHolder(view);
		return holder;
	}

}

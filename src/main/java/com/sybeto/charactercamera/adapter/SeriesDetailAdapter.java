/*
 * Shows SeriesCharacterDetail entries in a grid of square cells a third of the screen width wide,
 * with the image sized to 80% of the cell in each direction and loaded from each entry's
 * getImage() through one ImageLoader instance. The display options are built once when the adapter
 * is created, and the constructor only stores the context, list and loader. When a listener has
 * been set through setOnItemViewClick before binding, a click anywhere on the item reports the
 * clicked view and its current layout position.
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
import android.widget.RelativeLayout;

import com.sybeto.charactercamera.R;
import com.sybeto.charactercamera.entity.SeriesCharacterDetail;
import com.sybeto.charactercamera.utils.DensityUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

public class SeriesDetailAdapter extends RecyclerView.Adapter<SeriesDetailAdapter.SDHolder> {

	Context context;
	ImageLoader imageLoader;
	List<SeriesCharacterDetail> list;
	OnItemViewClick onItemViewClick;

	/**
	 * Disk caching only, white while loading and on failure, a 100 ms fade-in, and RGB_565
	 * decoding.
	 */
	DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheOnDisk(true).cacheOnDisk(true)
			.showImageOnLoading(R.color.white).showImageOnFail(R.color.white)
			.displayer(new FadeInBitmapDisplayer(100))
			.bitmapConfig(Bitmap.Config.RGB_565).build();

	public interface OnItemViewClick {
		public void onItemClick(View view, int position);
	}

	public void setOnItemViewClick(OnItemViewClick itemViewClick) {
		onItemViewClick = itemViewClick;
	}

	public SeriesDetailAdapter(Context context,
			List<SeriesCharacterDetail> list) {
		this.context = context;
		this.list = list;
		imageLoader = ImageLoader.getInstance();
	}

	@Override
	public int getItemCount() {
		return list.size();
	}

	@Override
	public void onBindViewHolder(SDHolder holder, int position) {
		// The row is found by the holder's layout position rather than the position argument.
		imageLoader.displayImage(list.get(holder.getLayoutPosition()).getImage(), holder.iv_series_detail_item, options);
		setUpEvent(holder);
	}

	private void setUpEvent(final SDHolder holder) {
		if (onItemViewClick != null) {
			// The whole item view takes the click, so taps on the margin around the inset image
			// count too.
			holder.itemView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// v here is the item view, not the image.
					onItemViewClick.onItemClick(v, holder.getLayoutPosition());
				}
			});
		}
	}

	@Override
	public SDHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.series_detail_item, parent, false);
		SDHolder holder = new SDHolder(view);
		return holder;
	}

	class SDHolder extends RecyclerView.ViewHolder {
		ImageView iv_series_detail_item;
		RelativeLayout rela_series_detail_item;

		public SDHolder(View itemView) {
			super(itemView);
			iv_series_detail_item = (ImageView) itemView
					.findViewById(R.id.iv_series_detail_item);
			rela_series_detail_item = (RelativeLayout) itemView
					.findViewById(R.id.rela_series_detail_item);

			ViewGroup.LayoutParams params = rela_series_detail_item
					.getLayoutParams();
			// The context must be an Activity for this cast; e.g. a 1080 px wide screen gives a
			// 360 px square cell.
			params.height = DensityUtil.getScreenWidth((Activity) context) / 3;
			params.width = params.height;
			rela_series_detail_item.setLayoutParams(params);

			// Image fills 80% of the square cell
			ViewGroup.LayoutParams iv_params = iv_series_detail_item
					.getLayoutParams();
			// E.g. 360 × 0.8 = 288 px; the int cast truncates any fraction.
			iv_params.height = (int) (params.height * 0.8F);
			iv_params.width = (int) (params.width * 0.8F);
			iv_series_detail_item.setLayoutParams(iv_params);
		}
	}
}

/*
 * Supplies the filter grid for a BaseAdapter-backed view. Each cell shows a thumbnail loaded from
 * a fixed host prefix plus the filter's mini image path, with a progress bar while it loads, and a
 * name picked by the current language code. Cells are recycled through convertView, and their
 * Holder is kept in the view's tag. The display options are built in the constructor before any
 * cell is drawn.
 */
package com.sybeto.charactercamera.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sybeto.charactercamera.R;
import com.sybeto.charactercamera.entity.FilterInfo;
import com.sybeto.charactercamera.utils.LocalLanguage;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

public class FilterAdapter extends BaseAdapter {

	List<FilterInfo> list;
	Context context;
	LayoutInflater inflater;
	LocalLanguage localLanguage;
	public FilterAdapter(List<FilterInfo> list, Context context) {
		this.list = list;
		this.context = context;
		inflater = LayoutInflater.from(context);
		localLanguage = new LocalLanguage(context);
		initDisp();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it changes when items are inserted or removed.
		return position;
	}

	static class Holder {
		ImageView imageView;
		TextView textview;
		ProgressBar pb_filter;
	}

	DisplayImageOptions options;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final Holder holder;
		// A new cell is inflated only when there is no recycled view. Otherwise the Holder saved
		// in the tag is reused, which skips the findViewById lookups.
		if (convertView == null) {

			holder = new Holder();
			// Inflated with a null parent, so layout params on the item's root element are not
			// applied against the grid.
			convertView = inflater.inflate(R.layout.filter_grid_item, null);
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.filter_item_iv);

			holder.textview = (TextView) convertView
					.findViewById(R.id.filter_item_tv);

			holder.pb_filter = (ProgressBar) convertView
					.findViewById(R.id.pb_filter);

			convertView.setTag(holder);
		} else {

			holder = (Holder) convertView.getTag();
		}
		setData(holder, position);

		return convertView;
	}

	private void setData(Holder holder, int position) {

		// The URL is the fixed prefix joined directly to getFilter_image_mini, so the stored path
		// must not start with a slash if a single separator is wanted.
		ImageLoader.getInstance().displayImage(
				"http://www.images.example/"
						+ list.get(position)
								.getFilter_image_mini(),
				holder.imageView,
				options,
				new LoadListener(holder));
		// "ZH" shows getFilter_name, "EN" shows getFilter_name_en and "HK" shows
		// getFilter_name_zh. Any other code leaves the text view unchanged. The language is looked
		// up again for each branch that is tested.
		if (localLanguage.localLanguage().equals("ZH")) {
			holder.textview.setText(list.get(position)
					.getFilter_name());
		} else if (localLanguage.localLanguage()
				.equals("EN")) {
			holder.textview
					.setText(list.get(
							position)
							.getFilter_name_en()
							);
		} else if (localLanguage.localLanguage()
				.equals("HK")) {
			holder.textview
					.setText(list.get(
							position)
							.getFilter_name_zh()
							);
		}
	}

	public void initDisp() {
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).showImageOnLoading(R.color.white)
				.showImageOnFail(R.color.white)
				.displayer(new FadeInBitmapDisplayer(100))
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	/**
	 * Holds the Holder of the cell that started the load. The bar is shown when loading starts and
	 * hidden when it completes or fails.
	 */
	class LoadListener implements ImageLoadingListener {

		/**
		 * Kept so the callbacks can toggle this cell's progress bar; they ignore the view argument
		 * that the loader passes.
		 */
		Holder holder;
		
		public LoadListener(Holder holder) {
			
			this.holder = holder;
		}
		@Override
		public void onLoadingCancelled(String imageUri, View view) {
		}

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

			holder.pb_filter.setVisibility(View.GONE);
		}

		@Override
		public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
			holder.pb_filter.setVisibility(View.GONE);
		}

		@Override
		public void onLoadingStarted(String imageUri, View view) {
			
			holder.pb_filter.setVisibility(View.VISIBLE);
		}
	}

}

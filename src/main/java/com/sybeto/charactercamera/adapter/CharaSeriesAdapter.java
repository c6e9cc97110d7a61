/*
 * Feeds a grid with series thumbnails. setDatas replaces the backing list and refreshes the grid.
 * getView recycles cells, keeping each cell's image view as its tag, and loads the series' mini
 * image through the shared image loader with memory and disk caching, white placeholders and a 100
 * ms fade.
 */
package com.sybeto.charactercamera.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.sybeto.charactercamera.R;
import com.sybeto.charactercamera.entity.SeriesDatas;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid adapter of the character series tabs: each cell shows the series mini image.
 */
public class CharaSeriesAdapter extends BaseAdapter {

	/**
	 * Starts empty, so the grid shows no cells until setDatas is called.
	 */
	List<SeriesDatas> list = new ArrayList<SeriesDatas>();
	LayoutInflater inflater;
	DisplayImageOptions options;

	public CharaSeriesAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		// RGB_565 stores 2 bytes per pixel instead of 4 and has no alpha channel, which halves
		// bitmap memory for these thumbnails.
		options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.showImageOnLoading(R.color.white)
				.showImageOnFail(R.color.white)
				.displayer(new FadeInBitmapDisplayer(100))
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	/**
	 * Keeps the caller's list by reference; it must be non-null, because getCount reads its size.
	 */
	public void setDatas(List<SeriesDatas> list) {
		this.list = list;
		notifyDataSetChanged();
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.chara_series_grid_item, parent, false);
			// Storing the ImageView as the tag lets recycled cells skip the view lookup.
			convertView.setTag(convertView.findViewById(R.id.iv_chara_series_gd_item));
		}
		// A recycled cell reuses the same ImageView, so the loader is pointed at the URL for the
		// new position.
		ImageView iv = (ImageView) convertView.getTag();
		// 系列的mini image, a path relative to the image host
		ImageLoader.getInstance().displayImage("http://www.photo-app.example/"
				+ list.get(position).getSerie_list_mini_image_url(), iv, options);
		return convertView;
	}
}

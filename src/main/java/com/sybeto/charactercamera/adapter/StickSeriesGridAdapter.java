/*
 * Supplies the cells of a grid of sticker series thumbnails. Each cell is inflated once and its
 * views are cached in a Holder stored as the view tag, so recycled cells skip the lookups. The
 * image for a position is loaded by Universal Image Loader from a fixed base address joined with
 * the series' mini image path, using options built once in the constructor. A null path shows a
 * white placeholder instead.
 */
package com.sybeto.charactercamera.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sybeto.charactercamera.R;
import com.sybeto.charactercamera.entity.StickerSeries;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

public class StickSeriesGridAdapter extends BaseAdapter{

	List<StickerSeries> list;
	Context context;
	LayoutInflater inflater;
	
	DisplayImageOptions options;
	
	/**
	 * The list is kept by reference, so later changes to it appear once the grid is told to
	 * refresh.
	 */
	public StickSeriesGridAdapter(List<StickerSeries> list, Context context){
		this.list = list;
		this.context = context;
		inflater = LayoutInflater.from(context);
		initOptions();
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
		// The position doubles as the id, so an id follows the slot and not the series if the list
		// is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if(convertView == null){
			holder = new Holder();
			
			// attachToRoot is false because the grid attaches the returned cell itself.
			convertView = inflater.inflate(R.layout.stick_series_grid_item, parent, false);
			holder.iv_stick_series_gd_item = (ImageView) convertView.findViewById(R.id.iv_stick_series_gd_item);
			holder.rl_chara_series = (RelativeLayout) convertView.findViewById(R.id.rl_chara_series);
			
			convertView.setTag(holder);
		}else{
			holder = (Holder)convertView.getTag();
		}
		
		if(holder.iv_stick_series_gd_item == null){
			System.out.println("iv_stick_series_gd_item is null");
		}
		if(options == null){
			System.out.println("options is null");
		}
		// 获取mini image的连接，使用UniversalImageLoader加载
		if(list.get(position).getStickerset_mini_image_url() != null){
			// The stored mini image URL is a relative path appended to the fixed base address.
			ImageLoader.getInstance().displayImage("http://www.photoapp.example/" + list.get(position).getStickerset_mini_image_url(), holder.iv_stick_series_gd_item, options);
		}else{
			// Setting the white resource also clears any image the recycled cell still shows from
			// its previous position.
			holder.iv_stick_series_gd_item.setImageResource(R.color.white);
		}
		
		return convertView;
	}

	static class Holder{
		RelativeLayout rl_chara_series;
		ImageView iv_stick_series_gd_item;
	}
	
	/**
	 * Memory and disk caching avoid a new download when a cell scrolls back into view. RGB_565
	 * uses two bytes per pixel instead of four and drops alpha. White shows while loading and on
	 * failure, and loaded images fade in over 100 ms.
	 */
	private void initOptions(){
		options = new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.showImageOnLoading(R.color.white)
		.showImageOnFail(R.color.white)
		.displayer(new FadeInBitmapDisplayer(100))
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
	}
}

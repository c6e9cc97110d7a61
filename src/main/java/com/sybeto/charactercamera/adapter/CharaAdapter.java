/*
 * Binds a list of series entries to RecyclerView rows and keeps exactly one row marked as
 * selected. Each row shows the series' inner image, loaded through the shared ImageLoader with the
 * options built in initImageLoader. A tap on a row's layout moves the selection, redraws the old
 * and new rows, and then passes the image view and position to the registered listener.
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
import com.sybeto.charactercamera.entity.SeriesDatas;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

public class CharaAdapter extends RecyclerView.Adapter<CharaAdapter.ImageHolder>{

	List<SeriesDatas> datas;
	Context context;
	LayoutInflater inflater;
	ImageLoader imageLoader;
	DisplayImageOptions options;
	/**
	 * Adapter position of the highlighted row; it starts at 0, so the first row shows as selected
	 * before any tap.
	 */
	private int selectedPos = 0; 
	
	
	public CharaAdapter(List<SeriesDatas> datas,Context context) {
		super();
		this.datas = datas;
		this.context=context;
		inflater = LayoutInflater.from(context);
		initImageLoader();
	}
	
	// 设置回调监听  
    public void setOnItemClickListener(OnItemClickListener listener){  
        this.onItemClickListener = listener;  
    }
	
	/**
	 * The click handler calls this unconditionally, so it has to be set before rows can be tapped.
	 */
	OnItemClickListener onItemClickListener;
	public interface OnItemClickListener{
		void OnItemClick(View view,int position);
	}
	
	
	@Override
	public int getItemCount() {
		return datas.size();
	}

	@Override
	public void onBindViewHolder(final ImageHolder holder, final int pos) {
		// curPos is read at bind time and captured for the listener, while the selection below
		// uses the position read at click time.
		final int curPos = holder.getLayoutPosition();		
		// Selected state is set on every bind because a recycled holder still carries the state of
		// the row it showed before.
		holder.itemView.setSelected(selectedPos == pos);
		 
		ImageLoader.getInstance().displayImage("http://www.photo-app.example/" + datas.get(pos).getSerie_inner_image_url(), holder.iv, options);
		holder.series_rl.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				
				// Redraw the old row first so it rebinds as unselected, then record and redraw the
				// tapped one. For example, with row 0 selected, tapping row 3 rebinds rows 0 and
				// 3.
				notifyItemChanged(selectedPos);  
		        selectedPos = holder.getLayoutPosition();  
		        notifyItemChanged(selectedPos);
		        
				onItemClickListener.OnItemClick(holder.iv, curPos);
			}
			
		});
		
	}

	

	@Override
	public ImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = inflater.inflate(R.layout.chara_bottom_item,parent,false);
		ImageHolder holder = new ImageHolder(view);
		return holder;
	}
	
	static class ImageHolder extends RecyclerView.ViewHolder{
		ImageView iv;
		RelativeLayout series_rl;
		public ImageHolder(View itemView) {
			super(itemView);
			iv = (ImageView) itemView.findViewById(R.id.iv);
			series_rl = (RelativeLayout) itemView.findViewById(R.id.series_rl);
		}
		
	}
	/**
	 * Uses memory and disk caching, a white placeholder while loading and on failure, a 100 ms
	 * fade-in, and RGB_565 bitmaps at two bytes per pixel instead of four.
	 */
	public void initImageLoader() {
		options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.showImageOnLoading(R.color.white)
				.showImageOnFail(R.color.white)
				.displayer(new FadeInBitmapDisplayer(100))
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

}

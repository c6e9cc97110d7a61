/*
 * Shows event rows, each with an image, a name, a description and a count. The row height is fixed
 * at one third of the screen height, and the image takes 80% of that height. setEventImage chooses
 * which of the three image URLs to load from the current language code, and image taps are passed
 * to the OnItemClickListener with the position at tap time.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sybeto.charactercamera.R;
import com.sybeto.charactercamera.entity.EventData;
import com.sybeto.charactercamera.utils.DensityUtil;
import com.sybeto.charactercamera.utils.LocalLanguage;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

public class EventAdapter extends RecyclerView.Adapter<EventAdapter.EventViewHolder> {

	List<EventData> eventDatas;
	Context context;
	LayoutInflater inflater;
	LocalLanguage localLanguage;
	public EventAdapter(List<EventData> eventDatas, Context context){
		this.eventDatas = eventDatas;
		this.context = context;
		inflater = LayoutInflater.from(context);
		localLanguage = new LocalLanguage(context);
		// The options must be built here before the first bind, because setEventImage passes them
		// to every display call.
		initImageLoader();
	}
	@Override
	public int getItemCount() {
		return eventDatas.size();
	}

	@Override
	public void onBindViewHolder(EventViewHolder holder, int pos) {
		// Position is read from the holder, not from the pos argument.
		int curpos = holder.getLayoutPosition();
		setEventImage(eventDatas.get(curpos), holder.event_item_image);
		holder.tv_event_name.setText(eventDatas.get(curpos).getName());
		holder.tv_event_desc.setText(eventDatas.get(curpos).getDescription());
		holder.tv_event_count_item.setText(eventDatas.get(curpos).getCount());
		// Called on every bind; if no listener has been set yet, no click listener is attached to
		// the image.
		setUpItemEvent(holder);
	}

	@Override
	public EventViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = inflater.inflate(R.layout.activity_page_listview_item, parent,false);
		EventViewHolder eventViewHolder = new EventViewHolder(view);
		return eventViewHolder;
	}

	class EventViewHolder extends RecyclerView.ViewHolder{
		
		LinearLayout line_event_item;
		ImageView event_item_image;
		TextView tv_event_count_item,tv_event_name,tv_event_desc;
		public EventViewHolder(View itemView) {
			super(itemView);
			line_event_item = (LinearLayout) itemView.findViewById(R.id.line_event_item);
			event_item_image = (ImageView)itemView.findViewById(R.id.iv_event_item);
			tv_event_count_item = (TextView)itemView.findViewById(R.id.tv_event_count_item);
			tv_event_name = (TextView)itemView.findViewById(R.id.tv_event_name);
			tv_event_desc = (TextView)itemView.findViewById(R.id.tv_event_desc);
			ViewGroup.LayoutParams line_params = line_event_item.getLayoutParams();
			line_params.width = ViewGroup.LayoutParams.MATCH_PARENT;
			// The context is cast to Activity to read the screen height. For example, a 1920 px
			// screen gives rows 640 px high and images 512 px high (640 × 0.8).
			line_params.height = DensityUtil.getScreenHeight((Activity) context)/3;
			line_event_item.setLayoutParams(line_params);
			ViewGroup.LayoutParams iv_params = event_item_image.getLayoutParams();
			iv_params.width = ViewGroup.LayoutParams.MATCH_PARENT;
			iv_params.height = (int) (line_params.height*0.8f);
			event_item_image.setLayoutParams(iv_params);
			
		}
		
	}
	public interface OnItemClickListener{
		public void OnItemClick(View view,int pos);
	}
	
	OnItemClickListener onItemClickListener;
	public void setOnItemClickListener(OnItemClickListener onItemClickListener){
		this.onItemClickListener = onItemClickListener;
	}
	public void setUpItemEvent(final EventViewHolder holder){
		if(null != onItemClickListener){
			
			holder.event_item_image.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Read at tap time so the reported index follows rows that have moved since
					// binding.
					int curpos = holder.getLayoutPosition();
					onItemClickListener.OnItemClick(holder.event_item_image,curpos);
				}
			});
		}
	}
	
	public void setEventImage(EventData eventData,ImageView imageview){
		System.out.println("eventImage"+":"+eventData.getImage_url());
		// "ZH" loads getImage_url, "HK" loads getImage_url_zh and "EN" loads getImage_url_en; any
		// other code starts no image load for this view.
		String language = localLanguage.localLanguage();
		if (language.equals("ZH")) {
			ImageLoader.getInstance().displayImage(
					eventData.getImage_url(), imageview,
					options);
		} else if (language.equals("HK")) {
			ImageLoader.getInstance().displayImage(
					eventData.getImage_url_zh(), imageview,
					options);
		} else if (language.equals("EN")) {
			ImageLoader.getInstance().displayImage(
					eventData.getImage_url_en(), imageview,
					options);
		}
	}
	DisplayImageOptions options;
	public void initImageLoader(){
		// Caches in memory and on disk, shows plain white while loading and on failure, fades in
		// over 100 ms, and decodes as RGB_565.
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).showImageOnLoading(R.color.white)
				.showImageOnFail(R.color.white)
				.displayer(new FadeInBitmapDisplayer(100))
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

}

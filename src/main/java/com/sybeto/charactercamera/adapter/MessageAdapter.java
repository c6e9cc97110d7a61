/*
 * Binds message entries to rows with a content image, the sender's head icon, a name and a line of
 * text chosen by message type. setContentbyType runs after the name is set, so type "6" can
 * replace the name with a fixed system label. Row taps report the position together with the whole
 * list, and head-icon taps report only the position. Both read the holder position at tap time,
 * and neither is attached unless a listener was set before binding.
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
import android.widget.TextView;

import com.sybeto.charactercamera.R;
import com.sybeto.charactercamera.entity.MessageInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.MessageHolder> {
	List<MessageInfo> list;
	Context context;
	LayoutInflater inflater;
	public MessageAdapter(List<MessageInfo> list,Context context){
		this.list = list;
		this.context = context;
		inflater = LayoutInflater.from(context);
		initDisOptions();
	}

	@Override
	public int getItemCount() {
		return list.size();
	}

	@Override
	public void onBindViewHolder(MessageHolder holder, int pos) {
		int curPos = holder.getLayoutPosition();
		// The content image is loaded from getContest, and the head icon from getImage_url.
		ImageLoader.getInstance().displayImage(list.get(curPos).getContest(),
				holder.iv_message_show, options);
		ImageLoader.getInstance().displayImage(list.get(curPos).getImage_url(),
				holder.iv_message_headicon, options);
		// A null name shows as empty text; any name set here may be overwritten below for type
		// "6".
		if (list.get(curPos).getName() != null) {
			holder.tv_message_name.setText(list.get(curPos).getName());
		} else {
			holder.tv_message_name.setText("");
		}
		setContentbyType(holder, curPos);
		// Listeners are attached again on each bind; the type argument is passed but the method
		// body does not read it.
		setUpItemEvent(holder, list.get(curPos).getType());
	}
	private void setContentbyType(MessageHolder holder, int curPos) {
		// The type must not be null. Types other than "2", "4", "5", "6" and "7" show no content
		// text.
		if (list.get(curPos).getType().equals("2")) {
			// Type "2" prefixes the message with a reply label, and types "4" and "7" prefix it
			// with a system-message label. Type "5" shows a fixed text saying the user's photo was
			// liked and ignores the message.
			holder.tv_message_content.setText("回复："
					+ list.get(curPos).getMessage());
		} else if (list.get(curPos).getType().equals("4")
				|| list.get(curPos).getType().equals("7")) {
			holder.tv_message_content.setText("系统消息："
					+ list.get(curPos).getMessage());
		}else if (list.get(curPos).getType().equals("5")){
			holder.tv_message_content.setText("赞了你的照片");
		} else if(list.get(curPos).getType().equals("6")){
			// For type "6" the sender name is replaced by the system-message label, and the
			// message is shown without a prefix.
			holder.tv_message_name.setText("系统消息");
			holder.tv_message_content.setText(list.get(curPos).getMessage());
		} else {
			holder.tv_message_content.setText("");
		}
	}

	@Override
	public MessageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = inflater.inflate(R.layout.message_item_layout, parent,
				false);
		MessageHolder holder = new MessageHolder(view);
		return holder;
	}
	class MessageHolder extends RecyclerView.ViewHolder{

		ImageView iv_message_headicon,iv_message_show;
		TextView tv_message_name,tv_message_content;
		RelativeLayout rela_message;

		public MessageHolder(View itemView) {
			super(itemView);
			rela_message = (RelativeLayout) itemView
					.findViewById(R.id.rela_message);
			iv_message_headicon = (ImageView) itemView
					.findViewById(R.id.iv_message_headicon);
			iv_message_show = (ImageView) itemView
					.findViewById(R.id.iv_message_show);
			tv_message_name = (TextView) itemView
					.findViewById(R.id.tv_message_name);
			tv_message_content = (TextView) itemView
					.findViewById(R.id.tv_message_content);
			
		}
	}
	OnItemClickListener itemClickListener;
	public void setOnItemClickListener(OnItemClickListener clickListener){
		itemClickListener = clickListener;
	}
	private void setUpItemEvent(final MessageHolder holder,String messageType){
		if(null !=itemClickListener){
			
			holder.rela_message.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					int curPos = holder.getLayoutPosition();
					// The full list is passed along so the receiver can read the tapped entry or
					// its neighbours.
					itemClickListener.OnItemClick(holder.rela_message, curPos, list);
				}
			});
			
			holder.iv_message_headicon.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					int curPos = holder.getLayoutPosition();
					itemClickListener.OnItemHeadClick(holder.iv_message_headicon, curPos);
				}
			});
			
		}
	}
	
	public interface OnItemClickListener{
		public void OnItemClick(View view,int pos,List<MessageInfo> list);
		public void OnItemHeadClick(View view,int pos);
	}
	
	DisplayImageOptions options;
	public void initDisOptions(){
		// Caches in memory and on disk, shows white while loading and on failure, fades in over
		// 100 ms, and decodes as RGB_565 at 2 bytes per pixel.
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).showImageOnLoading(R.color.white)
				.showImageOnFail(R.color.white)
				.displayer(new FadeInBitmapDisplayer(100))
				.bitmapConfig(Bitmap.Config.RGB_565).build();

	}
}

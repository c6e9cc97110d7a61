/*
 * Shows comments in a RecyclerView, with each row holding the poster's head image, message, member
 * name and a time string that TimeUtils builds from the comment's dateline. The adapter edits the
 * list it was given in place: setData clears and refills it, and addItem appends one comment and
 * reports only that insert. A row plays an entry animation the first time a position higher than
 * any animated so far is bound, tracked by lastPosition. A click listener is attached to a row
 * only if one was set before that row was bound.
 */
package com.sybeto.charactercamera.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sybeto.charactercamera.R;
import com.sybeto.charactercamera.entity.Comment;
import com.sybeto.charactercamera.utils.TimeUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CommentAllAdapter extends RecyclerView.Adapter<CommentAllAdapter.commAllHolder>{

	private ImageLoader mImageLoader = ImageLoader.getInstance();
	OnItemClickListener itemClickListener;
	List<Comment> list;
	Context context;
	TimeUtils timeUtils;
	int itemsCount = 0;

	/**
	 * resetViewBeforeLoading clears the image view before each load, so a recycled row does not
	 * keep the previous head image. considerExifParams applies the EXIF orientation.
	 */
	private DisplayImageOptions mConfig = new DisplayImageOptions.Builder()
    .cacheInMemory(true)
    .cacheOnDisk(true)
    .considerExifParams(true)
    .resetViewBeforeLoading(true)
    .build();

	public void setOnItemClickListener(OnItemClickListener clickListener)
	{
		this.itemClickListener = clickListener;
	}
	
	
	public CommentAllAdapter(List<Comment> list,Context context)
	{
		this.list = list;
		this.context= context;
		timeUtils = new TimeUtils();
	}
	
	public void setData(List<Comment> commentList)
	{
		// commentList must be a different list object, because clearing list first would also
		// empty it and leave nothing to add.
		list.clear();
		list.addAll(commentList);
		notifyDataSetChanged();
	}
	
	public void addItem(Comment commemt)
	{
		// Adds at the end and reports the new last index; for example, 4 items become 5 and index
		// 4 is reported.
		list.add(list.size(),commemt);
		notifyItemInserted(list.size() - 1);
	}
	
	@Override
	public int getItemCount()
	{
		return list.size();
	}

	@Override
	public void onBindViewHolder(final commAllHolder holder, int position)
	{
		mImageLoader.displayImage(list.get(position).getHead_url(), holder.iv_comm_item_ic, mConfig);
		holder.tv_comm_item.setText(list.get(position).getMessage());
		holder.tv_comm_item_name.setText(list.get(position).getMembername());
		// The dateline string is parsed as a long, so a non-numeric value throws
		// NumberFormatException during binding.
		holder.tv_comm_item_time.setText(timeUtils.getTime(Long.parseLong(list.get(position).getDateline())));
		System.out.println("dateLine:"+list.get(position).getDateline());
		setUpItemEvent(holder);
		setItemAnimation(holder.itemView, position);
	}
	
	
	private void setUpItemEvent(final commAllHolder holder)
	{
		// The listener is checked at bind time; getLayoutPosition at click time gives the row's
		// current position even if rows moved after binding.
		if(itemClickListener != null)
		{
			holder.ll_comm_item.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					itemClickListener.itemListener(holder.ll_comm_item,holder.getLayoutPosition());
				}
			});
		}
	}


	@Override
	public commAllHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		View view = LayoutInflater.from(context).inflate(R.layout.comm_item_layout, parent,false);
		commAllHolder allHolder = new commAllHolder(view);
		return allHolder;
	}
	
	
	
	class commAllHolder extends RecyclerView.ViewHolder{
		ImageView iv_comm_item_ic;
		TextView tv_comm_item,tv_comm_item_name,tv_comm_item_time;
		LinearLayout ll_comm_item;
		public commAllHolder(View itemView)
		{
			super(itemView);
			iv_comm_item_ic = (ImageView) itemView.findViewById(R.id.iv_comm_item_ic);
			tv_comm_item = (TextView) itemView.findViewById(R.id.tv_comm_item);
			ll_comm_item = (LinearLayout) itemView.findViewById(R.id.ll_comm_item);
			tv_comm_item_name = (TextView) itemView.findViewById(R.id.tv_comm_item_name);
			tv_comm_item_time = (TextView) itemView.findViewById(R.id.tv_comm_item_time);
			
		}
	}
	
	public interface OnItemClickListener
	{
		void itemListener(View view,int position);
	}
	/**
	 * Highest position animated so far; starting at -1 lets position 0 animate.
	 */
	private int lastPosition = -1;
	/**
	 * Never changed in the code shown, so runEvterAnimation always delays by 20 ms per position;
	 * for example, position 5 starts 100 ms late.
	 */
	private boolean delayEnterAnimation = true;
	
	/***
	 * 为新出现的条目执行一遍进入动画
	 * @param view
	 * @param position
	 */
	public void setItemAnimation(View view, int position) {
		// Example: binding 0, 1 and 2 animates each and leaves lastPosition at 2. Scrolling back
		// to 1 does not animate it again, and reaching 3 does.
		if(position > lastPosition){
			Animation animation = AnimationUtils.loadAnimation(context, R.anim.item_bottom_in);
			view.startAnimation(animation);
			lastPosition = position;
		}
	}
	/**
	 * 使用属性动画为新出现的条目执行进入动画
	 * @param view
	 * @param position
	 */
	public void runEvterAnimation(View view,int position)
	{
		if(position>lastPosition)
		{
			lastPosition = position;
			// The view starts 100 px below its place and slides up to 0 while its alpha goes to 1
			// over 300 ms, slowing near the end.
			view.setTranslationY(100);
			view.setAlpha(100);
			view.animate().translationY(0).alpha(1)
			.setStartDelay(delayEnterAnimation? 20* (position) : 0)
			.setInterpolator(new DecelerateInterpolator(2.0f))
			.setDuration(300)
			.setListener(new AnimatorListenerAdapter(){
				@Override
				public void onAnimationEnd(Animator animation)
				{
				}
			}).start();
		}
	}
}

/*
 * Binds a feed of subscribed works into RecyclerView rows: author icon and name, a square main
 * picture sized to the screen width, an optional event name, like count and time, follow buttons,
 * a selected badge, recent likers and comments. Click listeners are attached once per holder in
 * onCreateViewHolder. They read the current item through the holder's layout position at click
 * time, so they still match after the holder is recycled. A like is applied locally and redrawn
 * first, then sent; a "-1" or "-2" answer rolls the count and the added liker back. Login state
 * and the current member come from the "tokenInfo" preferences.
 */
package com.sybeto.charactercamera.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sybeto.charactercamera.Constant;
import com.sybeto.charactercamera.R;
import com.sybeto.charactercamera.bottommenu.LoadDialog;
import com.sybeto.charactercamera.entity.Comment;
import com.sybeto.charactercamera.entity.LastLike;
import com.sybeto.charactercamera.entity.Subscribe;
import com.sybeto.charactercamera.newlogin.LoginDialogShow;
import com.sybeto.charactercamera.newlogin.SharePreferenceUtil;
import com.sybeto.charactercamera.utils.AsyncRequestUtil;
import com.sybeto.charactercamera.utils.DensityUtil;
import com.sybeto.charactercamera.utils.LikedRequestUtil;
import com.sybeto.charactercamera.utils.TimeUtils;
import com.sybeto.charactercamera.view.LikedMemberIconView;
import com.sybeto.charactercamera.view.LinearListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SubAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private ArrayList<Subscribe> mSubscribeList;
	private Context context;
	/**
	 * Highest position already animated by setAnimation. It starts at -1 so position 0 animates.
	 */
	private int lastPosition = -1;
	boolean isLoadMore;
	public OnSubItemClickListener onSubItemClickListener;
	/**
	 * Shared by both images of a row. A loading placeholder is set but no failure image.
	 */
	DisplayImageOptions mConfig = new DisplayImageOptions.Builder()
	.cacheInMemory(true)
	.cacheOnDisk(true)
	.showImageOnLoading(R.color.white)
	.displayer(new FadeInBitmapDisplayer(100))
	.bitmapConfig(Bitmap.Config.RGB_565)
	.build();
	
	
	LikedRequestUtil likedRequestUtil;
	AsyncRequestUtil asyncRequestUtil;
	/**
	 * Reused for every like request; the token and workid entries are overwritten on each call.
	 */
	HashMap<String,String> likeMap;
	HashMap<String,String> attendMap;
	SharePreferenceUtil tokenUtil;
	LoadDialog loadDialog;
	TimeUtils timeUtils;
	public SubAdapter(Context context, ArrayList<Subscribe> subscribeList){
		this.context = context;
		this.mSubscribeList = subscribeList;
		likedRequestUtil = new LikedRequestUtil();
		asyncRequestUtil = new AsyncRequestUtil();
		likeMap = new HashMap<>();
		attendMap = new HashMap<>();
		tokenUtil = new SharePreferenceUtil(context,"tokenInfo");
		loadDialog = new LoadDialog(context);
		timeUtils = new TimeUtils();
	}
	
	@Override
	public int getItemCount() {
		return mSubscribeList.size();
	}

	public void setLoadMore(boolean isLoadMore){
		this.isLoadMore = isLoadMore;
	}
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
		SbuHolder holder = (SbuHolder)viewHolder;
		// The item is read through the holder's layout position rather than the position
		// parameter.
		Subscribe subscribe = mSubscribeList.get(holder.getLayoutPosition());
		
		ImageLoader.getInstance().displayImage(subscribe.getImage_url(), holder.iv_item_icon,mConfig);
		ImageLoader.getInstance().displayImage(subscribe.getBig_img(), holder.iv_subscribe_item_show,mConfig);
		
		holder.tv_item_name.setText(subscribe.getName());
		if(subscribe.getZh_name() == null){
			holder.line_item_event_sub.setVisibility(View.GONE);	//如果活动名称是空则不显示
		}else{
			holder.line_item_event_sub.setVisibility(View.VISIBLE);
			holder.tv_item_eventname.setText(subscribe.getZh_name());
		}
		holder.tv_item_likecount.setText(subscribe.getLike());
		// The dateline must be a numeric string; anything else makes parseLong throw
		// NumberFormatException.
		holder.tv_item_time.setText(timeUtils.getTime(Long.parseLong(subscribe.getDateline())));
		holder.iv_item_like.setImageResource(subscribe.getLiked() == 1 ?R.drawable.like_red: R.drawable.like_grey);
		// Both follow buttons are hidden on the current member's own works. The item's member id
		// must be non-null, since equals is called on it.
		if(!subscribe.getMemberid().equals(tokenUtil.getMemberId())){
			// Follow 0 shows the follow button and 1 hides both. Any other value leaves the
			// visibility set by the holder's previous binding.
			if(subscribe.getFollow() == 0){
				//关注按钮
				holder.btn_sub_item_attention.setVisibility(View.VISIBLE);
				holder.btn_sub_item_attentioned.setVisibility(View.GONE);
			}else if(subscribe.getFollow() == 1){
				//已关注
				holder.btn_sub_item_attention.setVisibility(View.GONE);
				holder.btn_sub_item_attentioned.setVisibility(View.GONE);
			}
		}else{
			holder.btn_sub_item_attention.setVisibility(View.GONE);
			holder.btn_sub_item_attentioned.setVisibility(View.GONE);
		}
		// Only a checked value of "3" shows the selected badge.
		if(subscribe.getChecked().equals("3")){
			holder.iv_item_isSelected.setVisibility(View.VISIBLE);
		}else{
			holder.iv_item_isSelected.setVisibility(View.GONE);
		}
		
		// Both helpers run on every bind, so a recycled row never keeps likers or comments from an
		// earlier item.
		setUpLikedEvent(holder,subscribe.getLast_like());
		setUpComments(holder,subscribe.getComment());
	}

	/**
	 * Collects the head image URLs of recent likers in list order for the icon strip. A null or
	 * empty list hides the strip.
	 */
	private void setUpLikedEvent(SbuHolder holder, List<LastLike> last_like) {
		if(last_like != null && last_like.size() > 0){
			List<String> images = new ArrayList<String>();
			holder.line_item_likedicon.setVisibility(View.VISIBLE);
			for(int i = 0;i<last_like.size();i++){
				images.add(last_like.get(i).getMember_head());
			}
			System.out.println("memberHead:"+last_like.get(0).getMember_head());
			holder.line_item_likedicon.setItemImage(images);
    	}else{
    		holder.line_item_likedicon.setVisibility(View.GONE);
    	}
	}
	
	
	
	private void setUpComments(SbuHolder holder, List<Comment> comment) {
		if(comment != null && comment.size() > 0){
    		holder.view_item_line.setVisibility(View.VISIBLE);
    		holder.lv_subscrive_item_comment.setVisibility(View.VISIBLE);
    		// A new CommentAdapter is built on every bind, wrapping this item's comment list.
    		CommentAdapter commentAdapter = new CommentAdapter(context,comment);
    		holder.lv_subscrive_item_comment.setAdapter(commentAdapter);
    	}else{
    		holder.lv_subscrive_item_comment.setVisibility(View.GONE);
    		holder.view_item_line.setVisibility(View.GONE);
    	}
	}
	/**
	 * Used to show the login dialog when a logged-out user taps like. It must be set before that
	 * can happen.
	 */
	FragmentManager fragmentManager;
	public void setFragmentManager(FragmentManager fragmentManager){
		this.fragmentManager = fragmentManager;
	}
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
			int viewType) {
		View view = LayoutInflater.from(context).inflate(R.layout.sub_adapter_item_layout,parent, false);
		SbuHolder sbuHolder = new SbuHolder(view);
		setUpClickableViews(view,sbuHolder);
		return sbuHolder;
	}

	/**
	 * Handlers are attached only if a listener was set before the holder was created. This
	 * includes the like and follow handlers, even though they do not call the listener.
	 */
	public void setUpClickableViews(final View view,final SbuHolder holder) {
		if(onSubItemClickListener != null){
			holder.line_item_comm.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onSubItemClickListener.onCommentsClick(view,holder.getLayoutPosition());
				}
			});
			holder.line_item_like.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Subscribe subscribe = mSubscribeList.get(holder.getLayoutPosition());
					// Without a stored token the login dialog opens. With one, only an item not
					// yet liked sends a request, so repeat taps on a liked item do nothing.
					if(tokenUtil.containsToken()){
						// 判断是否已点过赞
						if(subscribe.getLiked() != 1){
							//未点赞则发送点赞请求
							setUpLiked(subscribe,holder);
						}
					}else {
						LoginDialogShow.showLoginDialogFragment(fragmentManager);
					}	
				}

			});
			holder.btn_sub_item_attention.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Unlike the like handler, this path does not check for a stored token before
					// posting.
					Subscribe subscribe = mSubscribeList.get(holder.getLayoutPosition());
					setAttention(subscribe,holder);
				}
			});

			holder.btn_sub_item_attentioned.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					
				}
			});
			holder.line_item_more.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onSubItemClickListener.onMoreClick(mSubscribeList.get(holder.getLayoutPosition()));
				}
			});
		}
	}
    
    /**
     * The strip reports the index of the tapped icon. The listener passes it on together with the
     * current item's whole recent-liker list.
     */
    class OnLikedIconListener implements LikedMemberIconView.ItemClickListener{
    	SbuHolder holder;
    	
		public OnLikedIconListener(SbuHolder holder) {
			this.holder = holder;
		}

		@Override
		public void OnClickListener(int position) {
			List<LastLike> lastLikes = mSubscribeList.get(holder.getLayoutPosition()).getLast_like();
			if(onSubItemClickListener != null){
				onSubItemClickListener.onMemberIconClick(lastLikes,position);
			}
		}
	}
	/**
	 * Posts the token and the author's member id. onStart shows the loading dialog, and each
	 * outcome closes it.
	 */
	private void setAttention(final Subscribe subscribe,final SbuHolder holder) {
		HashMap<String,String> paramsMap = new HashMap<>();
		paramsMap.put("token", tokenUtil.getToken());
		paramsMap.put("bymemberid", subscribe.getMemberid());
		asyncRequestUtil.requestPost(Constant.attention_url, paramsMap,new AsyncRequestUtil.RequestPostResult() {
			
			@Override
			public void onSuccess(String result) {
				// Both "1" and "-2" switch the row and the work to the followed state and close the
				// loading dialog; any other answer closes it as a failure.
				if(result.equals("1")){
					// The model is updated so later binds keep the followed state, and the holder
					// is updated directly so the change shows at once.
					subscribe.setFollow(1);
					holder.btn_sub_item_attentioned.setVisibility(View.VISIBLE);
					holder.btn_sub_item_attention.setVisibility(View.GONE);
					loadDialog.initDialog(false);
				}else if(result.equals("-2")){
					subscribe.setFollow(1);
					holder.btn_sub_item_attentioned.setVisibility(View.VISIBLE);
					holder.btn_sub_item_attention.setVisibility(View.GONE);
					loadDialog.initDialog(false);
				}else{
					loadDialog.initDialog(false);
					Toast.makeText(context, "请求失败", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onStart() {
				loadDialog.initDialog(true);
			}

			@Override
			public void onFail(String result) {
				loadDialog.initDialog(false);
				Toast.makeText(context, "请求失败", Toast.LENGTH_SHORT).show();
			}
		});
		
	}

	/**
	 * Applies the like locally before the request. For example, a count of "12" becomes "13",
	 * liked becomes 1, and the member's own entry is inserted first among the recent likers. A
	 * non-numeric count throws NumberFormatException.
	 */
	private void setUpLiked(Subscribe subscribe,SbuHolder holder) {
		subscribe.setLiked(1);
		//点赞数目+1
		subscribe.setLike(String.valueOf(Integer.parseInt(subscribe.getLike())+1));
		
		List<LastLike> lastLikeList = subscribe.getLast_like();
		// A null liker list is replaced by a new one, which setLast_like then stores on the item.
		if(lastLikeList == null){
			lastLikeList = new ArrayList<>();
		}
		LastLike lastLike = new LastLike();
		lastLike.setId(mSubscribeList.get(holder.getLayoutPosition()).getWorkid());
		lastLike.setDateline("");
		lastLike.setMember_head(tokenUtil.getMemberIcon());
		lastLike.setMember_name(tokenUtil.getMemberName());
		lastLike.setMemberid(tokenUtil.getMemberId());
		
		lastLikeList.add(0, lastLike);
		subscribe.setLast_like(lastLikeList);
		System.out.println("MemberIcon:"+tokenUtil.getMemberIcon());
		// Redraws the row with the red icon, the new count and the new liker icon.
		notifyItemChanged(holder.getLayoutPosition());
		// 发送点赞请求
		likeMap.put("token", tokenUtil.getToken());
		likeMap.put("workid", subscribe.getWorkid());
		// The position captured here is the one the rollback redraws later.
		likedRequestUtil.WhenLiked(likeMap, new LikeEventResult(subscribe,lastLike,holder.getLayoutPosition()));
	}
	/**
	 * 点赞监听器
	 *
	 */
	class LikeEventResult implements LikedRequestUtil.LikedResult{
		Subscribe subscribe;
		LastLike lastLike;
		int position;
		public LikeEventResult(Subscribe subscribe, LastLike lastLike,int position) {
			this.subscribe = subscribe;
			this.lastLike = lastLike;
			this.position = position;
		}
		@Override
		public void onResult(String result) {
			System.out.println("Liked str:"+result);
			if(result.equals("-1")){
				// 返回-1则撤销本地点赞
				subscribe.setLiked(0);
				whenLikeFailed(subscribe,lastLike,position);
				Toast.makeText(context, "点赞失败", Toast.LENGTH_SHORT).show();
			}else if(result.equals("-2")){
				whenLikeFailed(subscribe,lastLike,position);
				Toast.makeText(context, "你已赞过", Toast.LENGTH_SHORT).show();
			}
		}
	}
	/**
	 * Reverses setUpLiked, for example "13" back to "12", and removes the entry it added. The row
	 * at the captured position is then redrawn.
	 */
	private void whenLikeFailed(Subscribe subscribe,LastLike lastLike,int position) {
		subscribe.setLike(String.valueOf(Integer.parseInt(subscribe.getLike())-1));
		subscribe.getLast_like().remove(lastLike);
		notifyItemChanged(position);
	}
	
	
	/**
	 * Must be called before any holder is created, because setUpClickableViews checks the listener
	 * only at creation time.
	 */
	public void setOnSubItemClickListener(OnSubItemClickListener onSubItemClickListener) {
		this.onSubItemClickListener = onSubItemClickListener;
	}

	public interface OnSubItemClickListener{
    	void onCommentsClick(View view,int pos);
    	void onMoreClick(Subscribe subscribe);
    	void onMemberIconClick(List<LastLike> lastLike,int position);
    }
    /**
     * Finds every row view once per holder. The context must be an Activity, because it is cast to
     * one to read the screen width.
     */
    public class SbuHolder extends RecyclerView.ViewHolder{
    	public LinearLayout ll_sub_item,line_item_comm,line_item_more,line_item_like,line_item_event_sub;
    	public ImageView iv_item_icon,iv_subscribe_item_show,iv_item_like,iv_item_more,iv_item_comm,iv_item_isSelected;
    	public TextView tv_item_name,tv_item_time,tv_item_likecount,tv_item_eventname;
    	public LikedMemberIconView line_item_likedicon;
    	public LinearListView lv_subscrive_item_comment;	//显示评论的列表
    	public View view_item_line;
    	public Button btn_sub_item_attention,btn_sub_item_attentioned;
    	public RelativeLayout rl_item_show;
    	public SbuHolder(View itemView){
    		super(itemView);
    		ll_sub_item =(LinearLayout) itemView.findViewById(R.id.ll_sub_item);
    		line_item_like = (LinearLayout)itemView.findViewById(R.id.line_item_like);
    		line_item_comm = (LinearLayout)itemView.findViewById(R.id.line_item_comm);
    		line_item_more = (LinearLayout)itemView.findViewById(R.id.line_item_more);
    		iv_item_icon = (ImageView)itemView.findViewById(R.id.iv_item_icon);
    		tv_item_name = (TextView)itemView.findViewById(R.id.tv_item_name);
    		tv_item_time = (TextView)itemView.findViewById(R.id.tv_item_time);
    		tv_item_eventname = (TextView) itemView.findViewById(R.id.tv_item_eventname);
    		line_item_event_sub = (LinearLayout) itemView.findViewById(R.id.line_item_event_sub);
    		iv_subscribe_item_show = (ImageView)itemView.findViewById(R.id.iv_item_show);
    		lv_subscrive_item_comment = (LinearListView)itemView.findViewById(R.id.lv_item_comments);
    		iv_item_like = (ImageView)itemView.findViewById(R.id.iv_item_like);
    		iv_item_comm = (ImageView)itemView.findViewById(R.id.iv_item_comm);
    		iv_item_more = (ImageView)itemView.findViewById(R.id.iv_item_more);
    		tv_item_likecount = (TextView) itemView.findViewById(R.id.tv_item_likecount);
    		line_item_likedicon = (LikedMemberIconView) itemView.findViewById(R.id.line_item_likedicon);
    		view_item_line = (View) itemView.findViewById(R.id.view_item_line);
    		btn_sub_item_attention = (Button) itemView.findViewById(R.id.btn_sub_item_attention);
    		btn_sub_item_attentioned = (Button) itemView.findViewById(R.id.btn_sub_item_attentioned);
    		rl_item_show = (RelativeLayout) itemView.findViewById(R.id.rl_item_show);
    		iv_item_isSelected = (ImageView) itemView.findViewById(R.id.iv_item_isSelected);
    		
    		// Makes the picture area a square as wide as the screen; a 1080 pixel wide screen
    		// gives 1080 by 1080.
    		ViewGroup.LayoutParams iv_params = rl_item_show.getLayoutParams();
    		iv_params.width= DensityUtil.getScreenWidth((Activity)context);
    		iv_params.height = iv_params.width;
    		rl_item_show.setLayoutParams(iv_params);
    		// Each holder gets its own liker listener bound to itself, so taps resolve to the item
    		// currently in that row.
    		line_item_likedicon.setItemClickListener(new OnLikedIconListener(this));
    	}
    }
	/**
	 * Animates only positions beyond the highest one animated so far, so scrolling back does not
	 * replay the animation. With lastPosition 4, position 5 animates and becomes the new mark,
	 * while position 3 does not animate.
	 */
	private void setAnimation(View view, int position) {
		if(position > lastPosition){
			Animation animation = AnimationUtils.loadAnimation(context, R.anim.item_bottom_in);
			view.startAnimation(animation);
			lastPosition = position;
		}
	}
}

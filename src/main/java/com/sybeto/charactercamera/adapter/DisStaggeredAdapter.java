/*
 * Binds a list of discover entries to staggered cards that show a large image, the author's icon
 * and name, an optional description and a like count with a red or grey heart. Tapping the heart
 * goes through a fast-double-click guard and a stored-token check. Without a token it opens the
 * login dialog. With a token it marks the entry liked at once, redraws the card and sends a like
 * request carrying the token and work id. SetUpLikeResult then adjusts the entry from the reply
 * and redraws it again. Image, icon and name taps are passed to the OnItemClickListener with the
 * position the holder has when tapped.
 */
package com.sybeto.charactercamera.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sybeto.charactercamera.R;
import com.sybeto.charactercamera.entity.DiscoverData;
import com.sybeto.charactercamera.http.ConnectionDetector;
import com.sybeto.charactercamera.newlogin.LoginDialogShow;
import com.sybeto.charactercamera.newlogin.SharePreferenceUtil;
import com.sybeto.charactercamera.utils.CommonUtils;
import com.sybeto.charactercamera.utils.DensityUtil;
import com.sybeto.charactercamera.utils.LikedRequestUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.HashMap;
import java.util.List;

public class DisStaggeredAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	List<DiscoverData> disDatas;
	Context context;
	LayoutInflater inflater;
	ConnectionDetector conn;
	/**
	 * Reused for every like request, and each request overwrites the same two keys, "token" and
	 * "workid".
	 */
	HashMap<String, String> likeMap;
	/**
	 * Backed by the "tokenInfo" preferences; containsToken decides whether a heart tap sends a
	 * like or opens the login dialog.
	 */
	SharePreferenceUtil tokenUtil;
	boolean isLoadMore;
	LikedRequestUtil likedRequestUtil;

	/**
	 * Used only to show the login dialog, so it should be set before a signed-out user can tap a
	 * heart.
	 */
	FragmentManager fragmentManager;
	public void setFragmentManager(FragmentManager fragmentManager) {
		this.fragmentManager = fragmentManager;
	}

	public DisStaggeredAdapter(List<DiscoverData> datas, Context context) {
		this.disDatas = datas;
		this.context = context;
		inflater = LayoutInflater.from(context);
		conn = new ConnectionDetector(context);
		likeMap = new HashMap<String, String>();
		tokenUtil = new SharePreferenceUtil(context, "tokenInfo");
		likedRequestUtil = new LikedRequestUtil();
	}

	
	@Override
	public int getItemCount() {
		return disDatas.size();
		
	}

	public void setLoadMore(boolean isLoadMore){
		this.isLoadMore = isLoadMore;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder,  int pos) {
		System.out.println("cus onBindViewHolder");
		MyViewHolder holder = (MyViewHolder) viewHolder;
		int curPos = holder.getLayoutPosition();
		ImageLoader.getInstance().displayImage(
				disDatas.get(curPos).getBig_img(), holder.showImage, options);
		ImageLoader.getInstance().displayImage(
				disDatas.get(curPos).getImage_url(), holder.userIcon, options);
		// A null name shows as empty text; other names are trimmed.
		if (disDatas.get(curPos).getName() == null) {
			holder.userName.setText("");
		} else {
			holder.userName.setText(disDatas.get(curPos).getName().toString()
					.trim());
		}
		// The description is not null-checked here, unlike the name. An empty description hides
		// the text view with GONE, so it takes no space on the card.
		if (disDatas.get(curPos).getDescription().toString().length() != 0) {
			holder.tv_dis_stager_desc.setVisibility(View.VISIBLE);
			holder.tv_dis_stager_desc
					.setText(disDatas.get(curPos).getDescription().trim());
		} else if (disDatas.get(curPos).getDescription().toString().length() == 0) {
			holder.tv_dis_stager_desc.setVisibility(View.GONE);
		}
		// The like count is shown as the stored string, trimmed; setUpLike later parses the same
		// string as an integer.
		holder.likeCount.setText(disDatas.get(curPos).getLike().toString()
				.trim());
		
		// Only liked == 1 gives the red heart; 0 and every other value show grey.
		holder.likeicon
				.setImageResource(disDatas.get(curPos).getLiked() == 1 ? R.drawable.like_red
						: R.drawable.like_grey);
		// Click listeners are attached again on every bind. If no OnItemClickListener is set yet,
		// none are attached, so the listener must be set before items are bound.
		setUpItemEvent(holder);
	}


	/**
	 * Caches in memory and on disk, shows white while loading and the app icon on failure, fades
	 * in over 100 ms, and decodes as RGB_565 at 2 bytes per pixel instead of 4.
	 */
	DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheInMemory(true).cacheOnDisk(true)
			.showImageOnLoading(R.color.white)
			.showImageOnFail(R.drawable.ic_new_icon)
			.displayer(new FadeInBitmapDisplayer(100))
			.bitmapConfig(Bitmap.Config.RGB_565).build();
	

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = inflater.inflate(R.layout.dis_stagered_item, parent,
				false);
		MyViewHolder viewHolder = new MyViewHolder(view);
		return viewHolder;
	}

	class MyViewHolder extends RecyclerView.ViewHolder{

		LinearLayout line_dis_item;
		RelativeLayout rl_dis_stag_item;
		ImageView showImage, userIcon, likeicon;
		TextView userName, likeCount, tv_dis_stager_desc;

		public MyViewHolder(View itemView) {
			super(itemView);
			line_dis_item = (LinearLayout) itemView.findViewById(R.id.line_dis_item);
			rl_dis_stag_item = (RelativeLayout) itemView.findViewById(R.id.rl_dis_stag_item);
			showImage = (ImageView) itemView.findViewById(R.id.dis_stag_item_image);
			userIcon = (ImageView) itemView.findViewById(R.id.dis_stag_item_usericon);
			userName = (TextView) itemView.findViewById(R.id.dis_stag_item_username);
			likeCount = (TextView) itemView.findViewById(R.id.dis_stag_item_likecount);
			likeicon = (ImageView) itemView.findViewById(R.id.dis_stag_item_likeicon);
			tv_dis_stager_desc = (TextView) itemView.findViewById(R.id.tv_dis_stager_desc);
			showImage.setOnTouchListener(onTouchListener);
			likeicon.setOnTouchListener(onTouchListener);
			ViewGroup.LayoutParams cardParams = rl_dis_stag_item.getLayoutParams();
			// Sizes come from the screen width, which needs the context to be an Activity for the
			// cast. For example, a 1080 px wide screen gives a card 702 px high, an image 631 px
			// high (702 × 0.9 = 631.8, truncated) and a 140 px square icon (702 × 0.2 = 140.4).
			cardParams.height = (int) (DensityUtil.getScreenWidth((Activity)context)*0.65);
			cardParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
			rl_dis_stag_item.setLayoutParams(cardParams);
			
			ViewGroup.LayoutParams imageParams = showImage.getLayoutParams();
			imageParams.height = (int) (cardParams.height * 0.9);
			imageParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
			showImage.setLayoutParams(imageParams);
			
			ViewGroup.LayoutParams iconParams = userIcon.getLayoutParams();
			iconParams.height = (int) (cardParams.height * 0.2);
			iconParams.width = (int) (cardParams.height * 0.2);
			userIcon.setLayoutParams(iconParams);
			
		}
	}

	OnItemClickListener mOnItemClickListener;

	public void setOnItemClickListener(OnItemClickListener clickListener) {
		mOnItemClickListener = clickListener;
	}

	public interface OnItemClickListener {
		void OnItemClick(View view, int position);

		void OnLikeClick(View view, int position);

		void OnHeadClick(View view, int position);

		void OnMemberNameClick(View view, int position);
	}



	/**
	 * Each listener reads getLayoutPosition at tap time rather than capturing the bound position,
	 * so the reported index follows items that have moved since binding.
	 */
	private void setUpItemEvent(final MyViewHolder holder) {
		if (mOnItemClickListener != null) {
			holder.showImage.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					int curPos = holder.getLayoutPosition();
					mOnItemClickListener.OnItemClick(holder.showImage, curPos);
				}
			});

			holder.likeicon.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Taps that isFastDoubleClick rejects are dropped, so quick repeated taps on
					// the heart send only one request.
					if (!CommonUtils.isFastDoubleClick()) {
						if (tokenUtil.containsToken()) {
							setUpLike(disDatas.get(holder.getLayoutPosition()),
									holder);
						} else {
							LoginDialogShow
									.showLoginDialogFragment(fragmentManager);
						}
					}
				}
			});
			holder.userIcon.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (!CommonUtils.isFastDoubleClick()) {
						int curPos = holder.getLayoutPosition();
						mOnItemClickListener.OnHeadClick(holder.userIcon, curPos);
					}
				}
			});

			holder.userName.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (!CommonUtils.isFastDoubleClick()) {
						int curPos = holder.getLayoutPosition();
						mOnItemClickListener.OnMemberNameClick(holder.userName,
								curPos);
					}
				}
			});
		}

	}

	/**
	 * Only an entry whose liked flag is 0 is handled; a tap on an already liked entry does
	 * nothing. The update is applied before the request, so a count of "12" shows "13" at once. A
	 * count that is not an integer makes parseInt throw NumberFormatException.
	 */
	private void setUpLike(DiscoverData discoverData, MyViewHolder holder) {

		if (discoverData.getLiked() == 0) {
			discoverData.setLiked(1);
			discoverData.setLike(String.valueOf(Integer.parseInt(discoverData
					.getLike()) + 1));
			
			notifyItemChanged(holder.getLayoutPosition());
			likeMap.put("token", tokenUtil.getToken());
			likeMap.put("workid", discoverData.getWorkid());
			// The position is captured now, so the callback redraws this index even if the list
			// has changed by the time the reply arrives.
			likedRequestUtil.WhenLiked(likeMap, new SetUpLikeResult(discoverData, holder.getLayoutPosition()));
		}

	}
	/**
	 * Holds the same DiscoverData object that setUpLike changed, so its edits act directly on the
	 * adapter's list entry.
	 */
	class SetUpLikeResult implements LikedRequestUtil.LikedResult{

		DiscoverData discoverData;
		int position;
		public SetUpLikeResult(DiscoverData discoverData,int position){
			this.discoverData = discoverData;
			this.position = position;
		}
		@Override
		public void onResult(String str) {
			// "-1" undoes the earlier change, so "13" goes back to "12" and the heart turns grey
			// again. "-2" keeps the liked flag at 1 without changing the count. "1" and any other
			// reply leave the entry as it is.
			if (str.equals("-1")) {
				discoverData.setLiked(0);
				discoverData.setLike(String.valueOf(Integer
						.parseInt(discoverData.getLike()) - 1));
				notifyItemChanged(position);
			} else if (str.equals("-2")) {
				discoverData.setLiked(1);
				notifyItemChanged(position);
			} else if (str.equals("1")) {
				
			}
			
		}
		
	}

	// Consumes touches while the list is empty
	View.OnTouchListener onTouchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent e) {
			// Returning false while the list has items lets touches reach the click listeners.
			return disDatas.size() == 0;
		}
	};

	
}

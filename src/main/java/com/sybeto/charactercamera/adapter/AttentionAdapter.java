/*
 * Binds a list of followed or following members to RecyclerView rows, each with a head image, a
 * name and one of two follow buttons. Each row's buttons reflect the item's follow value. Tapping
 * a button shows a loading dialog and posts a follow or unfollow request with the stored token. A
 * RequestResult then flips that item's follow value and redraws all rows. Tapping the head opens
 * the member's center page.
 */
package com.sybeto.charactercamera.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sybeto.charactercamera.Constant;
import com.sybeto.charactercamera.MemberCenterActivity;
import com.sybeto.charactercamera.R;
import com.sybeto.charactercamera.bottommenu.LoadDialog;
import com.sybeto.charactercamera.entity.AttentionInfo;
import com.sybeto.charactercamera.newlogin.SharePreferenceUtil;
import com.sybeto.charactercamera.utils.AsyncRequestUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;

/**
 * @Description: 关注列表的适配器
 *
 */
public class AttentionAdapter extends RecyclerView.Adapter<AttentionAdapter.AttentionHolder> {
	
	Context context;
	List<AttentionInfo> list;
	LayoutInflater inflater;
	LoadDialog loadDialog;
	AsyncRequestUtil asyncRequestUtil;
	/**
	 * One map serves every click: each tap overwrites both keys before posting, so a request
	 * carries only the latest member id.
	 */
	HashMap<String, String> paramsMap;
	/**
	 * Reads the "tokenInfo" preferences; the token is added to every follow or unfollow request.
	 */
	SharePreferenceUtil tokenUtil;
	
	/**
	 * These flags tell RequestResult which follow value to set when the request succeeds.
	 */
	private static final int ATTENTION = 0;//关注id
	private static final int ATTENTIONED = 1;//取消关注id
	
	
	public AttentionAdapter(List<AttentionInfo> list, Context context) {
		this.list = list;
		this.context = context;
		inflater = LayoutInflater.from(context);
		loadDialog = new LoadDialog(context);
		asyncRequestUtil = new AsyncRequestUtil();
		paramsMap = new HashMap<String, String>();
		tokenUtil = new SharePreferenceUtil(context, "tokenInfo");
	}
	
	/**
	 * setOnAttentionItemClickListener:关注列表的几个点击事件的监听接口
	 * @param attentionItemClickListener
	 * @return void
	 */
	public void setOnAttentionItemClickListener(
			OnAttentionItemClickListener attentionItemClickListener){
		this.attentionItemClickListener = attentionItemClickListener;
	}
	
	public interface OnAttentionItemClickListener{
		void onHeadClick(AttentionHolder holder, View view, int position);
		void onAttentionBeforeClick(AttentionHolder holder, View view, int position);
		void onAttentionAfterClick(AttentionHolder holder, View view, int position);
	}
	OnAttentionItemClickListener attentionItemClickListener;

	@Override
	public int getItemCount() {
		return list.size();
	}

	@Override
	public void onBindViewHolder(AttentionHolder holder, int pos) {
		
		// The layout position is read from the holder rather than the bind argument, and the click
		// handlers read it again at tap time, so a row that has moved since binding still maps to
		// its current item.
		int curPos = holder.getLayoutPosition();
		ImageLoader.getInstance().displayImage(list.get(curPos).getImage_url(), holder.iv_atten_item_head);
		holder.tv_atten_item_name.setText(list.get(curPos).getName());
		// 0 shows the follow button, 1 shows the unfollow button and -1 hides both. Any other
		// value leaves the visibility from the row's previous binding.
		int follow = list.get(curPos).getFollow();
		if(follow == 0){
			holder.btn_atten_item_no.setVisibility(View.VISIBLE);
			holder.btn_atten_item_yes.setVisibility(View.GONE);
		}else if(follow == 1){
			holder.btn_atten_item_no.setVisibility(View.GONE);
			holder.btn_atten_item_yes.setVisibility(View.VISIBLE);
		}else if(follow == -1){
			holder.btn_atten_item_no.setVisibility(View.GONE);
			holder.btn_atten_item_yes.setVisibility(View.GONE);
		}
		
		// Listeners are attached again on every bind, replacing those from the holder's earlier
		// item.
		setUpItemEvent(holder);
	}
	
	private void setUpItemEvent(final AttentionHolder holder) {
		holder.iv_atten_item_head.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int curPos = holder.getLayoutPosition();
				Intent intent = new Intent(context, MemberCenterActivity.class);
				// The member id is passed as the "member_id" extra to the member center screen.
				intent.putExtra("member_id", list.get(curPos).getMemberid());
				context.startActivity(intent);
			}
		});
		
		holder.btn_atten_item_no.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int curPos = holder.getLayoutPosition();
				// The dialog stays up until RequestResult closes it, on success or on failure.
				loadDialog.initDialog(true);
				paramsMap.put("token", tokenUtil.getToken());
				paramsMap.put("bymemberid", list.get(curPos).getMemberid());
				// The item is captured at tap time, so the result updates that object even if the
				// row is rebound before the response arrives.
				asyncRequestUtil.requestPost(Constant.attention_url, paramsMap, new RequestResult(ATTENTION, list.get(curPos)));
			}
		});
		
		holder.btn_atten_item_yes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int curPos = holder.getLayoutPosition();
				loadDialog.initDialog(true);
				paramsMap.put("token", tokenUtil.getToken());
				paramsMap.put("bymemberid", list.get(curPos).getMemberid());
				// Same flow as the follow button, but it posts to the cancel URL with the
				// ATTENTIONED flag.
				asyncRequestUtil.requestPost(Constant.attention_cancel_url, paramsMap, new RequestResult(ATTENTIONED, list.get(curPos)));
			}
		});
	}

	@Override
	public AttentionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = inflater.inflate(R.layout.attention_frag_item_layout, parent, false);
		AttentionHolder attentionHolder = new AttentionHolder(view);
		return attentionHolder;
	}

	class AttentionHolder extends  RecyclerView.ViewHolder{

		ImageView iv_atten_item_head;
		TextView tv_atten_item_name;
		Button btn_atten_item_no;
		Button btn_atten_item_yes;
		
		public AttentionHolder(View itemView) {
			super(itemView);
			iv_atten_item_head = (ImageView)itemView.findViewById(R.id.iv_atten_item_head);
			tv_atten_item_name = (TextView)itemView.findViewById(R.id.tv_atten_item_name);
			btn_atten_item_no = (Button)itemView.findViewById(R.id.btn_atten_item_no);
			btn_atten_item_yes = (Button)itemView.findViewById(R.id.btn_atten_item_yes);
		}
	}
	
	/**
	 * Keeps the member tapped. Only the body "1" on success changes its follow value and redraws
	 * the rows. Any other body, or a failure, just closes the dialog and leaves the buttons unchanged.
	 */
	class RequestResult implements AsyncRequestUtil.RequestPostResult {

		int flag;
		AttentionInfo info;
		
		public RequestResult(int flag, AttentionInfo info) {
			this.flag = flag;
			this.info = info;
		}
		
		@Override
		public void onStart() {
			
		}

		@Override
		public void onSuccess(String result) {
			loadDialog.initDialog(false);
			if(flag == ATTENTION){
				// For example, a follow request that returns "1" sets follow to 1, and the redraw
				// swaps the follow button for the unfollow button.
				if(result != null && result.equals("1")){
					info.setFollow(1);
					// Redraws every row, not just the changed one, since only the item object is
					// known here.
					notifyDataSetChanged();
				}
			}else if(flag == ATTENTIONED){
				if(result != null && result.equals("1")){
					info.setFollow(0);
					notifyDataSetChanged();
				}
			}
		}

		@Override
		public void onFail(String result) {
			loadDialog.initDialog(false);
		}
		
	}
}

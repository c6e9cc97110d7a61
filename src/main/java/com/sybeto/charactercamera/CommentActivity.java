/*
 * Shows and posts comments for one work, whose Subscribe object arrives in the launching intent
 * under "sub_data". Its work id is appended to the list URL and its comment count seeds the scroll
 * position. A pull-to-refresh calls initLoad, which fetches and parses the list into the adapter.
 * Sending builds a local Comment from the stored member info, sends it as a GET with URL-encoded
 * parameters, and on any response other than "-1" appends it to both the Subscribe and the
 * adapter; back navigation then returns the updated Subscribe.
 */
package com.sybeto.charactercamera;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.sybeto.charactercamera.adapter.CommentAllAdapter;
import com.sybeto.charactercamera.entity.Comment;
import com.sybeto.charactercamera.entity.Subscribe;
import com.sybeto.charactercamera.newlogin.SharePreferenceUtil;
import com.sybeto.charactercamera.utils.AsyncRequestUtil;
import com.sybeto.charactercamera.utils.GsonUtil;
import com.sybeto.charactercamera.view.CusRecyclerView;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class CommentActivity extends BaseActivity implements View.OnClickListener, BaseActivity.PtrRefreshListener {

	EditText et_comm;
	Button btn_comm;
	TextView tv_top;
	ProgressBar pb_comm;
	CusRecyclerView rc_comm;
	PtrFrameLayout ptr;
	Intent intent = null;
	Subscribe subscribe;
	AsyncRequestUtil requestUtil;
	SharePreferenceUtil tokenUtil;
	GsonUtil gsonUtil;
	/**
	 * The work id is concatenated onto this URL in onCreate, so it ends with the query key.
	 */
	String url = "http://www.app-server.example/index.php/Api_new/Index/get_comment?workid=";
	String commentUrl = "http://www.app-server.example/index.php/Api_new/Index/send_comment.html";
	
	List<Comment> commemts;
	List<Comment> tempList;
	CommentAllAdapter allAdapter;
	Comment comment;
	int commCount = 0;
	/**
	 * True while a send is in flight; onClick ignores further sends until a response or failure
	 * resets it.
	 */
	boolean isCommented;
	String lastid = null;
	/**
	 * Null until a send gets a response; "-1" after a rejected send and "1" after a successful
	 * one, which onBackPressed uses to decide whether to return the updated Subscribe.
	 */
	String commentFailed; 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comm_frag_layout);
		intent=getIntent();
		if (intent!=null) {
			subscribe = (Subscribe) intent.getExtras().getSerializable("sub_data");
			if (subscribe!=null) {
				commCount = subscribe.getComment_count();
				// With no Subscribe the URL carries no work id and commCount stays 0.
				url += subscribe.getWorkid();
			}
		}
		initViews();
		initDatas();
	}

	private void initLoad(){
		System.out.println("CommentActivityurl:"+url);
		requestUtil.requestGet(url, new AsyncRequestUtil.RequestGetResult() {
			
			@Override
			public void onSuccess(String datas) {
				// The refresh indicator is stopped on both success and failure; a null body leaves
				// the list as it was.
				ptr.refreshComplete();
				if (datas!=null) {
					setUpAdapter(datas);
				}
			}
			
			@Override
			public void onStart() {
			}
			
			@Override
			public void onFail(String mess) {
				ptr.refreshComplete();
			}
		});
	}
	
	/**
	 * Replaces the list with the parsed data; the adapter is created on the first load and updated
	 * through setData afterwards.
	 */
	public void setUpAdapter(String jsonStr){
		if (commemts!=null) {
			commemts.clear();
		}
		commemts=gsonUtil.parseCommentData(jsonStr);
			if (allAdapter==null) {
				allAdapter=new CommentAllAdapter(commemts,this);
				rc_comm.setAdapter(allAdapter);
			} else {
				allAdapter.setData(commemts);
			}
			allAdapter.setOnItemClickListener(new CommentAllAdapter.OnItemClickListener() {
				
				@Override
				public void itemListener(View view, int position) {
					
				}
			});
	}
	
	public void setUpComment(String message){
		
	}
	
	private void initDatas() {
		commemts = new ArrayList<Comment>();
		requestUtil=new AsyncRequestUtil();
		gsonUtil=new GsonUtil();
		tokenUtil=new SharePreferenceUtil(this, "tokenInfo");
	}
	
	public void setComments(String message){
		// Starts from the Subscribe's own comment list, not the one loaded by refresh, so the new
		// comment is appended to that list.
		commemts = subscribe.getComment();
		if (commemts==null) {
			commemts=new ArrayList<Comment>();
		}
		comment = new Comment();
		comment.setCid("");
		comment.setWorkid(subscribe.getWorkid());
		comment.setMemberid(tokenUtil.getMemberId());
		comment.setMembername(tokenUtil.getMemberName());
		comment.setMessage(message);
		// Dateline is Unix seconds by integer division, e.g. 12,345 ms gives "12"; the comment is
		// kept in a field so whenCommentSuccess can add it.
		comment.setDateline(String.valueOf(System.currentTimeMillis()/1000));
		comment.setReplyid("");
		comment.setReplyMname("");
		comment.setReplymemberid("");
		comment.setHead_url(tokenUtil.getMemberIcon());
		StringBuilder sb = new StringBuilder(commentUrl);
		// Each value is URL-encoded so spaces or & in the message stay inside the comment
		// parameter; e.g. "a b" becomes "a%20b".
		sb.append("?workid=").append(Uri.encode(String.valueOf(subscribe.getWorkid()))).append("&comment=")
				.append(Uri.encode(message)).append("&token=")
				.append(Uri.encode(tokenUtil.getToken()))
		;
		requestUtil.requestGet(sb.toString(), new AsyncRequestUtil.RequestGetResult() {
			
			@Override
			public void onSuccess(String datas) {
				// Only an exact "-1" body counts as rejection: the button returns and
				// commentFailed records it. Any other body, including an empty one, is treated as
				// success.
				if (datas.equals("-1")) {
					commentFailed=datas;
					isCommented = false;
					btn_comm.setVisibility(View.VISIBLE);
					pb_comm.setVisibility(View.GONE);
				}
				if (!datas.equals("-1")) {
					whenCommentSuccess();
				}
				System.out.println("commentReturn:"+datas);
			}
			
			@Override
			public void onStart() {
				// The send button is swapped for the progress bar while the request runs; every
				// outcome swaps them back.
				btn_comm.setVisibility(View.GONE);
				pb_comm.setVisibility(View.VISIBLE);
			}
			
			@Override
			public void onFail(String mess) {
				isCommented = false;
				btn_comm.setVisibility(View.VISIBLE);
				pb_comm.setVisibility(View.GONE);
			}
		});
	}
	
	private void whenCommentSuccess() {
		btn_comm.setVisibility(View.VISIBLE);
		pb_comm.setVisibility(View.GONE);
		commentFailed="1";
		isCommented = false;
		// The count is the scroll target; e.g. with 5 comments the new one makes 6 and the list
		// scrolls to position 6.
		commCount += 1;
		commemts.add(comment);
		subscribe.setComment(commemts);
		rc_comm.smoothScrollToPosition(commCount);
		allAdapter.addItem(comment);
	}
	
	private void initViews() {
		et_comm = (EditText) findViewById(R.id.et_comm);
		btn_comm = (Button) findViewById(R.id.btn_comm);
		pb_comm = (ProgressBar) findViewById(R.id.pb_comm);
		ptr = (PtrFrameLayout) findViewById(R.id.ptr);
		rc_comm = (CusRecyclerView) findViewById(R.id.recy_comm);
		
		tv_top = (TextView) findViewById(R.id.top_titel);
		tv_top.setVisibility(View.VISIBLE);
		tv_top.setText("评论");
		rc_comm.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
		rc_comm.setItemAnimator(new DefaultItemAnimator());
		btn_comm.setOnClickListener(this);
		setupPullToRefresh(ptr, rc_comm);
		setPtrRefreshListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_comm:
			// Blank or whitespace-only input only shows a prompt; the untrimmed text is what gets
			// sent.
			if (TextUtils.isEmpty(et_comm.getText().toString().trim())) {
				Toast.makeText(this, "请输入评论", Toast.LENGTH_SHORT).show();
				break;
			}
			if (!isCommented) {
				isCommented = true;
				setComments(et_comm.getText().toString());
				et_comm.setText("");
			}
			break;

		default:
			break;
		}
	}
	
	@Override
	public void onBackPressed() {
		// After a successful send the updated Subscribe is put in the intent under "sub_update"
		// and returned with RESULT_CANCELED; otherwise the activity just finishes with no result
		// set.
		if (commentFailed != null && !commentFailed.equals("-1")) {
			Bundle bundle = new Bundle();
			bundle.putSerializable("sub_update", subscribe);
			if (intent!=null) {
				intent.putExtras(bundle);
			}
			setResult(RESULT_CANCELED, intent);
			super.onBackPressed();
		}else {
			finish();
		}
	}
	
	@Override
	public void onPtrRefreshListener() {
		initLoad();
	}
	

}

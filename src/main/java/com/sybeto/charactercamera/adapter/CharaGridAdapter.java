/*
 * Fills a grid with character entries and downloads each character's Android asset bundle into a
 * local folder. A row counts as downloaded when the charaStateSP preferences hold the key
 * "<character id>_<new version>". getView shows the not-downloaded mark from that key. A tap
 * either starts downloadChara or, when the key exists, hands the row to the CG or LIVEAR callback
 * chosen by cur_type. Download callbacks touch a row's views only while its holder still shows the
 * same position, and progress reaches the bar through a pool task that posts to the handler. The
 * list must be supplied through setList or refresh before the grid asks for its count.
 */
package com.sybeto.charactercamera.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.aspsine.multithreaddownload.CallBack;
import com.aspsine.multithreaddownload.DownloadException;
import com.aspsine.multithreaddownload.DownloadManager;
import com.aspsine.multithreaddownload.DownloadRequest;
import com.google.gson.Gson;
import com.sybeto.charactercamera.R;
import com.sybeto.charactercamera.entity.CharacterDatas;
import com.sybeto.charactercamera.utils.DensityUtil;
import com.sybeto.charactercamera.utils.ThreadPoolUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.io.File;
import java.io.Serializable;
import java.util.List;

/**
 * Grid适配器
 */
@SuppressLint("HandlerLeak")
public class CharaGridAdapter extends BaseAdapter {
	private static final String TAG = "GridAdapter";
	
	private static final String DOWNLOAD = "download";
	/**
	 * Value stored under a downloaded character's key; the rest of the code only checks whether
	 * the key is present.
	 */
	private static final String COMPLETE = "complete";
	private static final String UPDATE = "update";
	//图片下载地址域名
	public static final String test_domain_name = "http://www.photo-app.example/";
	
	
	List<CharacterDatas> list;
	Context context;
	 LayoutInflater inflater;
	 ImageLoader imageLoader;
	 DisplayImageOptions options;
	 DownloadComplete downloadComplete;
	 LiveArClickByDownLoadComplete arClickByDownLoadComplete;
	 /**
	  * Screen width and height from DensityUtil, read once in the constructor; setViewWH sizes
	  * every view from sw.
	  */
	 int sw;
	 int sh;
	 public static final int LIVEAR_TYPE = 0x110;
	 public static final int CG_TYPE =0x111;
	 /**
	  * Defaults to CG_TYPE and decides both the view sizes in setViewWH and which callback a tap
	  * on a downloaded row reaches. It must be set before rows are first inflated, because sizes
	  * are applied only to new views.
	  */
	 private int cur_type = CG_TYPE;
	 /**
	  * Static so the folder path can be read without an adapter instance; every constructor call
	  * overwrites it with its own folder.
	  */
	 public static String charaAssetPath = null;
	 public File mDownloadDir;
	 Gson gson ;
	 public static final String CHARASTATESP="charaStateSP";
	 /**
	  * Keys are "<id>_<version>" strings; this single editor is shared by every download callback.
	  */
	 SharedPreferences charaStateSP;
	 SharedPreferences.Editor charaEditor;
	 
	 public void setDownloadComplete(DownloadComplete downloadComplete)
	 {
	 	this.downloadComplete=downloadComplete;
	 }
	 
	 public void setLiveArCompleteClick(LiveArClickByDownLoadComplete arClickByDownLoadComplete)
	 {
	 	this.arClickByDownLoadComplete = arClickByDownLoadComplete;
	 }
	 
	 public void setCurType(int type)
	 {
	 	cur_type = type;
	 }
	 
	 public void setList(List<CharacterDatas> list)
	 {
	 	this.list = list;
	 	notifyDataSetChanged();
	 }
	public CharaGridAdapter(Context context) {
		super();
		this.context = context;
		inflater = LayoutInflater.from(context);
		gson = new Gson();
		// The constructor casts context to Activity for the screen size, so it must be given an
		// Activity.
		charaStateSP = context.getSharedPreferences(CHARASTATESP,Activity.MODE_PRIVATE);
		charaEditor = charaStateSP.edit();
		initImageLoader();
		sw=DensityUtil.getScreenWidth((Activity) context);
		sh=DensityUtil.getScreenHeight((Activity) context);
		// Uses a hidden ".Characters" folder on external storage when it is mounted, otherwise a
		// folder under the app's data path.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			mDownloadDir = new File(Environment.getExternalStorageDirectory(), ".Characters");
		}else{// 如果SD卡不存在或无法使用，则使用 /data/data/<application package>/Characters目录 
			mDownloadDir = new File("/data/data/" + context.getPackageName()+"/Characters");
		} 
		// 如果目录不存在，则创建该目录 
		if(!mDownloadDir.exists()){  
			// mkdir creates only the last path element, so the parent directory has to exist
			// already.
			mDownloadDir.mkdir(); 
		}
		charaAssetPath = mDownloadDir.getAbsolutePath();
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
	/**
	 * 
	 * @param datas 
	 * 刷新适配器
	 */
	 public void refresh(List<CharacterDatas> datas){
	    	list = datas;
	    	this.notifyDataSetChanged();
	    }
	
	 /**
	  * Looks for a file with the given name in external storage's Download folder, which is
	  * separate from mDownloadDir.
	  */
	 public boolean isExise(String name)
	 {
	 	File file=new File(Environment.getExternalStorageDirectory(),"Download");
    	File file1=new File(file.getAbsoluteFile(),name);
    	return file1.exists();
	 }
	
	@Override
	public View getView( final int position, View convertView, ViewGroup parent) {
		Holder holder;
		// Views are inflated and sized only when no recycled view is offered; recycled views keep
		// the sizes from when they were created.
		if(convertView==null)
		{
			convertView=inflater.inflate(R.layout.chara_grid_item, parent, false);
			holder=new Holder(convertView);
		
			holder.rl_character_down=(RelativeLayout) convertView.findViewById(R.id.rl_character_down);
			holder.iv_characater_show=(ImageView) convertView.findViewById(R.id.iv_character_show);
			holder.iv_character_notDownload=(ImageView) convertView.findViewById(R.id.iv_character_notDownload);
			holder.pb_character_progress=(ProgressBar) convertView.findViewById(R.id.pb_character_progress);
			holder.line_chara_pb=(LinearLayout) convertView.findViewById(R.id.line_chara_pb);
			setViewWH(holder,cur_type);
			convertView.setTag(holder);
		}else{					
			 holder = (Holder) convertView.getTag();
		}
		// Records the row this holder now shows so that callbacks of a download started from an
		// earlier row can tell the holder was reused.
		holder.position = position;
		// A null image path skips loading, so the view keeps whatever it last displayed.
		if(list.get(position).getCharacter_list_image_url()!=null){
			ImageLoader.getInstance().displayImage(test_domain_name + list.get(position).getCharacter_list_image_url(), holder.iv_characater_show, options);
		}
		// Downloaded rows hide the mark; other rows show it, as in a new row.
		if(charaStateSP.contains(list.get(position).getCharacter_id()+"_"+list.get(position).getCharacter_version_new())){
			downMarkState(holder,false);
			progressBarState(holder, false);
		} else {
			downMarkState(holder,true);
			progressBarState(holder, false);
		}
		holder.rl_character_down.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The key is checked again at tap time, so a download that finished after this row
				// was bound is treated as done.
				if(charaStateSP.contains(list.get(position).getCharacter_id()+"_"+list.get(position).getCharacter_version_new())){
					// CG_TYPE passes the item with its overlay layout; LIVEAR_TYPE passes only
					// the position.
					if(cur_type == CG_TYPE){
						if(downloadComplete != null){
							downloadComplete.onCompleted(list.get(position),holder.line_chara_pb);
						}
					}else if(cur_type == LIVEAR_TYPE){
						if(arClickByDownLoadComplete != null){
							arClickByDownLoadComplete.onLiveArDownLoadComplete(position);
						}
					}
				}else{
					downloadChara(holder,position);
				}
			}
		});
		return convertView;
	}

	/**
	 * Example with sw = 1080: sw/7 is 154 by integer division. LIVEAR gives a 123 px image, a 30
	 * px mark and a 15 px bar. CG gives a 216 px row (1080/5), a 154 px image, a 30 px mark
	 * (216/7) and a 10 px bar (216/20).
	 */
	private void setViewWH(Holder holder,int cur_type) {
		if(cur_type == LIVEAR_TYPE){
			ViewGroup.LayoutParams iv_chara_params = holder.iv_characater_show.getLayoutParams();
			iv_chara_params.width = (int)((sw/7)*0.8);
			iv_chara_params.height = (int)((sw/7)*0.8);
			holder.iv_characater_show.setLayoutParams(iv_chara_params);
			
			ViewGroup.LayoutParams iv_notdown_params = holder.iv_character_notDownload.getLayoutParams();	
			iv_notdown_params.width = (int)((sw/7)*0.2);
			iv_notdown_params.height = (int)((sw/7)*0.2);
			holder.iv_character_notDownload.setLayoutParams(iv_notdown_params);
			
			
			ViewGroup.LayoutParams pb_params  = holder.pb_character_progress.getLayoutParams();
			pb_params.height = (int)(((sw/7)*0.1f));
			holder.pb_character_progress.setLayoutParams(pb_params);
		}else if(cur_type == CG_TYPE){
			ViewGroup.LayoutParams rl_params = holder.rl_character_down.getLayoutParams();
			rl_params.height = (sw/5);
			holder.rl_character_down.setLayoutParams(rl_params);
			
			ViewGroup.LayoutParams iv_chara_params = holder.iv_characater_show.getLayoutParams();
			iv_chara_params.width = (sw/7);
			iv_chara_params.height = (sw/7);
			holder.iv_characater_show.setLayoutParams(iv_chara_params);
			
			ViewGroup.LayoutParams iv_notdown_params = holder.iv_character_notDownload.getLayoutParams();
			iv_notdown_params.width = (rl_params.height/7);
			iv_notdown_params.height = (rl_params.height/7);
			holder.iv_character_notDownload.setLayoutParams(iv_notdown_params);
			
			ViewGroup.LayoutParams pb_params  = holder.pb_character_progress.getLayoutParams();
			// This copies whatever width the row's layout params carry, which may be a constant
			// such as MATCH_PARENT rather than a pixel count.
			pb_params.width = rl_params.width;
			pb_params.height = rl_params.height/20;
			
			holder.pb_character_progress.setLayoutParams(pb_params);
			
			ViewGroup.LayoutParams line_chara_pb_params = holder.line_chara_pb.getLayoutParams();
			line_chara_pb_params.width = rl_params.width;
			line_chara_pb_params.height = rl_params.height;
			
			holder.line_chara_pb.setLayoutParams(line_chara_pb_params);
		}
		
	}

	private void downloadChara(final Holder holder, final int position)
	{
		// The same "<id>_<version>" string serves as the preferences key written on completion,
		// and the request title is that string plus ".assetbundle".
		String filr_name = list.get(position).getCharacter_id()+"_"+list.get(position).getCharacter_version_new();
		final DownloadRequest request = new DownloadRequest.Builder()
				.setTitle(filr_name+".assetbundle")
				.setUri(list.get(position).getCharacter_android_assetbundle_url())
				.setFolder(mDownloadDir)
				.build();
		// The bundle URL is given both in the request and as the second argument to download.
		DownloadManager.getInstance().download(request,list.get(position).getCharacter_android_assetbundle_url(),new CallBack(){

			@Override
			public void onStarted() {
				System.out.println("GridAdapteronStarted()");
				// The mark is hidden and the bar shown only if the holder has not been reused for
				// another row since the tap.
				if (holder.position == position) {
					downMarkState(holder,false);
					progressBarState(holder, true);
				}
			}

			@Override
			public void onConnecting() {
				System.out.println("GridAdapteronConnecting()");
			}

			@Override
			public void onConnected(long total, boolean isRangeSupport) {
				System.out.println("GridAdapteronConnected()");
			}

			@Override
			public void onProgress(long finished, long total, int progress) {
				// Progress goes through the pool to the handler, so the bar is only updated in
				// handleMessage on the thread that built the adapter. A holder reused for another row
				// since the tap is left alone, here and below.
				if (holder.position == position) {
					ThreadPoolUtil.getInstance().execute(new UpdataProgress(progress,holder));
				}
			}

			@Override
			public void onCompleted() {
				System.out.println("GridAdapteronCompleted()");
				// The item's status is updated even when its holder now shows another row, so the
				// list item still records the result.
				list.get(position).setStatus(CharacterDatas.STATUS_COMPLETE);
				if (holder.position == position) {
					downMarkState(holder,false);
					progressBarState(holder, false);
				}
				// The key is written only on success; commit writes synchronously, so the row is
				// treated as downloaded from the next bind or tap on.
				charaEditor.putString(list.get(position).getCharacter_id()+"_"+list.get(position).getCharacter_version_new(), COMPLETE);
				charaEditor.commit();
			}

			@Override
			public void onDownloadPaused() {
				System.out.println("GridAdapteronDownloadPaused()");
			}

			@Override
			public void onDownloadCanceled() {
				System.out.println("GridAdapteronDownloadCanceled()");
			}

			@Override
			public void onFailed(DownloadException e) {
				System.out.println("GridAdapteronFailed()");
				// No key is written on failure, so the mark comes back and a later tap starts a
				// new download.
				list.get(position).setStatus(CharacterDatas.STATUS_DOWNLOAD_ERROR);
				if (holder.position == position) {
					downMarkState(holder,true);
					progressBarState(holder, false);
				}
				Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
			}
		});
	}
	public void initImageLoader()
	{
		options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.showImageOnLoading(R.color.white)
				.showImageOnFail(R.color.white)
				.displayer(new FadeInBitmapDisplayer(100))
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}
	
	
	//想要序列化的对象
	class Holder implements Serializable {
		/**
		 * Holder is Serializable only so it can be placed in a Bundle by UpdataProgress.
		 */
		private static final long serialVersionUID = 1L;
		RelativeLayout rl_character_down;
		ImageView iv_characater_show,iv_character_notDownload;
		ProgressBar pb_character_progress;
		LinearLayout line_chara_pb;
		/**
		 * Written in getView and compared in every download callback before that callback changes
		 * views.
		 */
		int position;// the row this holder shows now
		/**
		 * The constructor stores nothing; getView assigns the views right after construction.
		 */
		public Holder(View convertView) {
		}
	}
	
	//异步进行显示更新进度
	class UpdataProgress implements Runnable{
		
		/**
		 * Progress value as reported by the download callback, copied at the time of the call.
		 */
		private int curProgress;
		private Holder holder;
		
		public UpdataProgress(int curProgress,Holder holder) {
			super();
			this.curProgress = curProgress;
			this.holder=holder;
		}

		@Override
		public void run() {
			// The message is sent within this process, so handleMessage gets back the same holder
			// object and updates the bar that is on screen.
			Message msg = handler.obtainMessage();
			Bundle bundle = new Bundle();
			bundle.putInt("curProgress", curProgress);
			bundle.putSerializable("holder", holder);
			msg.setData(bundle);
			handler.sendMessage(msg);
		}
		
	}
	
	
	/**
	 * Built with no Looper argument, the handler binds to the looper of the thread that builds the
	 * adapter, so handleMessage runs there.
	 */
	Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			int curProgress = msg.getData().getInt("curProgress");
			Holder holder = (Holder) msg.getData().getSerializable("holder");
			holder.pb_character_progress.setProgress(curProgress);
		};
	};
	
	/**
	 * For CG_TYPE rows: receives the tapped item and its line_chara_pb layout.
	 */
	public interface DownloadComplete{
		void onCompleted(CharacterDatas chardata,View view);
	}
	
	public interface LiveArClickByDownLoadComplete
	{
		/**
		 * For LIVEAR_TYPE rows: receives only the grid position.
		 */
		void onLiveArDownLoadComplete(int position);
	}
	
	/**
	 * true shows the not-downloaded mark; false uses GONE, so the mark also gives up its space in
	 * the layout.
	 */
	public void downMarkState(Holder holder,boolean flag){
		if(flag){
			holder.iv_character_notDownload.setVisibility(View.VISIBLE);
		}else{
			holder.iv_character_notDownload.setVisibility(View.GONE);
		}
	}
	
	/**
	 * true shows the progress bar; false hides it with GONE in the same way.
	 */
	public void progressBarState(Holder holder,boolean flag){
		if(flag){
			holder.pb_character_progress.setVisibility(View.VISIBLE);
		}else{
			holder.pb_character_progress.setVisibility(View.GONE);
		}
	}
	
}

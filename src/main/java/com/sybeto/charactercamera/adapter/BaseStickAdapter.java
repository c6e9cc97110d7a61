/*
 * Lays out stickers in grid slots and downloads a sticker's image file when its slot is tapped. A
 * sticker counts as downloaded once a key built from its id and file name is in a private
 * preferences file. Tapping a downloaded sticker hands it to the StickerDownloadComp. Otherwise
 * the file is fetched into a local folder while a progress bar tracks it. Completion records the
 * key and sends the sticker's JSON to Unity once per download. Progress reaches the view through a
 * Handler, and a position stored in each holder keeps a recycled slot from showing another row's
 * download.
 */
package com.sybeto.charactercamera.adapter;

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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.aspsine.multithreaddownload.CallBack;
import com.aspsine.multithreaddownload.DownloadException;
import com.aspsine.multithreaddownload.DownloadManager;
import com.aspsine.multithreaddownload.DownloadRequest;
import com.sybeto.charactercamera.R;
import com.sybeto.charactercamera.entity.Sticker;
import com.sybeto.charactercamera.utils.DensityUtil;
import com.sybeto.charactercamera.utils.MakeJsonUtil;
import com.sybeto.charactercamera.utils.ThreadPoolUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 无分类贴纸的适配器
 *
 */
public class BaseStickAdapter extends BaseAdapter {

	ImageLoader imageLoader;
	DisplayImageOptions options;
	LayoutInflater inflater;// 解析xml
	Context context;// 上下文
	List<Sticker> list;// 所有贴纸model
	int sw;// 屏幕宽
	int sh;// 屏幕高
	/**
	 * Reset to false before each download and set on the first completion, so Unity gets one
	 * ShowSticker message per started download.
	 */
	boolean flag;// 更新贴纸总信息标志
	StickerDownloadComp downloadComp;// 贴纸下载完成接口
	/**
	 * Sticker and preview paths from the model are relative and get this prefix before use.
	 */
	private static final String DOMAIN_NAME = "http://www.sticker-host.example";// 域名
	public File mDownloadDir;// 文件夹目录
	/**
	 * Static and overwritten by every new adapter with the folder's absolute path.
	 */
	public static String stickPath = null;// 贴纸路径
	public static final String STICK_NAME = "stick_preference";// 贴纸个性化文件名
	SharedPreferences stick_preference;// 贴纸个性化文件
	SharedPreferences.Editor stick_editor;// 贴纸编辑文件
	private static final String COMPLETE = "complete";// 文件下载完成状态类型
	private static final String UPDATE = "update";// 文件下载更新状态类型
	private static final String DOWNLOAD = "download";// 文件下载状态类型
	MakeJsonUtil makeJsonUtil;// 制作下载完成后的json
	/**
	 * Built with the no-argument constructor, so it posts to the looper of the thread that creates
	 * the adapter. The ProgressBar is updated there rather than on a download thread.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			int progress = msg.getData().getInt("progress");
			Holder holder = (Holder) msg.getData().getSerializable("holder");
			holder.pb_stick_item.setProgress(progress);
		}
	};

	public void setStickerDownload(StickerDownloadComp downloadComp) {
		this.downloadComp = downloadComp;
	}

	static class Holder implements Serializable {
		ImageView iv_stick_nd;
		ImageView iv_stick_show;
		ProgressBar pb_stick_item;
		RelativeLayout rl_stick_item;
		/**
		 * Compared with the position captured by each download callback; a mismatch means the slot
		 * now shows another sticker.
		 */
		int position;// the row this holder shows now

	}

	public BaseStickAdapter(List<Sticker> list, Context context) {
		this.list = list;
		this.context = context;
		inflater = LayoutInflater.from(context);
		makeJsonUtil = new MakeJsonUtil();
		stick_preference = context.getSharedPreferences(STICK_NAME,
				Context.MODE_PRIVATE);
		stick_editor = stick_preference.edit();
		sw = DensityUtil.getScreenWidth((Activity) context);
		sh = DensityUtil.getScreenHeight((Activity) context);
		initImageLoader();

		// 建立File
		if (Environment.getExternalStorageState()
				.equals(Environment.MEDIA_MOUNTED)) {
			// Uses a hidden ".CharaStickers" folder on external storage when mounted, or else a
			// folder under the app's data path. mkdir creates only the last level.
			mDownloadDir = new File(Environment.getExternalStorageDirectory(),
					".CharaStickers");

		} else {
			mDownloadDir = new File("/data/data/" + context.getPackageName()
					+ "/CharaStickers");

		}
		if (!mDownloadDir.exists()) {
			mDownloadDir.mkdir();
		}

		stickPath = mDownloadDir.getAbsolutePath();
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

	/*
	 * 返回solt
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final Holder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.base_stick_frag_item,
					parent, false);
			holder = new Holder();
			holder.iv_stick_nd = (ImageView) convertView
					.findViewById(R.id.iv_stick_nd);
			holder.iv_stick_show = (ImageView) convertView
					.findViewById(R.id.iv_stick_show);
			holder.pb_stick_item = (ProgressBar) convertView
					.findViewById(R.id.pb_stick_item);
			holder.rl_stick_item = (RelativeLayout) convertView
					.findViewById(R.id.rl_stick_item);
			setViewWH(holder);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// Must be set on every bind, including reuse, so callbacks from older downloads stop
		// touching this slot.
		holder.position = position;

		// A key in stick_preference means the sticker was fully downloaded earlier. If there is no
		// key, the marker shows and the progress bar hides, as in a new row.
		if (stick_preference.contains(dealUrl(list.get(position).getId(), list
				.get(position).getSticker_url()))) {
			stickNDMark(holder, false);
			stickPbMark(holder, false);
		} else {
			stickNDMark(holder, true);
			stickPbMark(holder, false);
		}

		if (list.get(position).getSticker_preview_url() != null) {
			imageLoader.getInstance().displayImage(
					DOMAIN_NAME + list.get(position).getSticker_preview_url(),
					holder.iv_stick_show, options);
		} else {
			holder.iv_stick_show.setImageResource(R.color.white);
		}

		holder.rl_stick_item.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// UPDATE and DOWNLOAD differ only in onFailed, where only DOWNLOAD restores the
				// not-downloaded marker.
				if (checkSticker(list.get(position).getId(), DOMAIN_NAME
						+ list.get(position).getSticker_url())) {
					System.out.println("have new version");
					eventDownload(holder, position, UPDATE);
				} else {
					System.out.println("have no version");
					eventDownload(holder, position, DOWNLOAD);
				}

			}
		});

		return convertView;
	}

	// 设置solt的w/h
	private void setViewWH(Holder holder) {
		// 设置solt父控件rl
		ViewGroup.LayoutParams rl_params = holder.rl_stick_item
				.getLayoutParams();
		// With a 1080 px wide screen the slot is 216 px tall, the marker 30 px square (216/7), the
		// bar 10 px high (216/20) and the preview 194 px square (216*0.9 truncated).
		rl_params.height = sw / 5;
		holder.rl_stick_item.setLayoutParams(rl_params);

		// 设置下载标志iv_nd
		ViewGroup.LayoutParams iv_nd_params = holder.iv_stick_nd
				.getLayoutParams();
		iv_nd_params.width = rl_params.height / 7;
		iv_nd_params.height = rl_params.height / 7;
		holder.iv_stick_nd.setLayoutParams(iv_nd_params);

		// 设置下载进度条
		ViewGroup.LayoutParams pb_params = holder.pb_stick_item
				.getLayoutParams();
		// Copies whatever width the slot's layout params hold, which may be a size constant rather
		// than pixels.
		pb_params.width = rl_params.width;
		pb_params.height = rl_params.height / 20;
		holder.pb_stick_item.setLayoutParams(pb_params);

		// 设置显示贴纸iv_stick_show
		ViewGroup.LayoutParams iv_stick_show_params = holder.iv_stick_show
				.getLayoutParams();
		iv_stick_show_params.width = (int) (rl_params.height * 0.9);
		iv_stick_show_params.height = (int) (rl_params.height * 0.9);
		holder.iv_stick_show.setLayoutParams(iv_stick_show_params);

	}

	// 选择事件
	public void eventDownload(Holder holder, int position, String state) {
		if (stick_preference.contains(dealUrl(list.get(position).getId(), list
				.get(position).getSticker_url()))) {
			// An already completed sticker skips the download and goes straight to the listener,
			// which must be set before such a tap.
			downloadComp.onCompleted(list.get(position));
		} else {
			flag = false;
			downloadStick(holder, position, state);
		}
	}

	/*
	 * 根据该贴纸文件名进行检查
	 */
	public boolean checkSticker(String id, String stick_url) {
		System.out.println("stick_url:" + stick_url);
		// 存放文件名的集合
		List<String> stickNames = new ArrayList<String>();
		// Each file name is split at its first "_" and last "." and is expected to contain both.
		// The first file whose prefix equals the id decides the result: same name as the URL's
		// last segment gives false, a different name gives true. For example, "12_cat.png" with
		// ".../cat2.png" gives true. No matching file gives false.
		if (mDownloadDir.exists()) {
			File[] subFile = mDownloadDir.listFiles();
			for (int i = 0; i < subFile.length; i++) {
				// 判断是否为文件还是目录
				if (!subFile[i].isDirectory()) {
					String filename = subFile[i].getName();
					// 保存文件名
					stickNames.add(filename);
				}
			}

			if (stickNames != null && stickNames.size() > 0) {
				for (int i = 0; i < stickNames.size(); i++) {
					if (stickNames
							.get(i)
							.substring(0, stickNames.get(i).indexOf("_"))
							.equals(id)) {
						if (stickNames
								.get(i)
								.substring(stickNames.get(i).indexOf("_") + 1,
										stickNames.get(i).lastIndexOf("."))
								.equals(stick_url
										.substring(stick_url
												.lastIndexOf("/") + 1,
												stick_url.lastIndexOf(".")))) {
							System.out.println("前缀："
									+ id
									+ "\t"
									+ stickNames.get(i).substring(
											0,
											stickNames.get(i).indexOf("_")));
							System.out.println("后缀："
									+ stickNames.get(i).substring(
											stickNames.get(i).indexOf("_") + 1)
									+ "\t\t"
									+ stick_url.substring(stick_url
											.lastIndexOf("/") + 1));
							System.out.println("不更新");
							return false;
						} else {
							System.out.println("前缀："
									+ id
									+ "\t"
									+ stickNames.get(i).substring(
											0,
											stickNames.get(i).indexOf("_")));
							System.out
									.println("后缀："
											+ stickNames
													.get(i)
													.substring(
															stickNames.get(i)
																	.indexOf("_") + 1,
															stickNames.get(i)
																	.lastIndexOf("."))
											+ "\t\t"
											+ stick_url.substring(
													stick_url.lastIndexOf("/") + 1,
													stick_url.lastIndexOf(".")));
							return true;
						}
					}
				}
			}
			return false;
		}
		return false;
	}

	// 贴纸下载
	public void downloadStick(final Holder holder, final int position,final String state) {
		// The stored path is trimmed before the domain is added, and the file name is always
		// "<id>_<name>.png" whatever the source extension.
		final String sticker_url = DOMAIN_NAME
				+ list.get(position).getSticker_url().trim();
		System.out.println("sticker_url:" + sticker_url);// 请求url
		// 贴纸命名方式:id+文件名
		final String sticker_name = dealUrl(list.get(position).getId(),
				sticker_url) + ".png";
		System.out.println("sticker_name:" + sticker_name);// 贴纸名
		// Request
		DownloadRequest request = new DownloadRequest.Builder()
				.setTitle(sticker_name).setUri(sticker_url)
				.setFolder(mDownloadDir).build();
		// Get DownloadManager instance and enqueue a request
		DownloadManager.getInstance().download(request, sticker_url,
				new CallBack() {
					@Override
					public void onStarted() {
						// 下载隐藏标志，进度条显示
						// A holder reused for another row since the tap is left alone, here and below.
						if (holder.position == position) {
							stickNDMark(holder, false);
							stickPbMark(holder, true);
						}
					}

					@Override
					public void onConnecting() {

					}

					@Override
					public void onConnected(long total, boolean isRangeSupport) {

					}

					@Override
					public void onProgress(long downloaded, final long total,
							int progress) {
						state.equals(DOWNLOAD);
						if (holder.position == position) {
							ThreadPoolUtil.getInstance().execute(
									new updataStickProgress(progress, holder));
						}
					}

					@Override
					public void onDownloadPaused() {

					}

					@Override
					public void onDownloadCanceled() {

					}

					@Override
					public void onCompleted() {
						if (holder.position == position) {
							stickNDMark(holder, false);
							stickPbMark(holder, false);
						}
						// 将下载完成的贴纸存入preference中，并提交
						stick_editor.putString(sticker_name.substring(0,
								sticker_name.lastIndexOf(".")), COMPLETE);
						stick_editor.commit();

						// 进入unity确定下载完成，否则进行多次通知下载完成，进而多进入unity
						if (flag == false) {
							flag = true;
							// MakeStickerJson runs twice, once to check for null and once for the
							// message. A null result sends nothing but still sets flag.
							if (makeJsonUtil
									.MakeStickerJson(list.get(position)) != null) {
								UnityPlayer.UnitySendMessage(
										"_plantFormInteractions",
										"ShowSticker",
										makeJsonUtil
												.MakeStickerJson(list
														.get(position)));
							}
						}

					}

					@Override
					public void onFailed(DownloadException exception) {
						if(state.equals(DOWNLOAD) && holder.position == position)
						{
						// Only a failed first download brings back the marker. For an update, the
						// slot keeps whatever the earlier callbacks left.
						stickNDMark(holder, true);
						stickPbMark(holder, false);
						}
					}

				});
	}

	// 更新贴纸下载进度信息
	class updataStickProgress implements Runnable {

		private int progress;
		private Holder holder;

		public updataStickProgress(int progress, Holder holder) {
			this.progress = progress;
			this.holder = holder;
		}

		@Override
		public void run() {
			Message msg = handler.obtainMessage();
			Bundle bundle = new Bundle();
			bundle.putInt("progress", progress);
			bundle.putSerializable("holder", holder);
			msg.setData(bundle);
			handler.sendMessage(msg);
		}
	}

	public void initImageLoader() {
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).showImageOnLoading(R.color.white)
				.showImageOnFail(R.color.white)
				.displayer(new FadeInBitmapDisplayer(100))
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	// 处理url
	public String dealUrl(String id, String url) {
		// Keeps the text between the last "/" and the last ".", e.g. "12" with ".../cat.png" gives
		// "12_cat"; the URL must contain a "." after its last "/".
		String deal_url = id
				+ "_"
				+ url.substring(url.lastIndexOf("/") + 1, url.lastIndexOf("."));
		System.out.println("url:" + url + "\ndeal_url:" + deal_url);
		return deal_url;
	}

	// 设置下载标志显示
	public void stickNDMark(Holder holder, boolean flag) {
		// GONE rather than INVISIBLE, so a hidden marker or bar takes no space in the slot.
		if (flag) {
			holder.iv_stick_nd.setVisibility(View.VISIBLE);
		} else {
			holder.iv_stick_nd.setVisibility(View.GONE);
		}
	}

	// 设置下载进度条显示
	public void stickPbMark(Holder holder, boolean flag) {
		if (flag) {
			holder.pb_stick_item.setVisibility(View.VISIBLE);
		} else {
			holder.pb_stick_item.setVisibility(View.GONE);
		}
	}

	// 贴纸接口
	public interface StickerDownloadComp {

		/**
		 * Receives the model of a tapped sticker whose completion key is already stored.
		 */
		void onCompleted(Sticker sticker);
	}

}

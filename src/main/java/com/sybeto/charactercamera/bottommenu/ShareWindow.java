/*
 * Drives a two-step share menu for one published work. showShareTypyWindow opens a type menu, and
 * its shareTypeListener does one of three things: it opens the platform menu in showShareWindow in
 * link or photo mode, downloads the work's middle image, or opens an admin page. The platform menu
 * closes itself and hands the chosen platform name with the work's page, text, title and image to
 * CharacterCameraShare, then records the platform in a UMeng count. Image downloads report back
 * through the DownImageImpl callbacks, which show the loading dialog on start and hide it with a
 * toast when the download ends.
 */
package com.sybeto.charactercamera.bottommenu;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.sybeto.charactercamera.AdminActivity;
import com.sybeto.charactercamera.R;
import com.sybeto.charactercamera.entity.Subscribe;
import com.sybeto.charactercamera.newlogin.SharePreferenceUtil;
import com.sybeto.charactercamera.share.CharacterCameraShare;
import com.sybeto.charactercamera.utils.DownLoadImageUtil;
import com.sybeto.charactercamera.utils.ImageUtils;
import com.sybeto.charactercamera.utils.UMengTools;
import com.sybeto.charactercamera.view.ShareTypeWindow;

public class ShareWindow implements DownLoadImageUtil.DownImageImpl {

	View view;
	Context context;
	ShareTypeWindow shareTypeWindow;
	/**
	 * Each holds the menu shown last, and the listeners call dismiss on these fields, so each must
	 * be assigned before its window can be clicked.
	 */
	SharePopupWindow sharePopupWindow;

	LayoutInflater inflater;

	private UMengTools mengTools;
	private CharacterCameraShare characterCameraShare;

	DownLoadImageUtil downLoadImageUtil;
	/**
	 * Used only for the admin page, whose URL carries the stored member id.
	 */
	SharePreferenceUtil tokenUtil;
	/**
	 * Shown by onDownImageStart and hidden by either end callback.
	 */
	LoadDialog loadDialog;

	public static final String FOLDER_NAME = "CharacterCamera";

	/**
	 * Values for the mark argument of showShareWindow; any other value still closes the menu and
	 * counts the click but shares nothing.
	 */
	public static final int SHARE_PHOTO = 0;
	public static final int SHARE_LINK = 1;

	public ShareWindow(Context context, View view) {
		this.context = context;
		this.view = view;
		mengTools = new UMengTools(context);
		characterCameraShare = new CharacterCameraShare(context);
		downLoadImageUtil = new DownLoadImageUtil();
		tokenUtil = new SharePreferenceUtil(context, "tokenInfo");
		loadDialog = new LoadDialog(context);
	}

	/**
	 * Builds a new type menu on every call, binding the work's id, share URL, subtitle, title and
	 * middle image to its listener; subscribe must not be null, since its getters are called at
	 * once.
	 */
	public void showShareTypyWindow(final boolean isAdmin, Subscribe subscribe) {
		shareTypeWindow = new ShareTypeWindow(context, isAdmin,
				new shareTypeListener(subscribe.getWorkid(),
						subscribe.getShareurl(),
						subscribe.getSharesubtitle(), subscribe
								.getSharetitle(), subscribe.getMiddle_img()));// 分享类型（分享相片和分享链接）
		shareTypeWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	/**
	 * Every platform button runs the same three steps: close, share, count. SHARE_PHOTO sends
	 * imageUrl as a network image through share, while SHARE_LINK goes through shareLink; for
	 * example, mark 1 with the QQ button calls shareLink with QQ.NAME and logs shareByQQ.
	 */
	public void showShareWindow(int mark, String pageUrl, String text,
			String title, String imageUrl) {
		System.out.println("imageUrl:" + imageUrl + "	" + "pageUrl:" + pageUrl
				+ "	");
		// The click handler reads sharePopupWindow, which is the window this statement assigns, so
		// the window can close itself.
		sharePopupWindow = new SharePopupWindow(context, new OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.share_qq:
					sharePopupWindow.dismiss();
					if (mark == SHARE_PHOTO) {
						characterCameraShare.share(QQ.NAME, pageUrl, text,
								title, imageUrl, CharacterCameraShare.NETIMAGE);
					} else if (mark == SHARE_LINK) {
						characterCameraShare.shareLink(QQ.NAME, imageUrl,
								pageUrl, text, title);
					}
					// The count is recorded whatever mark is, after any share call.
					mengTools.UMengCount("ShareType", "ShareType", "shareByQQ");
					break;
				case R.id.share_wechat:
					sharePopupWindow.dismiss();
					if (mark == SHARE_PHOTO) {
						characterCameraShare.share(Wechat.NAME, pageUrl, text,
								title, imageUrl, CharacterCameraShare.NETIMAGE);
					} else if (mark == SHARE_LINK) {
						characterCameraShare.shareLink(Wechat.NAME, imageUrl,
								pageUrl, text, title);
					}
					mengTools.UMengCount("ShareType", "ShareType",
							"shareByWechat");
					break;
				case R.id.share_wechat_friends:
					sharePopupWindow.dismiss();
					if (mark == SHARE_PHOTO) {
						characterCameraShare.share(WechatMoments.NAME, pageUrl,
								text, title, imageUrl, CharacterCameraShare.NETIMAGE);
					} else if (mark == SHARE_LINK) {
						characterCameraShare.shareLink(WechatMoments.NAME,
								imageUrl, pageUrl, text, title);
					}
					mengTools.UMengCount("ShareType", "ShareType",
							"shareByWechatMoments");
					break;
				case R.id.share_weibo:
					sharePopupWindow.dismiss();
					if (mark == SHARE_PHOTO) {
						characterCameraShare.share(SinaWeibo.NAME, pageUrl,
								text, title, imageUrl, CharacterCameraShare.NETIMAGE);
					} else if (mark == SHARE_LINK) {
						characterCameraShare.shareLink(SinaWeibo.NAME, imageUrl,
								pageUrl, text, title);
					}
					mengTools.UMengCount("ShareType", "ShareType",
							"shareByWeibo");
					break;
				case R.id.share_facebook:
					sharePopupWindow.dismiss();
					if (mark == SHARE_PHOTO) {
						characterCameraShare.share(Facebook.NAME, pageUrl,
								text, title, imageUrl, CharacterCameraShare.NETIMAGE);
					} else if (mark == SHARE_LINK) {
						characterCameraShare.shareLink(Facebook.NAME, imageUrl,
								pageUrl, text, title);
					}
					mengTools.UMengCount("ShareType", "ShareType",
							"shareByFacebook");
					break;
				}
			}
		});
		sharePopupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	/**
	 * Keeps the work's sharing fields from showShareTypyWindow so that later clicks need no
	 * Subscribe.
	 */
	class shareTypeListener implements OnClickListener {

		String workId;
		String url;
		String text;
		String title;
		String img_url;

		public shareTypeListener(String workId, String url, String text,
				String title, String img_url) {
			this.url = url;
			this.text = text;
			this.title = title;
			this.img_url = img_url;
			this.workId = workId;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.share_like:

				shareTypeWindow.dismiss();
				// share_like leads to link sharing and share_photo to photo sharing, both with the
				// same stored fields.
				showShareWindow(SHARE_LINK, url, text, title, img_url);
				break;

			case R.id.share_photo:
				shareTypeWindow.dismiss();
				showShareWindow(SHARE_PHOTO, url, text, title, img_url);
				break;

			case R.id.download_photo:
				shareTypeWindow.dismiss();
				// A missing image address ends with a toast. Otherwise the download result arrives
				// in the callbacks below, with the outer ShareWindow as receiver.
				if (img_url == null) {
					Toast.makeText(context, "获取地址失败", Toast.LENGTH_SHORT).show();
					break;
				} else {
					downLoadImageUtil.downLoadImage(img_url, ShareWindow.this);
				}
				break;

			case R.id.admin_tool:
				shareTypeWindow.dismiss();
				Intent adminIntent = new Intent(context, AdminActivity.class);
				// Puts the work id and the stored member id into the path; string concatenation
				// turns a null value into the text null.
				String adminUrl = "http://app-host.example/index.php/First/Robot/Pdetail/workid/"
						+ workId
						+ "/Amemberid/"
						+ tokenUtil.getMemberId()
						+ ".html";
				adminIntent.putExtra("admin_url", adminUrl);
				adminIntent.putExtra("admin_title", "管理员工具");
				context.startActivity(adminIntent);
				break;

			case R.id.report_photo:
				Toast.makeText(context, "report_photo", Toast.LENGTH_SHORT)
						.show();
				shareTypeWindow.dismiss();
				break;
			}
		}
	}

	@Override
	public void onDownImageSuccess(byte[] data) {
		// The bytes are saved to the CharacterCamera album folder first, then the dialog from
		// onDownImageStart is hidden.
		ImageUtils.saveAndUploadToAlbum(context, FOLDER_NAME,
				data, "", true);
		loadDialog.initDialog(false);
		Toast.makeText(context, "保存成功", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onDownImageFailed() {
		// On failure, hides the same dialog and asks the user to retry.
		loadDialog.initDialog(false);
		Toast.makeText(context, "保存失败，请重试", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onDownImageStart() {
		loadDialog.initDialog(true);
	}

	@Override
	public void onDownImageProgress(int progress) {
	}
}

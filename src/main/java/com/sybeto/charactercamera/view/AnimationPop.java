/*
 * Both popups are built once at construction with the same size and then reused. setData fills the
 * pose grid and show opens it; a pick builds character JSON from the full pose list, the picked
 * index and the series that show stored, hands it to CharaUtils as CG_TYPE and closes the grid.
 * showEditPop parses a character into the stored CharaMsgData, and each arrow in the edit panel
 * steps that character's pose or face and resends the whole object as JSON the same way.
 */
package com.sybeto.charactercamera.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sybeto.charactercamera.R;
import com.sybeto.charactercamera.UnityActivity;
import com.sybeto.charactercamera.adapter.AnimationAdapter;
import com.sybeto.charactercamera.entity.Animations;
import com.sybeto.charactercamera.entity.CharaMsgData;
import com.sybeto.charactercamera.entity.CharacterDatas;
import com.sybeto.charactercamera.entity.SeriesDatas;
import com.sybeto.charactercamera.utils.CharaUtils;
import com.sybeto.charactercamera.utils.DensityUtil;
import com.sybeto.charactercamera.utils.MakeJsonUtil;

import java.util.List;

/**
 * Character popups at the bottom of the camera: the grid of a character's poses (a pick sends the
 * character with that pose to Unity) and the edit panel that steps through the poses and faces
 * of the character Unity names.
 */
public class AnimationPop {
	Context context;
	View parentView;
	LayoutInflater inflater;
	/**
	 * Screen height and width in pixels, read once in the constructor to size both popups.
	 */
	int sh = 0, sw = 0;
	PopupWindow animPop, editPop;
	GridView animation_gv;
	TextView tv_pose_name, tv_face_name;
	LinearLayout line_lookcamera;
	List<Animations> anims;
	CharacterDatas characterDatas;
	SeriesDatas seriesDatas;
	AnimationAdapter adapter;
	MakeJsonUtil makeJsonUtil;
	CharaUtils charaUtils;
	Gson gson = new Gson();
	CharaMsgData charaMsgData; // 正在编辑的人物

	/** The context must be an Activity, as for LightShadowPop. */
	public AnimationPop(Context context, View view) {
		this.context = context;
		parentView = view;
		sh = DensityUtil.getScreenHeight((Activity) context);
		sw = DensityUtil.getScreenWidth((Activity) context);
		inflater = LayoutInflater.from(context);
		makeJsonUtil = new MakeJsonUtil();
		charaUtils = new CharaUtils(context);
		// initViews needs sw, sh and the inflater, so it runs after they are set.
		initViews();
	}

	private void initViews() {
		View animView = inflater.inflate(R.layout.chara_animation_layout, null);
		animation_gv = (GridView) animView.findViewById(R.id.animation_gv);
		animPop = newPop(animView);

		View editView = inflater.inflate(R.layout.edit_chara_pop, null);
		tv_pose_name = (TextView) editView.findViewById(R.id.tv_pose_name);
		tv_face_name = (TextView) editView.findViewById(R.id.tv_face_name);
		line_lookcamera = (LinearLayout) editView.findViewById(R.id.line_lookcamera);
		// The four arrows share StepListener: true steps the pose and false the face, while -1
		// goes back and 1 goes forward.
		editView.findViewById(R.id.iv_back_pose).setOnClickListener(new StepListener(true, -1));
		editView.findViewById(R.id.iv_next_pose).setOnClickListener(new StepListener(true, 1));
		editView.findViewById(R.id.iv_back_face).setOnClickListener(new StepListener(false, -1));
		editView.findViewById(R.id.iv_next_face).setOnClickListener(new StepListener(false, 1));
		editPop = newPop(editView);
		editPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// Shows again the views that CharaFragment.showEditCharaPop hid, except
				// pb_native_next, as LightShadowPop does.
				UnityActivity.btn_back.setVisibility(View.VISIBLE);
				UnityActivity.btn_next.setVisibility(View.VISIBLE);
				UnityActivity.tv_native_top.setVisibility(View.VISIBLE);
				UnityActivity.iv_3d_help.setVisibility(View.VISIBLE);
			}
		});
	}

	// Same size and place as LightShadowPop: full width, below the square camera view.
	private PopupWindow newPop(View view) {
		// The height leaves room for the square above plus 38 dp more: on a 1080x1920 screen at
		// density 3, 38 dp is 114 px, so the popup is 726 px tall.
		PopupWindow pop = new PopupWindow(view, sw, sh - sw - DensityUtil.dip2px(context, 38));
		pop.setTouchable(true);
		pop.setFocusable(true);
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setAnimationStyle(R.style.chara_animation);
		return pop;
	}

	public void setData(List<Animations> animations, CharacterDatas characterDatas) {
		this.anims = animations;
		this.characterDatas = characterDatas;
		// Each call replaces the adapter and its click handler.
		adapter = new AnimationAdapter(context, animations);
		adapter.whenAnimationOnclick(new AnimationAdapter.AnimationOnclick() {
			@Override
			public void setAnimationOnclick(List<Animations> animlists, int pos) {
				// pos counts the adapter's poses only; MakeCharaJson needs the index in the full list.
				int index = animlists.indexOf(adapter.getItem(pos));
				// seriesDatas is the value passed to the show call that opened this grid.
				String json = makeJsonUtil.MakeCharaJson(animlists, index, seriesDatas);
				charaUtils.decideCharas(json, CharaUtils.CG_TYPE);
				animPop.dismiss();
			}
		});
		animation_gv.setAdapter(adapter);
	}

	public void show(SeriesDatas seriesDatas) {
		// Stored before showing, so the grid's click handler builds JSON for this series.
		this.seriesDatas = seriesDatas;
		animPop.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * json is the character's CharaMsgData as sent to Unity; hasLookCamera "true" shows the
	 * look-at-camera row.
	 */
	public void showEditPop(String json, String hasLookCamera) {
		// Every StepListener reads and edits this object, which is kept until the next call.
		charaMsgData = gson.fromJson(json, CharaMsgData.class);
		tv_pose_name.setText(charaMsgData.getmSelectPose());
		tv_face_name.setText(charaMsgData.getmSelectFace());
		// Any value other than the exact string true hides the row, null included.
		line_lookcamera.setVisibility("true".equals(hasLookCamera) ? View.VISIBLE : View.GONE);
		editPop.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
	}

	/** 上一个/下一个动作或表情：选中后把人物重新发给Unity */
	class StepListener implements View.OnClickListener {
		boolean pose;
		int step;

		StepListener(boolean pose, int step) {
			this.pose = pose;
			this.step = step;
		}

		@Override
		public void onClick(View v) {
			List<String> list = pose ? charaMsgData.getmPoseList() : charaMsgData.getmFaceList();
			String current = pose ? charaMsgData.getmSelectPose() : charaMsgData.getmSelectFace();
			// Steps with wrap-around, and adding the size keeps a backward step non-negative: with
			// 4 items, going back from index 0 gives (0 - 1 + 4) % 4 = 3. A name missing from the
			// list has index -1, so forward lands on 0 and back on 2. The list must not be empty.
			String next = list.get((list.indexOf(current) + step + list.size()) % list.size());
			if (pose) {
				charaMsgData.setmSelectPose(next);
				tv_pose_name.setText(next);
			} else {
				charaMsgData.setmSelectFace(next);
				tv_face_name.setText(next);
			}
			// The whole character is resent after each step, not just the field that changed.
			charaUtils.decideCharas(gson.toJson(charaMsgData), CharaUtils.CG_TYPE);
		}
	}
}

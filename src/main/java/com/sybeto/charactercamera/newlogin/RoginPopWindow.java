/*
 * A popup that lists area codes next to country names, as wide as its parent and as tall as its
 * content. A tap on a row calls the caller's listener. That listener's position argument indexes
 * the same list passed in here, because row n shows list.get(n).
 */
package com.sybeto.charactercamera.newlogin;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sybeto.charactercamera.R;

import java.util.List;

/**
 * 选择手机号地区的弹窗，列表的位置和list一一对应
 */
public class RoginPopWindow extends PopupWindow {

	public RoginPopWindow(Context context, AdapterView.OnItemClickListener listener, final List<RoginInfo> list) {
		// The final true makes the popup focusable, so it receives key input such as back while it
		// is showing.
		super(LayoutInflater.from(context).inflate(R.layout.rogin_pop, null),
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		ListView lv_rogin_pop = (ListView) getContentView().findViewById(R.id.lv_rogin_pop);
		// getView reads the captured list by position instead of using ArrayAdapter's default
		// binding. The two text views are filled from getRogin_number and getRogin_country.
		lv_rogin_pop.setAdapter(new ArrayAdapter<RoginInfo>(context, R.layout.rogin_pop_item, list) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// A recycled row is reused, and a new row is inflated only when there is none to
				// recycle. This keeps scrolling from inflating a view for every item.
				if (convertView == null) {
					convertView = LayoutInflater.from(getContext()).inflate(R.layout.rogin_pop_item, parent, false);
				}
				((TextView) convertView.findViewById(R.id.tv_rogin_number)).setText(list.get(position).getRogin_number());
				((TextView) convertView.findViewById(R.id.tv_rogin_country)).setText(list.get(position).getRogin_country());
				return convertView;
			}
		});
		lv_rogin_pop.setOnItemClickListener(listener);
		// 有背景时点击弹窗外部可关闭
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setOutsideTouchable(true);
	}
}

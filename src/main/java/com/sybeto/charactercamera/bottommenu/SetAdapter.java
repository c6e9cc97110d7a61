/*
 * Lists the settings labels, one recycled row per string with the label set into its text view;
 * item ids are just the positions.
 */
package com.sybeto.charactercamera.bottommenu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import com.sybeto.charactercamera.R;

/**
 * 设置页面的列表: one row per label.
 */
public class SetAdapter extends BaseAdapter {
	/**
	 * Held by reference and owned by the caller; it must stay non-null because getCount reads its
	 * size.
	 */
	List<String> list;
	LayoutInflater inflater;

	public SetAdapter(List<String> list, Context context) {
		this.list = list;
		inflater = LayoutInflater.from(context);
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflating with the parent and false gives the row the list's layout params without
			// attaching it; the list view adds the row itself.
			convertView = inflater.inflate(R.layout.setting_adapter_item, parent, false);
		}
		((TextView) convertView.findViewById(R.id.setting_text)).setText(list.get(position));
		return convertView;
	}
}

/*
 * Adapts a comment list for a list view, with one text row per comment; rows are recycled, but the
 * text view is looked up each time.
 */
package com.sybeto.charactercamera.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sybeto.charactercamera.R;
import com.sybeto.charactercamera.entity.Comment;

import java.util.List;

/**
 * The comment lines under a feed item: "name: message".
 */
public class CommentAdapter extends BaseAdapter {
	/**
	 * Held by reference, so the caller owns it; it must stay non-null because getCount reads its
	 * size.
	 */
	List<Comment> list;
	LayoutInflater inflater;

	public CommentAdapter(Context context, List<Comment> list) {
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
			convertView = inflater.inflate(R.layout.sub_comment_item_layout, parent, false);
		}
		Comment comment = list.get(position);
		((TextView) convertView.findViewById(R.id.tv_comment_item))
				.setText(comment.getMembername() + ": " + comment.getMessage());
		return convertView;
	}
}

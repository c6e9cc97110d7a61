/*
 * Hosts the series detail screen: it reads the series id from the intent extras and adds a
 * SeriesDetailFragment built for that id into the detail frame.
 */
package com.sybeto.charactercamera;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.sybeto.charactercamera.frag.SeriesDetailFragment;

/**
 * 系列详情: the series "series_id" in frag.SeriesDetailFragment.
 */
public class SeriesDetailActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.series_detail_layout);
		// The launching intent must carry extras, because getExtras() is dereferenced directly.
		String series_id = getIntent().getExtras().getString("series_id");
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.add(R.id.frame_series_detail, SeriesDetailFragment.newInstance(series_id))
				.commitAllowingStateLoss();
	}
}

package com.sybeto.charactercamera.bottommenu;

import android.os.Bundle;

public class ActivitySeriesBaseFragment extends AbsListViewBaseFragment {
	private String seriesUrl;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

}

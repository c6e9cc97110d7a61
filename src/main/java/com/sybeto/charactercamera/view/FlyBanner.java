/*
 * The constructor builds the carousel's own ViewPager and a row of point views. setImagesUrl
 * copies the list, makes one point per URL, installs a fresh adapter, marks the first point and
 * restarts the timed playTask; every page change, by hand or by timer, repaints the points. Each
 * page is an ImageView filled by ImageLoader, and a tap reports that page's index. The timer is
 * removed when the view leaves the window.
 */
package com.sybeto.charactercamera.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/** Image carousel: pages of images loaded from URLs, points at the bottom, turning every 3 s. */
public class FlyBanner extends RelativeLayout {

	public interface OnItemClickListener {
		void onItemClick(int position);
	}

	private static final long INTERVAL = 3000;
	private final ViewPager pager;
	private final LinearLayout points;
	private List<String> urls = new ArrayList<String>();
	private OnItemClickListener onItemClickListener;

	// 自动翻页
	private final Runnable playTask = new Runnable() {
		@Override
		public void run() {
			// With one image or none, the task neither turns the page nor reposts itself, so the
			// loop ends.
			if (urls.size() > 1) {
				// Wraps to the first page: with 3 images, page 2 goes to 0.
				pager.setCurrentItem((pager.getCurrentItem() + 1) % urls.size());
				postDelayed(this, INTERVAL);
			}
		}
	};

	public FlyBanner(Context context, AttributeSet attrs) {
		super(context, attrs);
		pager = new ViewPager(context);
		addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		points = new LinearLayout(context);
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.addRule(ALIGN_PARENT_BOTTOM);
		lp.addRule(CENTER_HORIZONTAL);
		lp.bottomMargin = dp(8);
		addView(points, lp);
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectPoint(position);
			}
		});
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	public void setImagesUrl(List<String> imagesUrl) {
		// 复制一份，调用者会清空并重用它的列表
		urls = new ArrayList<String>(imagesUrl);
		points.removeAllViews();
		for (int i = 0; i < urls.size(); i++) {
			View point = new View(getContext());
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(6), dp(6));
			lp.setMargins(dp(3), 0, dp(3), 0);
			points.addView(point, lp);
		}
		pager.setAdapter(new BannerAdapter());
		selectPoint(0);
		// Removing the task first keeps only one loop running when images are set again.
		removeCallbacks(playTask);
		postDelayed(playTask, INTERVAL);
	}

	private void selectPoint(int position) {
		for (int i = 0; i < points.getChildCount(); i++) {
			GradientDrawable d = new GradientDrawable();
			d.setShape(GradientDrawable.OVAL);
			// Each call builds new drawables; the current point is opaque white and the rest are
			// half-transparent white.
			d.setColor(i == position ? Color.WHITE : Color.parseColor("#80FFFFFF"));
			points.getChildAt(i).setBackgroundDrawable(d);
		}
	}

	private int dp(int dp) {
		// Truncates without rounding: 3 dp at density 1.5 is 4 px.
		return (int) (dp * getResources().getDisplayMetrics().density);
	}

	@Override
	protected void onDetachedFromWindow() {
		// Stops the reposting loop once the view has left the window.
		removeCallbacks(playTask);
		super.onDetachedFromWindow();
	}

	class BannerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return urls.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			ImageView iv = new ImageView(getContext());
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			iv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onItemClickListener != null) {
						// Reports the page index given when this page was built.
						onItemClickListener.onItemClick(position);
					}
				}
			});
			ImageLoader.getInstance().displayImage(urls.get(position), iv);
			container.addView(iv);
			return iv;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}

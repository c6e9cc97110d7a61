/*
 * Lists SeriesDatas entries as image rows, each one eighth of the screen height tall, loading each
 * entry's relative image path appended to a fixed base address. The constructor stores the screen
 * height in a static field that every holder reads while sizing itself, so an adapter must be
 * constructed before its holders are created. setData refills the held list in place and redraws
 * every row. Clicks go to the listener set through setOnItemClickListener, with the position read
 * when the click happens.
 */
package com.sybeto.charactercamera.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sybeto.charactercamera.R;
import com.sybeto.charactercamera.entity.SeriesDatas;
import com.sybeto.charactercamera.utils.DensityUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

public class SeriesAdapter extends RecyclerView.Adapter<SeriesAdapter.EventSeriesHolder> {
    Context context;
    List<SeriesDatas> esDatas;
    LayoutInflater inflater;
    OnItemClickListener onItemClickListener;
    DisplayImageOptions options;
    /**
     * Static so the static holder class can read it; each new adapter overwrites it with the
     * screen height of the Activity it was given.
     */
    static int itemHeight;

    public SeriesAdapter(List<SeriesDatas> esDatas, Context context) {
        this.esDatas = esDatas;
        this.context = context;
        inflater = LayoutInflater.from(context);
        initImageLoader();
        // The context must be an Activity for this cast.
        itemHeight = DensityUtil.getScreenHeight((Activity) context);
    }

    public interface OnItemClickListener {
        public void OnItemClick(View view, int position);
    }

    public void setData(List<SeriesDatas> list) {
        // The argument must be a different list object from the one held, since clear runs before
        // addAll and the held list is also the caller's list.
        esDatas.clear();
        esDatas.addAll(list);

        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return esDatas.size();
    }

    @Override
    public void onBindViewHolder(final EventSeriesHolder holder, int pos) {
        final int curpos=holder.getLayoutPosition();
        // The stored value is a path relative to the fixed base; the row is found by layout
        // position.
        ImageLoader.getInstance().displayImage("http://www.photo-host.example/" + esDatas.get(curpos).getSerie_list_image_url(), holder.series_item_imageview, options);
        setUpItemEvent(holder);
    }

    @Override
    public EventSeriesHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.activity_series_item, parent, false);
        EventSeriesHolder esHolder = new EventSeriesHolder(view);
        return esHolder;
    }

    static class EventSeriesHolder extends RecyclerView.ViewHolder {
        ImageView series_item_imageview;

        public EventSeriesHolder(View itemView) {
            super(itemView);
            series_item_imageview = (ImageView) itemView.findViewById(R.id.series_item_imageview);
            ViewGroup.LayoutParams layoutParams = series_item_imageview.getLayoutParams();
            // Only the height is set, e.g. a 1920 px tall screen gives 240 px rows; the width is
            // left as the layout defines it.
            layoutParams.height = itemHeight / 8;
            series_item_imageview.setLayoutParams(layoutParams);
        }

    }

    public void setUpItemEvent(final EventSeriesHolder holder) {
        // Attached on each bind only when a listener exists, so set it before rows bind.
        if (onItemClickListener != null) {
            holder.series_item_imageview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int curpos = holder.getLayoutPosition();
                    onItemClickListener.OnItemClick(holder.series_item_imageview, curpos);
                }
            });
        }
    }

    public void setOnItemClickListener(OnItemClickListener clickListener) {
        onItemClickListener = clickListener;
    }


    public void initImageLoader() {
        // Disk caching only, with no memory cache; shows white while loading and on failure and
        // fades images in over 100 ms.
        options = new DisplayImageOptions.Builder().cacheOnDisk(true).cacheOnDisk(true).showImageOnLoading(R.color.white).showImageOnFail(R.color.white).displayer(new FadeInBitmapDisplayer(100)).bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    @SuppressLint("Recycle")
    public Drawable getColors() {
        TypedArray colors = context.getResources().obtainTypedArray(R.array.sample_colors);
        // Math.random() is in [0, 1), so the floored index runs from 0 to length minus 1, e.g.
        // length 6 and 0.99 give index 5.
        int index = (int) (Math.random() * colors.length());
        return colors.getDrawable(index);
    }


}

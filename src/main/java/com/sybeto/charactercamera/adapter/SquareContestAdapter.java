/*
 * Lists SquareDataContests entries, each showing the entry's getName_zh() text and an image loaded
 * from getImage_url(). A tap on the image passes the view, the row's position and the entry's
 * getUrl() value to the ContestItemListener. The listener is wired once per holder inside its
 * constructor, so setContestItemListener must be called before the RecyclerView creates holders;
 * holders made earlier keep no click handling. mConfig is declared last but, as a field
 * initializer, is built before the constructor body runs.
 */
package com.sybeto.charactercamera.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sybeto.charactercamera.R;
import com.sybeto.charactercamera.entity.SquareDataContests;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

public class SquareContestAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<SquareDataContests> contestList;
    private LayoutInflater inflater;
    private ContestItemListener contestItemListener;

    public interface ContestItemListener {
        void onContestItemListener(View view, int position, String url);
    }

    public SquareContestAdapter(List<SquareDataContests> contestList, Context context) {
        this.contestList = contestList;
        inflater = LayoutInflater.from(context);
    }

    public void setContestItemListener(ContestItemListener contestItemListener) {
        this.contestItemListener = contestItemListener;
    }

    @Override
    public int getItemCount() {
        return contestList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ContestHolder contestHolder = ((ContestHolder) holder);
        // Both the text and the image use the holder's layout position.
        contestHolder.tv_square_contest.setText(contestList.get(contestHolder.getLayoutPosition()).getName_zh());
        ImageLoader.getInstance().displayImage(contestList.get(contestHolder.getLayoutPosition()).getImage_url(), contestHolder.iv_square_contest, mConfig);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ContestHolder(inflater.inflate(R.layout.square_contest_item, parent, false));
    }

    class ContestHolder extends RecyclerView.ViewHolder {
        ImageView iv_square_contest;
        TextView tv_square_contest;

        public ContestHolder(View itemView) {
            super(itemView);
            iv_square_contest = (ImageView) itemView.findViewById(R.id.iv_square_contest);
            tv_square_contest = (TextView) itemView.findViewById(R.id.tv_square_contest);
            // Wired at creation, not at bind, so one click handler serves every entry the holder
            // later shows.
            setUpConstestEvent(this);
        }
    }

    private void setUpConstestEvent(final ContestHolder contestHolder) {
        if (contestItemListener != null) {
            contestHolder.iv_square_contest.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Position and url are read at click time, so they match whatever entry the
                    // holder shows then.
                    contestItemListener.onContestItemListener(contestHolder.iv_square_contest, contestHolder.getLayoutPosition()
                    , contestList.get(contestHolder.getLayoutPosition()).getUrl());
                }
            });
        }

    }

    /**
     * Caches in memory and on disk, white while loading, fades in over 100 ms; no failure image is
     * set.
     */
    private DisplayImageOptions mConfig = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).showImageOnLoading(R.color.white)
            .displayer(new FadeInBitmapDisplayer(100)).bitmapConfig(Bitmap.Config.RGB_565).build();

}

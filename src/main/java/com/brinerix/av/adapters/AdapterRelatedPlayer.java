/*
 * Sizes every row once, from the display width, and draws each one from its Content's playing and
 * expanded flags at bind time, so a change shows only after the caller refreshes. Tapping a row
 * reports onItemExpand; tapping its play button reports onPlayItem with the row's current
 * position. Nothing here sets the flags, so expanding and playing are both left to the listener.
 */
package com.brinerix.av.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.brinerix.av.R;
import com.brinerix.av.objects.Content;

import java.util.ArrayList;

/**
 * The player's related carousel. A tap expands an item to show its play button and description;
 * the playing item carries a "now playing" label and the expanded one a highlighted border.
 */
public class AdapterRelatedPlayer extends RecyclerView.Adapter<AdapterRelatedPlayer.ViewHolder> {

    public interface OnRelatedClickListener {

        void onItemExpand(Content content);

        void onPlayItem(Content content, int position);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView image;
        TextView nowPlaying;
        TextView title;
        View expandedContainer;
        ImageView playBT;
        TextView description;

        ViewHolder(View v) {
            super(v);
            image = v.findViewById(R.id.related_image);
            nowPlaying = v.findViewById(R.id.related_now_playing);
            title = v.findViewById(R.id.related_title);
            expandedContainer = v.findViewById(R.id.related_expanded_container);
            playBT = v.findViewById(R.id.related_play_bt);
            description = v.findViewById(R.id.related_description);

            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tap does not expand the row by itself; it reports the content, and the
                    // row changes only after its expanded flag is set and the adapter refreshed.
                    listener.onItemExpand(items.get(getAdapterPosition()));
                }
            });
            playBT.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The adapter position is passed with the content, read at tap time so it
                    // reflects moves since binding.
                    listener.onPlayItem(items.get(getAdapterPosition()), getAdapterPosition());
                }
            });
        }
    }

    private Activity activity;
    /**
     * The caller's list, kept by reference; the caller changes the items' playing and expanded
     * state and then refreshes this adapter.
     */
    private ArrayList<Content> items;
    private OnRelatedClickListener listener;
    private int itemWidth;

    public AdapterRelatedPlayer(Activity activity, ArrayList<Content> items, OnRelatedClickListener listener,
                                float itemWidthPercentage) {
        this.activity = activity;
        this.items = items;
        this.listener = listener;

        DisplayMetrics displayMetrics = new DisplayMetrics();
        this.activity.getWindowManager().getDefaultDisplay().getRealMetrics(displayMetrics);
        // getRealMetrics gives the full display width, system bars included. For example, 1080
        // pixels at 0.4 gives 432-pixel items whose thumbnails are 432 * 9 / 16 = 243 pixels high.
        itemWidth = (int) (displayMetrics.widthPixels * itemWidthPercentage);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_related_player, viewGroup, false);
        // Every row gets the same width, fixed before the holder is made.
        v.getLayoutParams().width = itemWidth;
        ViewHolder viewHolder = new ViewHolder(v);
        // 16:9 thumbnails
        viewHolder.image.getLayoutParams().height = itemWidth * 9 / 16;
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        Content content = items.get(i);
        viewHolder.title.setText(content.getTitle());
        viewHolder.description.setText(content.getDescription());

        String imageUrl = content.getThumbnailPath();
        // Picasso rejects an empty path; a dummy one makes it fall back to the placeholder.
        if ((imageUrl == null) || imageUrl.isEmpty()) {
            imageUrl = "this is not empty :)";
        }
        Picasso.with(activity)
                .load(imageUrl)
                .fit()
                .centerCrop()
                .placeholder(R.drawable.placeholder_headline)
                .into(viewHolder.image);

        // Both flags are applied on every bind, so a recycled row never keeps another item's label
        // or expanded part.
        viewHolder.nowPlaying.setVisibility(content.isPlaying() ? View.VISIBLE : View.GONE);
        viewHolder.expandedContainer.setVisibility(content.isExpanded() ? View.VISIBLE : View.GONE);
        // The expanded item is marked by the accent background; any other gets a transparent one.
        viewHolder.itemView.setBackgroundColor(viewHolder.itemView.getResources().getColor(content.isExpanded()
                ? R.color.colorAccent : R.color.transparent));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}

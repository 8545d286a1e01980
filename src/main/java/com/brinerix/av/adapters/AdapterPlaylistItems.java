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
import com.brinerix.av.objects.DrawerMenuItem;
import com.brinerix.av.objects.Playlist;

import java.util.ArrayList;

/**
 * Items of one playlist, inflated from the layout given by the caller: list_item_playlist_item for
 * carousels and grids, list_item_featured for the tablet featured row.
 */
public class AdapterPlaylistItems extends RecyclerView.Adapter<AdapterPlaylistItems.ViewHolder> {

    public interface OnCarouselItemClicked {

        void onItemClicked(Playlist playlist, Content item);

        void onItemLongPressed(Content item);

        void onItemRemoved(Content item);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView image;
        TextView title;
        /**
         * Only list_item_playlist_item has a delete button, so it is null for list_item_featured.
         */
        ImageView deleteBT;

        ViewHolder(View v) {
            super(v);
            image = v.findViewById(R.id.item_image);
            title = v.findViewById(R.id.item_title);
            deleteBT = v.findViewById(R.id.item_delete_bt);

            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Position and playlist are read at click time, so the click reports the item
                    // shown now.
                    listener.onItemClicked(playlist, playlist.getContentAtPosition(getAdapterPosition()));
                }
            });
            v.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    listener.onItemLongPressed(playlist.getContentAtPosition(getAdapterPosition()));
                    return true;
                }
            });
            if (deleteBT != null) {
                deleteBT.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onItemRemoved(playlist.getContentAtPosition(getAdapterPosition()));
                    }
                });
            }
        }
    }

    private Activity activity;
    private int resLayout;
    /**
     * Kept by reference, so content the caller deletes from it is gone on the next refresh.
     */
    private Playlist playlist;
    private OnCarouselItemClicked listener;
    private String menuType;
    /**
     * Item width in pixels when the caller gives a share of the screen width (carousels); 0 when it
     * gives none (grids), where the item fills its column.
     */
    private int itemWidth;
    /**
     * Thumbnails are 16:9 of the item width; in a grid the column is the screen width divided by
     * R.integer.grid_num_columns.
     */
    private int imageHeight;
    private boolean showDeleteButton = false;

    /**
     * itemWidthPercentage is a fraction of the real screen width: 0.4 of 1080 px gives 432 px
     * items with 243 px thumbnails; 0 or less sizes items for a grid.
     */
    public AdapterPlaylistItems(Activity activity, int res, Playlist playlist, String tag, OnCarouselItemClicked listener,
                                float itemWidthPercentage, String menuType) {
        this.activity = activity;
        this.resLayout = res;
        this.playlist = playlist;
        this.listener = listener;
        this.menuType = menuType;

        DisplayMetrics displayMetrics = new DisplayMetrics();
        // getRealMetrics includes the system bars, so this is the full display width.
        this.activity.getWindowManager().getDefaultDisplay().getRealMetrics(displayMetrics);
        int screenWidth = displayMetrics.widthPixels;
        if (itemWidthPercentage > 0) {
            itemWidth = (int) (screenWidth * itemWidthPercentage);
            imageHeight = itemWidth * 9 / 16;
        } else {
            itemWidth = 0;
            // For example 1080 px over 3 columns gives 360 px and a thumbnail height of 360 * 9 /
            // 16 = 202.
            imageHeight = screenWidth / activity.getResources().getInteger(R.integer.grid_num_columns) * 9 / 16;
        }
    }

    /**
     * The list is wrapped in a Playlist that holds the same list instance, so changes the caller
     * makes to the list show after notifyDataSetChanged.
     */
    public AdapterPlaylistItems(Activity activity, int res, ArrayList<Content> items, String tag, OnCarouselItemClicked listener,
                                float itemWidthPercentage, String menuType) {
        this(activity, res, new Playlist(items), tag, listener, itemWidthPercentage, menuType);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(resLayout, viewGroup, false);
        // Grid items keep their layout width so they fill their column.
        if (itemWidth > 0) {
            v.getLayoutParams().width = itemWidth;
        }
        ViewHolder viewHolder = new ViewHolder(v);
        // Every item has the same thumbnail height, so it is set once per holder, not at each
        // bind.
        viewHolder.image.getLayoutParams().height = imageHeight;
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        Content content = playlist.getContentAtPosition(i);
        viewHolder.title.setText(content.getTitle());

        String imageUrl = content.getThumbnailPath();
        // Picasso rejects an empty path; a dummy one makes it fall back to the placeholder.
        if ((imageUrl == null) || imageUrl.isEmpty()) {
            imageUrl = "this is not empty :)";
        }
        Picasso.with(activity)
                .load(imageUrl)
                .fit()
                .centerCrop()
                .placeholder(resLayout == R.layout.list_item_featured ? R.drawable.placeholder_featured : R.drawable.placeholder_headline)
                .into(viewHolder.image);

        // The delete buttons show only on the favourites page, after a long press toggled them.
        if (viewHolder.deleteBT != null) {
            viewHolder.deleteBT.setVisibility(showDeleteButton && DrawerMenuItem.MENU_TYPE_FAVOURITES.equals(menuType)
                    ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return playlist.getContentSize();
    }

    /**
     * Shows or hides the delete button of every item and redraws the list.
     */
    public void toggleDeleteButtonVisibility() {
        // A second call hides them again; items refresh at once through notifyDataSetChanged.
        showDeleteButton = !showDeleteButton;
        notifyDataSetChanged();
    }
}

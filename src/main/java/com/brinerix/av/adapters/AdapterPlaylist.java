/*
 * Builds the rows of a home screen list from an ArrayList of Playlist objects, choosing a row
 * layout from each playlist's type string: live channel, four-image grid, grid beside a channel,
 * featured pager or list, advert, or a horizontal carousel. Rows with a player share one
 * SimpleExoPlayer held by the adapter; it is created on the first such bind, keeps playing the
 * stream it started with, and is released only by pauseVideo. The adapter also listens to that
 * player and shows or hides the loader view of whichever channel row was bound last. Taps on grid
 * cells or carousel items open a details fragment, and fullscreen buttons start PlayerActivity
 * with the row's first content item.
 */
package com.brinerix.av.adapters;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.squareup.picasso.Picasso;
import com.brinerix.av.App;
import com.brinerix.av.PlayerActivity;
import com.brinerix.av.R;
import com.brinerix.av.api.RequestData;
import com.brinerix.av.decorators.CarouselItemsPaddingDecorator;
import com.brinerix.av.fragments.FragmentDetails;
import com.brinerix.av.fragments.FragmentVODPage;
import com.brinerix.av.objects.Content;
import com.brinerix.av.objects.Playlist;
import com.brinerix.av.utils.ViewTransactionUtil;

import java.util.ArrayList;

import me.relex.circleindicator.CircleIndicator;

import org.parceler.Parcels;

public class AdapterPlaylist extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements AdapterPlaylistItems.OnCarouselItemClicked, ExoPlayer.EventListener {

    public static final String TAG = AdapterPlaylist.class.getName();
    /**
     * Row view type ids: getItemViewType maps each playlist type string to one of them and
     * onCreateViewHolder switches on them; TYPE_FEATURED is 2 while the string that selects it is
     * "3", so these values are not the strings being parsed.
     */
    public static final int TYPE_CHANNEL = 0;
    private static final int TYPE_GRID = 1;
    private static final int TYPE_ADVERT = 3;
    private static final int TYPE_CAROUSEL = 4;
    private static final int TYPE_CHANNEL_AND_GRID = 5;
    private static final int TYPE_FEATURED = 2;

    private Handler mainHandler;
    /**
     * The single player shared by every player row; null until the first player-row bind, and null
     * again after pauseVideo.
     */
    private SimpleExoPlayer player;
    /**
     * Rebuilt on each player-row bind before initializePlayer runs, and read by buildMediaSource
     * when a new player prepares its source.
     */
    private DataSource.Factory mediaDataSourceFactory;
    private DefaultTrackSelector trackSelector;
    /**
     * One meter feeds both the adaptive track selection and the data source factories, so bitrate
     * choices draw on the throughput those downloads measure.
     */
    private DefaultBandwidthMeter BANDWIDTH_METER = new DefaultBandwidthMeter();

    private Activity activity;
    private ArrayList<Playlist> items;
    private String tag;
    /**
     * Loader view of the channel row bound last; onPlayerStateChanged toggles only this view, so
     * with several player rows only the latest one reacts.
     */
    private RelativeLayout loaderContainer;
    /**
     * Full physical display width in pixels, read once with getRealMetrics and used to size rows.
     */
    private int mScreenWidth;

    /**
     * Keeps the activity, list and tag by reference, so later edits to items appear once the
     * caller notifies the adapter; the screen width is measured only here.
     */
    public AdapterPlaylist(Activity activity, ArrayList<Playlist> items, String tag) {
        this.activity = activity;
        this.items = items;
        this.tag = tag;

        DisplayMetrics displayMetrics = new DisplayMetrics();
        this.activity.getWindowManager().getDefaultDisplay().getRealMetrics(displayMetrics);
        mScreenWidth = displayMetrics.widthPixels;
    }

@Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        View view;
        switch (viewType) {
            case TYPE_CHANNEL:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_live_channel, parent, false);
                // The height is 9/16 of the screen width, with the integer division done first: a
                // 1080 px screen gives 1080/16 = 67, times 9 = 603.
                viewHolder = new VHChannel(view);
                ((VHChannel) viewHolder).channelContainer.getLayoutParams().height =
                        (mScreenWidth/16)*9;
                break;
            case TYPE_GRID:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_4_items_grid, parent, false);
                // Grid rows are square: as tall as the screen is wide.
                viewHolder = new VHGrid(view);
                ((VHGrid) viewHolder).gridContainer.getLayoutParams().height =
                        mScreenWidth;
                break;
            case TYPE_ADVERT:
                // The channel layout holds the player and fullscreen views that VHAdvert binds.
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_live_channel, parent, false);
                viewHolder = new VHAdvert(view);
                break;
            case TYPE_FEATURED:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_featured, parent, false);
                viewHolder = new VHFeatured(view);
                break;
            case TYPE_CAROUSEL:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_playlist, parent, false);
                viewHolder = new VHItem(view);
                break;
            case TYPE_CHANNEL_AND_GRID:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_grid_and_channel_tablet, parent, false);
                viewHolder = new VHGridAndChannel(view);
                // The grid beside the channel is a square of 35% of the screen width, so 1080 px
                // gives 378 px on each side.
                int dimension = (int) (mScreenWidth*0.35f);
                ((VHGridAndChannel) viewHolder).gridContainer.getLayoutParams().height =
                        dimension;
                ((VHGridAndChannel) viewHolder).gridContainer.getLayoutParams().width =
                        dimension;
                break;
            default:
                // Not reached through getItemViewType, which maps every string to one of the six
                // types; it fires only if that mapping and this switch stop matching.
                throw new RuntimeException("there is no type that matches the type " + viewType + " + make sure your using types correctly");
        }

        return viewHolder;
    }

    /**
     * Called only from initializePlayer once a new player exists, since exoplayer2PlayVideo
     * prepares the player field.
     */
    private void playVideo(String uri) {
        exoplayer2PlayVideo(uri);
    }


    /**
     * Releases the shared player rather than pausing it, so the next player-row bind creates a new
     * player and prepares a fresh source; with no player it does nothing.
     */
    public void pauseVideo() {
        if (player != null) {
            releasePlayer();
        }
    }

    /**
     * Builds an HLS manifest URL from the partner id and the content's entry id; the .m3u8 ending
     * is what makes buildMediaSource choose an HLS source.
     */
    private String getVideoUrl(String entryId) {
        return "https://cdnapisec.kaltura.com/p/"+ RequestData.KALTURA_PARTNER_ID+"/sp/0/playManifest/entryId/"+ entryId+"/format/applehttp/protocol/http/flavorParamId/301971/manifest.m3u8";
    }

/**
 * Dispatches on the holder's class rather than the view type, testing each kind in turn; every
 * branch except the advert one reads items.get(position), so position must lie inside the list.
 */
@Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof VHChannel) {
            VHChannel vhChannel = (VHChannel) holder;
            // Recorded before the player starts, so the first buffering callback already has a
            // view to show.
            loaderContainer = vhChannel.loaderContainer;
            // Only the first content item is streamed, and its external URL serves as the entry
            // id.
            String url = getVideoUrl(items.get(position).getContentAtPosition(0).getExternalUrl());

            mediaDataSourceFactory = buildDataSourceFactory(true);
            // initializePlayer does nothing when a player already exists, so only the first
            // player-row bind attaches the player to its view and starts a stream; later binds
            // leave it as it is.
            initializePlayer(vhChannel.exoPlayerView,url);
            // Mutes the shared player on every channel-row bind, even when a grid-and-channel row
            // created it.
            player.setVolume(0);
        }

        if (holder instanceof VHFeatured) {
            // Tablets get a horizontal carousel of the featured items, phones a pager with a
            // circle indicator.
            if (App.isTablet) {
                final VHFeatured vhFeatured = (VHFeatured) holder;
                final Playlist playlist = items.get(position);

                // check if the playlist has any items and if so load them.
                if (playlist != null) {
                    AdapterPlaylistItems subItemsAdapter = null;

                    // An empty featured playlist hides the whole row and leaves the adapter null,
                    // which the setAdapter call below then applies.
                    if (playlist.getContentSize() > 0) {
                        vhFeatured.recyclerView.setVisibility(View.VISIBLE);
                        // The width fraction is an integer resource percentage divided by 100, so
                        // a value of 40 becomes 0.4.
                        subItemsAdapter = new AdapterPlaylistItems(activity,
                                R.layout.list_item_featured,
                                playlist,
                                tag,
                                this,
                                (activity.getResources().getInteger(R.integer.featured_carousel_item_width_percentage) / 100.00f),
                                null);
                    } else {
                        if (vhFeatured.itemView != null) {
                            vhFeatured.itemView.setVisibility(View.GONE);
                        }
                    }


                    // The layout manager and spacing decorator are installed only once per list,
                    // so a recycled holder does not stack decorators on each bind.
                    if ((vhFeatured.recyclerView.getLayoutManager() == null) && (playlist.getContentSize() > 0)) {
                        int spaceBetweenItems = activity.getResources().getDimensionPixelSize(R.dimen.featured_carousel_items_spacing);
                        CarouselItemsPaddingDecorator decorator =
                                new CarouselItemsPaddingDecorator(spaceBetweenItems, 0, spaceBetweenItems,
                                        0, 0);
                        LinearLayoutManager mLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
                        vhFeatured.recyclerView.setLayoutManager(mLayoutManager);
                        vhFeatured.recyclerView.addItemDecoration(decorator);
                    }

                    vhFeatured.recyclerView.setAdapter(subItemsAdapter);
                    // Restores the position that the scroll listener below saved into the playlist
                    // during an earlier bind.
                    vhFeatured.recyclerView.scrollToPosition(playlist.getSelectedPosition());
                    // Clearing first removes the listener from a previous bind, which would
                    // otherwise keep writing this list's positions into another playlist.
                    vhFeatured.recyclerView.clearOnScrollListeners();
                    vhFeatured.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                            // The first visible item becomes the saved position, for example 3
                            // after scrolling past three items.
                            int selectedPosition =((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                            super.onScrolled(recyclerView, dx, dy);
                            playlist.setSelectedPosition(selectedPosition);
                        }
                    });
                }
            } else {

               final VHFeatured vhFeatured = (VHFeatured) holder;
                ArrayList<Content> content = items.get(position).getContentArrayList();
                // Phones show every content item of the playlist as a pager page, and the
                // indicator follows that pager.
                AdapterFeaturedViewPager adapterViewPager = new AdapterFeaturedViewPager(activity, content);
                vhFeatured.featuredViewPager.setAdapter(adapterViewPager);
                vhFeatured.featuredIndicator.setViewPager(vhFeatured.featuredViewPager);
                // Sized once now and again on layout passes, because the pager width is 0 until it
                // has been laid out. Each bind adds a global layout listener, which removes itself
                // once the pager has its width.
                setFeaturedHeight(vhFeatured.featuredViewPager);
                vhFeatured.featuredViewPager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        setFeaturedHeight(vhFeatured.featuredViewPager);
                        if (vhFeatured.featuredViewPager.getWidth() > 0) {
                            vhFeatured.featuredViewPager.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    }
                });
            }
        }

        if (holder instanceof VHGrid) {
            VHGrid vhGrid = (VHGrid) holder;
            // Fills at most four cells with the first four content items in order; with fewer
            // items, the later cells keep whatever they showed before.
            int index = 0;
            for (Content content : items.get(position).getContentArrayList()) {
                vhGrid.gridTitles[index].setText(content.getTitle());
                String imageUrl = content.getThumbnailPath();
                // A null or empty thumbnail path is replaced by a non-empty string, so load is
                // never handed an empty path.
                if ((imageUrl == null) || imageUrl.isEmpty()) {
                    imageUrl = "this is not empty :)";
                }

                Picasso.with(activity)
                        .load(imageUrl)
                        .placeholder(R.drawable.placeholder_headline)
                        .into(vhGrid.gridImages[index]);
                // The pre-increment runs after the cell is filled: the fourth item sets index to 4
                // and ends the loop.
                if (++index == 4) {
                    break;
                }
            }
        }

        if (holder instanceof VHGridAndChannel) {

            VHGridAndChannel vhGridAndChannel = (VHGridAndChannel) holder;
            Playlist playlist = items.get(position);

            // Looked up by id inside the channel container instead of through the holder, and set
            // before the size check, so even a row that is skipped becomes the loader target.
            loaderContainer = vhGridAndChannel.channelContainer.findViewById(R.id.relativeLayout);
            // These rows need exactly five content items; any other count, or a null playlist,
            // leaves the whole row unbound and starts no player.
            if (playlist == null || playlist.getContentSize() != 5) {
                return;
            }

            int index = 0;
            for (Content content : playlist.getContentArrayList()) {
                vhGridAndChannel.gridTitles[index].setText(content.getTitle());
                String imageUrl = content.getThumbnailPath();
                if ((imageUrl == null) ||imageUrl.isEmpty()) {
                    imageUrl = "this is not empty :)";
                }
                Picasso.with(activity)
                        .load(imageUrl)
                        .fit()
                        .placeholder(R.drawable.placeholder_headline)
                        .into(vhGridAndChannel.gridImages[index]);
                // Same four-cell cap as the grid branch, so the fifth item never appears in the
                // grid, while item 0 also feeds the player below.
                if (++index == 4) {
                    break;
                }
            }

        // Streams content 0 through the shared player; as with channel rows, a player that already
        // exists keeps playing its earlier stream.
        String url = getVideoUrl(playlist.getContentAtPosition(0).getExternalUrl());

        mediaDataSourceFactory = buildDataSourceFactory(true);
        initializePlayer(vhGridAndChannel.exoPlayerView,url);

        }

        if (holder instanceof VHItem) {
            final VHItem vhItem = (VHItem) holder;
            final Playlist playlist = items.get(position);
            // check if the playlist has any items and if so load them.
            if (playlist != null) {
                AdapterPlaylistItems subItemsAdapter = null;
                // A non-empty playlist makes the row, title and list visible again, undoing a GONE
                // set when this holder last showed an empty playlist.
                if (playlist.getContentSize() > 0) {
                    vhItem.itemView.setVisibility(View.VISIBLE);
                    vhItem.title.setVisibility(View.VISIBLE);
                    vhItem.recyclerView.setVisibility(View.VISIBLE);
                    vhItem.title.setText(playlist.getName());
                    subItemsAdapter = new AdapterPlaylistItems(activity,
                            R.layout.list_item_playlist_item,
                            playlist,
                            tag,
                            this,
                            (activity.getResources().getInteger(R.integer.carousel_item_width_percentage) / 100.00f),
                            null);
                    vhItem.viewAll.setVisibility(playlist.hasMoreItems() ? View.VISIBLE : View.GONE);
                } else {
                    if (vhItem.itemView != null) {
                        vhItem.itemView.setVisibility(View.GONE);
                    }
                }

                // As in the featured branch, the manager and decorator are installed once; here
                // the decorator also receives the carousel title left margin as its last argument.
                if ((vhItem.recyclerView.getLayoutManager() == null) && (playlist.getContentSize() > 0)) {
                    int spaceBetweenItems = activity.getResources().getDimensionPixelSize(R.dimen.carousel_items_spacing);
                    int carouselTitleLeftMargin = activity.getResources().getDimensionPixelSize(R.dimen.carousel_title_left_margin);
                    CarouselItemsPaddingDecorator decorator =
                            new CarouselItemsPaddingDecorator(spaceBetweenItems, 0, spaceBetweenItems,
                                    0, carouselTitleLeftMargin);
                    LinearLayoutManager mLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
                    vhItem.recyclerView.setLayoutManager(mLayoutManager);
                    vhItem.recyclerView.addItemDecoration(decorator);
                }

                // For an empty playlist this sets a null adapter, clearing whatever items the
                // recycled list was showing.
                vhItem.recyclerView.setAdapter(subItemsAdapter);
                vhItem.recyclerView.scrollToPosition(playlist.getSelectedPosition());
                vhItem.recyclerView.clearOnScrollListeners();
                // Saves the first visible position on every scroll, so the next bind of this
                // playlist returns there through scrollToPosition.
                vhItem.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        int selectedPosition =((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                        super.onScrolled(recyclerView, dx, dy);
                        playlist.setSelectedPosition(selectedPosition);
                    }
                });
            }
        }

        if (holder instanceof VHAdvert) {
            VHAdvert vhAdvert = (VHAdvert) holder;
        }

    }
    /**
     * Gives the pager a 16:9 height from its width, falling back to the screen width before
     * layout. For example, 1080 gives 607. Only a changed size asks for a new layout, so the
     * global layout listener does not lay the pager out again on every pass.
     */
    private void setFeaturedHeight(ViewPager pager) {
        int width = pager.getWidth();
        ViewGroup.LayoutParams params = pager.getLayoutParams();
        if (width <= 0) {
            DisplayMetrics metrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
            width = metrics.widthPixels;
        }
        int height = (int) (width / 1.7777778F);
        if (params.width == width && params.height == height) {
            return;
        }
        params.width = width;
        params.height = height;
        pager.setLayoutParams(params);
    }
@Override
    public int getItemCount() {
        // One row per playlist; empty carousel and featured playlists are hidden by their bind,
        // not left out of the count.
        return items.size();
    }

    /**
     * Carousel callback that this adapter ignores.
     */
    @Override
    public void onItemRemoved(Content item) {

    }

    /**
     * Live channel row; its fullscreen button starts PlayerActivity with the row's first content
     * item, looked up by adapter position at click time so it follows changes to the list.
     */
    public class VHChannel extends RecyclerView.ViewHolder {
        @BindView(R.id.exoPlayer)
        SimpleExoPlayerView exoPlayerView;
        @BindView(R.id.live_channel_fullscreen_bt)
        ImageView fullScreenIV;
        @BindView(R.id.channel_container)
        RelativeLayout channelContainer;
        @BindView(R.id.relativeLayout)
        RelativeLayout loaderContainer;
        @BindView(R.id.loading_animation)
        ProgressBar loaderAnimation;

        VHChannel(View itemView) {
            super(itemView);
            // Binding has to come first, because fullScreenIV is null until it runs.
            ButterKnife.bind(this, itemView);
            fullScreenIV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(activity, PlayerActivity.class);
                    // Opens the full-screen player with this row's channel.
                    i.putExtra(PlayerActivity.INTENT_VIDEO, Parcels.wrap(items.get(getAdapterPosition()).getContentAtPosition(0)));
                    activity.startActivity(i);
                }
            });
        }
    }
    /**
     * Four-image grid row; onClick opens the details fragment for the content shown in the tapped
     * cell.
     */
    public class VHGrid extends RecyclerView.ViewHolder {
        @BindView(R.id.grid_container)
        LinearLayout gridContainer;
        @BindViews({R.id.image_1, R.id.image_2, R.id.image_3, R.id.image_4})
        ImageView[] gridImages;
        @BindViews({R.id.text_1, R.id.text_2, R.id.text_3, R.id.text_4})
        TextView[] gridTitles;

        VHGrid(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick({R.id.image_1, R.id.image_2, R.id.image_3, R.id.image_4})
        public void onClick(View v) {
            int i;
            // Maps the tapped id to a content index; default shares the image_1 case, so any other
            // id opens item 0.
            switch(v.getId()) {
                case R.id.image_1:
                default:
                    i = 0;
                    break;
                case R.id.image_2:
                    i = 1;
                    break;
                case R.id.image_3:
                    i = 2;
                    break;
                case R.id.image_4:
                    i = 3;
                    break;
            }
            Playlist playlist = items.get(getAdapterPosition());
            Content item = playlist.getContentAtPosition(i);
            ViewTransactionUtil.loadFragment(activity, FragmentDetails.newInstance(item), true);
        }
    }

    /**
     * Bound views only. onBindViewHolder does nothing with them.
     */
    public class VHAdvert extends RecyclerView.ViewHolder {
        @BindView(R.id.exoPlayer)
        SimpleExoPlayerView exoPlayerView;
        @BindView(R.id.live_channel_fullscreen_bt)
        ImageView fullScreenIV;

        VHAdvert(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * All three views are optional, so which ones are non-null depends on the inflated
     * home_featured layout.
     */
    public class VHFeatured extends RecyclerView.ViewHolder {
        @Nullable
        @BindView(R.id.featured_view_pager)
        ViewPager featuredViewPager;

        @Nullable
        @BindView(R.id.featured_indicator)
        CircleIndicator featuredIndicator;

        @Nullable
        @BindView(R.id.playlist_rv)
        RecyclerView recyclerView;

        VHFeatured(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Row pairing a player with a four-image grid; a single onClick handles both the fullscreen
     * button and the four images.
     */
    public class VHGridAndChannel extends RecyclerView.ViewHolder {
        @BindView(R.id.grid_container)
        LinearLayout gridContainer;
        @BindViews({R.id.image_1, R.id.image_2, R.id.image_3, R.id.image_4})
        ImageView[] gridImages;
        @BindViews({R.id.text_1, R.id.text_2, R.id.text_3, R.id.text_4})
        TextView[] gridTitles;

        @BindView(R.id.exoPlayer)
        SimpleExoPlayerView exoPlayerView;
        @BindView(R.id.live_channel_fullscreen_bt)
        ImageView fullScreenIV;
        @BindView(R.id.channel_container)
        RelativeLayout channelContainer;

        VHGridAndChannel(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick({R.id.image_1, R.id.image_2, R.id.image_3, R.id.image_4, R.id.live_channel_fullscreen_bt})
        public void onClick(View v) {
            // The fullscreen case starts PlayerActivity with content 0; image_1 to image_4 open
            // details for contents 0 to 3, the same items the grid displays.
            switch(v.getId()) {
                case R.id.live_channel_fullscreen_bt:
                    Intent intent = new Intent(activity, PlayerActivity.class);
                    intent.putExtra(
                            PlayerActivity.INTENT_VIDEO,
                            Parcels.wrap(
                                    items.get(getAdapterPosition()).getContentAtPosition(0)));
                    activity.startActivity(intent);
                    break;
                case R.id.image_1: {
                    Playlist playlist =
                            items.get(getAdapterPosition());
                    Content item =
                            playlist.getContentAtPosition(0);
                    ViewTransactionUtil.loadFragment(
                            activity,
                            FragmentDetails.newInstance(item),
                            true);
                    break;
                }
                case R.id.image_2: {
                    Playlist playlist =
                            items.get(getAdapterPosition());
                    Content item =
                            playlist.getContentAtPosition(1);
                    ViewTransactionUtil.loadFragment(
                            activity,
                            FragmentDetails.newInstance(item),
                            true);
                    break;
                }
                case R.id.image_3: {
                    Playlist playlist =
                            items.get(getAdapterPosition());
                    Content item =
                            playlist.getContentAtPosition(2);
                    ViewTransactionUtil.loadFragment(
                            activity,
                            FragmentDetails.newInstance(item),
                            true);
                    break;
                }
                case R.id.image_4: {
                    Playlist playlist =
                            items.get(getAdapterPosition());
                    Content item =
                            playlist.getContentAtPosition(3);
                    ViewTransactionUtil.loadFragment(
                            activity,
                            FragmentDetails.newInstance(item),
                            true);
                }
                break;
            }
        }
    }

    /**
     * Carousel row with a title, a view-all label and a horizontal list of the playlist's items.
     */
    public class VHItem extends RecyclerView.ViewHolder {
        @BindView(R.id.playlist_title)
        TextView title;
        @BindView(R.id.view_all_bt)
        TextView viewAll;
        @BindView(R.id.playlist_rv)
        RecyclerView recyclerView;

        VHItem(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // View all opens the VOD page fragment for this row's playlist with the view-all tag.
            viewAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewTransactionUtil.loadFragment(activity, FragmentVODPage.newInstance(items.get(getAdapterPosition()), Playlist.TAG_VIEW_ALL), true);
                }
            });
        }
    }


@Override
    public int getItemViewType(int position) {
        // Any string not listed falls through to the carousel, so only these five strings pick a
        // different layout; for example "2" gives TYPE_GRID (1) and "3" gives TYPE_FEATURED (2).
        switch (items.get(position).getType()) {
            case "1":
                return TYPE_CHANNEL;
            case "2":
                return TYPE_GRID;
            case "3":
                return TYPE_FEATURED;

            case "TYPE_ADVERT":
                return TYPE_ADVERT;
            case "TYPE_CHANNEL_AND_GRID":
                return TYPE_CHANNEL_AND_GRID;
            default:
                return TYPE_CAROUSEL;
        }
    }

    /**
     * Called by the carousel adapters built in onBindViewHolder, which receive this adapter as
     * their listener; the playlist argument is not used.
     */
    @Override
    public void onItemClicked(Playlist playlist, Content item) {
        ViewTransactionUtil.loadFragment(activity, FragmentDetails.newInstance(item), true);
    }

    /**
     * Long presses on carousel items do nothing.
     */
    @Override
    public void onItemLongPressed(Content item) {

    }



    /**
     * With the meter, both the HTTP factory and the wrapping factory report transfers to
     * BANDWIDTH_METER; every caller in this class passes true.
     */
    private DataSource.Factory buildDataSourceFactory(boolean useBandwidthMeter) {
        return new DefaultDataSourceFactory(activity, useBandwidthMeter ? BANDWIDTH_METER : null,
                new DefaultHttpDataSourceFactory("Exoplayer2", useBandwidthMeter ? BANDWIDTH_METER : null));
    }

    /**
     * Also drops the track selector so the next initializePlayer builds a new pair; nulling player
     * is what lets that call create a new instance.
     */
    private void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
            trackSelector = null;
        }
    }

    private void initializePlayer(SimpleExoPlayerView simpleExoPlayerView, String uri) {
        // A player that already exists is kept exactly as it is: its view, listener and source
        // stay untouched, and the uri argument is ignored.
        boolean needNewPlayer = player == null;
        if (needNewPlayer) {
            AdaptiveTrackSelection.Factory videoTrackSelectionFactory =
                    new AdaptiveTrackSelection.Factory(BANDWIDTH_METER);
            trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);
            // useExtensionRenderers always returns false, so this resolves to
            // EXTENSION_RENDERER_MODE_OFF.
            @DefaultRenderersFactory.ExtensionRendererMode int extensionRendererMode =
                    useExtensionRenderers()
                            ? DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON
                            : DefaultRenderersFactory.EXTENSION_RENDERER_MODE_OFF;
            DefaultRenderersFactory renderersFactory =
                    new DefaultRenderersFactory(activity, null, extensionRendererMode);

            player = ExoPlayerFactory.newSimpleInstance(renderersFactory, trackSelector);
            // The adapter listens to its own player, which is how onPlayerStateChanged receives
            // the buffering and ready states.
            player.addListener(this);
            simpleExoPlayerView.setPlayer(player);
            // Rows play without on-screen playback controls.
            simpleExoPlayerView.setUseController(false);
            // Set before prepare, so playback begins as soon as the source is ready.
            player.setPlayWhenReady(true);

            // Must run after player is assigned, because exoplayer2PlayVideo calls prepare on that
            // field.
            playVideo(uri);
        }
    }

    private void exoplayer2PlayVideo(String uri) {
        Uri[] uris;
        String[] extensions;

        uris = new Uri[]{Uri.parse(uri)};
        // A null extension makes buildMediaSource infer the type from the URI itself.
        extensions = new String[]{null};

        // When the helper reports that it requested storage permission for a local file URI, this
        // returns before prepare, and the player is left unprepared.
        if (Util.maybeRequestReadExternalStoragePermission(activity, uris)) {
            return;
        }

        MediaSource[] mediaSources = new MediaSource[uris.length];
        for (int i = 0; i < uris.length; i++) {
            mediaSources[i] = buildMediaSource(uris[i], extensions[i]);
        }
        // With a single URI, as built above, that source is used directly; the concatenating
        // branch applies only to arrays longer than one.
        MediaSource mediaSource = mediaSources.length == 1 ? mediaSources[0]
                : new ConcatenatingMediaSource(mediaSources);

        player.prepare(mediaSource, true, false);
    }

    private boolean useExtensionRenderers() {
        // Compares two different literals, so this always returns false.
        return "withExtensions".equals("");
    }

    private MediaSource buildMediaSource(Uri uri, @Nullable String overrideExtension) {
        // Example: the URL from getVideoUrl ends in .m3u8, so inferContentType yields TYPE_HLS and
        // an HlsMediaSource is built; other known streaming types such as DASH reach the default
        // case and throw.
        int type = TextUtils.isEmpty(overrideExtension) ? Util.inferContentType(uri)
                : Util.inferContentType("." + overrideExtension);
        switch (type) {
            case C.TYPE_HLS:
                return new HlsMediaSource(uri, mediaDataSourceFactory, mainHandler, null);
            case C.TYPE_OTHER:
                return new ExtractorMediaSource(uri, mediaDataSourceFactory, new DefaultExtractorsFactory(), mainHandler,
                        null);
            default: {
                throw new IllegalStateException("Unsupported type: " + type);
            }
        }
    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest) { }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) { }

    @Override
    public void onLoadingChanged(boolean isLoading) { }

    /**
     * Only buffering and ready change the UI: the loader shows while buffering and hides once
     * ready, and idle and ended states leave it as it was.
     */
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        switch (playbackState) {
            case ExoPlayer.STATE_BUFFERING:
                // loaderContainer stays null until a channel or grid-and-channel row binds, and
                // the findViewById lookup in that bind may also return null.
                if (loaderContainer != null) {
                    loaderContainer.setVisibility(View.VISIBLE);
                }
                break;
            case ExoPlayer.STATE_READY:
                if (loaderContainer != null) {
                    loaderContainer.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    public void onPositionDiscontinuity() { }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) { }

    /**
     * Playback errors are ignored, so a failed stream leaves the loader in whatever state it was
     * last set to.
     */
    @Override
    public void onPlayerError(ExoPlaybackException e) { }
}

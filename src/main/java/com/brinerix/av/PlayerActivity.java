/*
 * Runs a full-screen video screen that plays a list of content items (the item passed in the
 * intent, then its related items) with ExoPlayer, framed by pre-roll, mid-roll and post-roll ads
 * from VASTPlayer. onCreate builds the player and the list and loads the pre-roll, and the ad
 * listener's vastComplete decides what plays next: the item at positionToPlay, the paused player,
 * or the next item. playRelated is the central entry point: it selects an item, settles
 * seekSeconds from a pending value or the item's bookmark, may show a resume popup, and prepares
 * an HLS or extractor source before seeking. Shared state is player, seekSeconds (seconds, -1 for
 * unset), positionToPlay and shouldShowPopup, and the popup flag is also stored in shared
 * preferences across onPause, onStop and onResume. A handler hides the controls 5 seconds after
 * the last interaction, and a second one refreshes the progress UI every second while the player
 * is ready.
 */
package com.brinerix.av;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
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
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.brinerix.av.adapters.AdapterRelatedPlayer;
import com.brinerix.av.api.RequestData;
import com.brinerix.av.api.tva.requests.AssetRequests;
import com.brinerix.av.api.tva.requests.AuthenticationRequests;
import com.brinerix.av.api.user.UserManager;
import com.brinerix.av.api.utils.TimeUtils;
import com.brinerix.av.callbacks.ResumeVideoCallbacks;
import com.brinerix.av.decorators.CarouselItemsPaddingDecorator;
import com.brinerix.av.objects.Content;
import com.brinerix.av.objects.Error;
import com.brinerix.av.utils.ConnectionStateUtil;
import com.brinerix.av.utils.PopupUtil;
import com.brinerix.av.utils.SharedPreferencesUtils;
import com.brinerix.av.utils.ViewTransactionUtil;
import com.brinerix.av.vast.VASTPlayer;

import java.util.ArrayList;

import org.parceler.Parcels;

/**
 * The activity itself receives seek bar and player events, request results, related-item taps and
 * the resume popup's choice, so every callback below acts on the same fields.
 */
public class PlayerActivity extends AppCompatActivity implements SeekBar.OnSeekBarChangeListener, ExoPlayer.EventListener,
		AssetRequests.BookmarkSendCallbacks,
		AuthenticationRequests.RefreshTokenRequestsCallback,
		AuthenticationRequests.LogoutRequestsCallbacks,
		AdapterRelatedPlayer.OnRelatedClickListener,
		AssetRequests.AssetRequestsCallback, ResumeVideoCallbacks {

	/**
	 * Extra holding a Parcels-wrapped Content; when absent a blank Content is used.
	 */
	public static final String INTENT_VIDEO = "intent_video";
	/**
	 * Read with a default of true, so an intent without this extra is treated as live.
	 */
	public static final String INTENT_IS_LIVE = "is_live";
	public static final String INTENT_IS_UPLOAD = "is_upload";
	/**
	 * In preview mode the pre-roll is followed by playing INTENT_PREVIEW_PATH directly, and
	 * sendBookmark never sends to the server.
	 */
	public static final String INTENT_IS_UPLOAD_PREVIEW = "is_upload_preview";
	public static final String INTENT_PREVIEW_PATH = "upload_preview_path";

	public static String TAG = PlayerActivity.class.getCanonicalName();
	private static final int VIDEO_END_SAFE_MARGIN = 5000;
	/**
	 * Milliseconds before the controls hide; every interaction restarts this delay.
	 */
	private static final int CONTROLLERS_HIDE_DELAY = 5000;
	/**
	 * Key for the stored popup flag: onPause and onDestroy store true, onStop stores false, and
	 * onResume reads it with a default of true.
	 */
	private static final String PREFERENCES_SHOW_POPUP = "preferences_show_popup";
	@BindView(R.id.root_player_view)
	RelativeLayout rootView;
	@BindView(R.id.loading_animation)
	ProgressBar loaderAnimation;
	@BindView(R.id.linear_time)
	LinearLayout linearLayoutTime;
	@BindView(R.id.exoPlayer)
	SimpleExoPlayerView simpleExoPlayerView;
	@BindView(R.id.main_controls_container)
	RelativeLayout mainControlsContainer;
	@BindView(R.id.play_pause_bt)
	ImageView playPause;
	@BindView(R.id.actual_time)
	TextView actualTime;
	@BindView(R.id.total_duration)
	TextView totalDuration;
	@BindView(R.id.time_divider)
	TextView timeDividerTV;
	@BindView(R.id.media_title)
	TextView mediaTitle;
	@BindView(R.id.video_controllers_seek_bar)
	SeekBar seekBar;
	@BindView(R.id.player_related_rv)
	RecyclerView relatedContentRV;
	@BindView(R.id.relativeLayout)
	RelativeLayout loaderContainer;
	/**
	 * Set by onPlayerError and cleared on buffering or ready; the connectivity receiver retries
	 * only while it is true.
	 */
	boolean playerInError = false;
	/**
	 * On a connectivity change after a player error, keeps the current position as the bookmark
	 * and restarts the current item from it; for example a position of 125400 ms becomes a
	 * bookmark of 125 seconds.
	 */
	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (player != null && playerInError && ConnectionStateUtil.hasInternet()) {
				seekSeconds = player.getCurrentPosition() / 1000;
				content.setBookmark((int) seekSeconds);
				initializePlayer();
				onResumeVideo();
			}
		}
	};
	private SimpleExoPlayer player;
	private boolean isLive = false;
	/**
	 * Index into contentArrayList of the current item; starts from the intent extra, default 0.
	 */
	private int positionToPlay;
	/**
	 * Handler and runnable behind the controls auto-hide; when the delay runs out, toggleControls
	 * hides the visible controls.
	 */
	private final Handler handler = new Handler();
	private final Runnable runnable = new Runnable() {
		public void run() {
			toggleControls();
		}
	};
	private Content content;
	/**
	 * The current item at index 0 followed by its related items; it stays empty when the content
	 * has no related list, and then playRelated returns at once for any position.
	 */
	private ArrayList<Content> contentArrayList;
	private AdapterRelatedPlayer relatedContentAdapter;
	/**
	 * Start position in seconds for the next playRelated; -1 means none chosen, so the item's
	 * bookmark is used.
	 */
	private long seekSeconds = -1;
	/**
	 * True while the user drags the seek bar, so updateUI does not overwrite the thumb or the time
	 * label.
	 */
	private boolean usingSeekBar = false;
	/**
	 * Gate for the mid-roll: once set it is never cleared here, so at most one mid-roll plays per
	 * activity instance.
	 */
	private boolean vastPlayed = false;
	private boolean isUploadPreview = false;
	private String uploadPreviewPath = null;
	private PopupWindow popupWindowResume;
	/**
	 * Drives the one-second updateUI ticks and is also handed to media sources for their event
	 * delivery.
	 */
	private Handler mainHandler;
	private DataSource.Factory mediaDataSourceFactory;
	private String url;
	private VASTPlayer vastPlayer;
	private DefaultTrackSelector trackSelector;
	/**
	 * One meter shared by adaptive track selection and the data sources, so track choice sees the
	 * measured bandwidth.
	 */
	private DefaultBandwidthMeter BANDWIDTH_METER = new DefaultBandwidthMeter();
	private FirebaseAnalytics mFirebaseAnalytics;

	/**
	 * When true, playRelated offers the resume popup for an item that has a bookmark.
	 */
	private boolean shouldShowPopup;

	/**
	 * Refreshes the playback progress UI every second
	 */
	private Runnable updateUI = new Runnable() {
		@Override
		public void run() {
			updateUI();
			// Reschedules itself; the chain stops only through removeCallbacks in releasePlayer or
			// in the ready state, which removes it before posting again so only one chain runs.
			mainHandler.postDelayed(updateUI, 1000);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_player);

		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
		}

		// Views must be bound before the typefaces and listeners below touch them.
		ButterKnife.bind(this);
		Typeface gotham_book = Typeface.createFromAsset(getAssets(), "fonts/Gotham-Book.otf");
		actualTime.setTypeface(gotham_book);
		timeDividerTV.setTypeface(gotham_book);
		totalDuration.setTypeface(gotham_book);

		Typeface gotham_bold = Typeface.createFromAsset(getAssets(), "fonts/Gotham-Bold.otf");
		mediaTitle.setTypeface(gotham_bold);

		mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

		Intent intent = getIntent();
		contentArrayList = new ArrayList<>();
		// The data source factory must exist before any media source is built in buildMediaSource.
		mediaDataSourceFactory = buildDataSourceFactory(true);
		mainHandler = new Handler();
		// The player is created before the content is read; actual playback waits for the pre-roll
		// to finish, fail with code 5, or for onResume.
		initializePlayer();
		playPause.setImageResource(R.drawable.ic_pause);
		content = Parcels.unwrap(intent.getParcelableExtra(INTENT_VIDEO));

		if (content == null) {
			content = new Content();
		}

		content.setPlaying(true);
		mediaTitle.setText(content.getTitle());

		// The playing item goes first so that position 0 refers to it and related items follow.
		if (content.getRelatedContent() != null) {
			contentArrayList.add(0, content);
			contentArrayList.addAll(content.getRelatedContent());
		}

		isUploadPreview = intent.getBooleanExtra(INTENT_IS_UPLOAD_PREVIEW, false);
		if (intent.hasExtra(INTENT_PREVIEW_PATH)) {
			uploadPreviewPath = intent.getStringExtra(INTENT_PREVIEW_PATH);
		}

		isLive = intent.getBooleanExtra(INTENT_IS_LIVE, true);
		boolean fromUpload = intent.getBooleanExtra(INTENT_IS_UPLOAD, false);
		positionToPlay = intent.getIntExtra(ViewTransactionUtil.POSITION_TO_PLAY_PLAYER_TAG, 0);

		// Guests get an empty token.
		String token = UserManager.isUserLoggedIn() ? UserManager.getUser().getUserToken() : "";

		// if it is from upload call asset detail request
		if (fromUpload) {
			AssetRequests.getAssetDetails(this, content.getId(), token);
		}
		// Load VAST content
		loadVASTVideo("https://api.p1.media/project/PROJECT_ID/preroll", RequestData.PRE_ROLL);

		// related content
		relatedContentAdapter =
				new AdapterRelatedPlayer(PlayerActivity.this,
						contentArrayList, this,
						getResources().getInteger(R.integer.carousel_item_width_percentage) / 100F);
		int itemsSpacing = getResources().getDimensionPixelSize(R.dimen.carousel_items_spacing);
		int firstLastItemSideMargin = getResources().getDimensionPixelSize(R.dimen.details_main_margin);
		// Items are spaced by itemsSpacing, and the first and last items get the wider side
		// margin.
		CarouselItemsPaddingDecorator carouselItemsPaddingDecorator = new CarouselItemsPaddingDecorator(itemsSpacing, 0, itemsSpacing, 0, firstLastItemSideMargin);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(PlayerActivity.this, LinearLayoutManager.HORIZONTAL, false);
		relatedContentRV.setLayoutManager(linearLayoutManager);
		relatedContentRV.addItemDecoration(carouselItemsPaddingDecorator);
		relatedContentRV.setAdapter(relatedContentAdapter);
		// Clears earlier scroll listeners before the single one added below.
		relatedContentRV.clearOnScrollListeners();

		seekBar.setOnSeekBarChangeListener(this);

		simpleExoPlayerView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				toggleControls();
			}
		});

		// Enters immersive mode and starts the first auto-hide countdown.
		goFullScreen();
		startMyRunnable(CONTROLLERS_HIDE_DELAY);

		relatedContentRV.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				// Zero-delta calls, which RecyclerView makes after layout, are ignored so that
				// only real scrolling keeps the controls on screen.
				if (dx == 0 && dy == 0) {
					return;
				}
				super.onScrolled(recyclerView, dx, dy);
				restartMyRunnable(CONTROLLERS_HIDE_DELAY);
			}
		});

		// A single item means there are no related items, so the carousel is hidden.
		if (contentArrayList.size() == 1) {
			relatedContentRV.setVisibility(View.GONE);
		}
	}

	public void goFullScreen() {
		// Sticky immersive flags hide the status and navigation bars; toggleControls re-applies
		// them on every tap.
		getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
				| View.SYSTEM_UI_FLAG_LAYOUT_STABLE
				| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_LOW_PROFILE
				| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_FULLSCREEN);

	}

	@OnClick({R.id.root_player_view, R.id.play_pause_bt_container,
			R.id.controllers_container, R.id.back_bt})
	public void onClick(View view) {
		// Play/pause flips playWhenReady and logs an analytics event only when pausing; taps on
		// the controls extend the timer; a tap on the root toggles the controls now.
		switch (view.getId()) {
			case R.id.play_pause_bt_container:
				restartMyRunnable(CONTROLLERS_HIDE_DELAY);
				if (player.getPlayWhenReady()) {
					player.setPlayWhenReady(false);
					Bundle params = new Bundle();
					params.putString("item_title", content.getTitle());
					mFirebaseAnalytics.logEvent("video_pause", params);
				} else {
					player.setPlayWhenReady(true);
				}
				break;
			case R.id.controllers_container:
				restartMyRunnable(CONTROLLERS_HIDE_DELAY);
				break;
			case R.id.root_player_view:
				cancelMyRunnable();
				toggleControls();
				break;
			case R.id.back_bt:
				onBackPressed();
				break;
		}
	}

	/**
	 * Hiding the controls scrolls the carousel back to the playing item so it is in view next
	 * time; showing them starts the hide timer, and a view in another visibility state is left as
	 * is.
	 */
	private void toggleControls() {
		goFullScreen();
		cancelMyRunnable();
		if (mainControlsContainer.getVisibility() == View.VISIBLE) {
			mainControlsContainer.setVisibility(View.GONE);
			relatedContentRV.scrollToPosition(positionToPlay);
		} else if (mainControlsContainer.getVisibility() == View.GONE) {
			mainControlsContainer.setVisibility(View.VISIBLE);
			restartMyRunnable(CONTROLLERS_HIDE_DELAY);
		}
	}

	private void cancelMyRunnable() {
		handler.removeCallbacks(runnable);
	}

	private void restartMyRunnable(int duration) {
		// Removing the pending callback first keeps only one hide scheduled.
		cancelMyRunnable();
		startMyRunnable(duration);
	}

	private void startMyRunnable(int duration) {
		handler.postDelayed(runnable, duration);
	}

	private void playVideo(String url) {
		exoplayer2PlayVideo(url);
		// Seeks after preparing; seekSeconds is converted to milliseconds, so 90 becomes 90000,
		// while 0 or -1 start at the beginning.
		player.seekTo(seekSeconds > 0 ? seekSeconds * 1000 : 0);
	}

	@Override
	public void onBackPressed() {
		// The stop event is logged after the base class has handled the back press.
		super.onBackPressed();
		Bundle params = new Bundle();
		params.putString("item_title", content.getTitle());
		mFirebaseAnalytics.logEvent("video_stop", params);
	}

	@Override
	protected void onStop() {
		super.onStop();
		SharedPreferencesUtils.savePreferences(PlayerActivity.this, PREFERENCES_SHOW_POPUP, false);
		if (player != null) {
			// Integer division truncates, so 125999 ms is kept as 125 seconds.
			seekSeconds = player.getCurrentPosition() / 1000;
			player.setPlayWhenReady(false);
			sendBookmark();
			releasePlayer();
		}
	}

	/**
	 * Always stores the position on the local Content; it goes to the server only for a logged-in
	 * user watching non-live, non-preview content, and the answer comes back through
	 * onBookmarkSend or onBookmarkFailed.
	 */
	private void sendBookmark() {
		content.setBookmark((int) seekSeconds);
		if (UserManager.isUserLoggedIn() && !isLive && !isUploadPreview) {
			String userToken = UserManager.getUser().getUserToken();
			String id = content.getId();
			AssetRequests.setBookmark(PlayerActivity.this, userToken, id, (int) seekSeconds);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		SharedPreferencesUtils.savePreferences(PlayerActivity.this, PREFERENCES_SHOW_POPUP, true);
		if (player != null) {
			player.setPlayWhenReady(false);
			seekSeconds = player.getCurrentPosition() / 1000;
			releasePlayer();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		SharedPreferencesUtils.savePreferences(PlayerActivity.this, PREFERENCES_SHOW_POPUP, true);
		// Paired with the registration in onResume.
		unregisterReceiver(broadcastReceiver);
		if (player != null) {
			player.setPlayWhenReady(false);
			seekSeconds = player.getCurrentPosition() / 1000;
			sendBookmark();
			// The player is released here, so onResume has to build a new one.
			releasePlayer();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Stored flag decides whether the existing player just resumes or is (re)built.
		shouldShowPopup = SharedPreferencesUtils.getPreferences(PlayerActivity.this, PREFERENCES_SHOW_POPUP, true);

		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(broadcastReceiver, filter);

		// Both branches end in onResumeVideo, which replays the current item from its bookmark;
		// only a surviving player with the flag false is simply unpaused, otherwise
		// initializePlayer builds a player if none exists.
		if (player != null && !shouldShowPopup) {
			player.setPlayWhenReady(true);
			onResumeVideo();
		} else {
			initializePlayer();
			onResumeVideo();
		}
	}

	/**
	 * Each call replaces vastPlayer; rollType is captured by the listener and decides what happens
	 * when the ad completes.
	 */
	private void loadVASTVideo(String url, final int rollType) {
		vastPlayer = new VASTPlayer(PlayerActivity.this, new VASTPlayer.VASTPlayerListener() {

			@Override
			public void vastReady() {
				// when the ad is loaded
				if (player != null) {
					// The content is paused while the ad plays.
					player.setPlayWhenReady(false);
				}
				vastPlayer.play();
			}

			@Override
			public void vastError(int error) {
				String message = App.getInstance().getString(R.string.error_play_ad);
				System.out.println("Error VAST: " + message + " - " + error);
				// Only error code 5 continues to content through vastComplete; any other code is
				// only printed.
				if (error == 5) {
					if (player != null) {
						initializePlayer();
						player.setPlayWhenReady(true);
					}
					vastComplete();
				}
			}

			@Override
			public void vastComplete() {
				// when the ad completed
				switch (rollType) {
					case RequestData.PRE_ROLL:
						if (isUploadPreview) {
							exoplayer2PlayVideo(uploadPreviewPath);
						} else {
							playRelated(positionToPlay);
						}
						break;
					case RequestData.MID_ROLL:
						if (player != null) {
							player.setPlayWhenReady(true);
						}else{
							playRelated(positionToPlay);
						}
						break;
					case RequestData.POST_ROLL:
						playNextVideoOrExit();
						break;
				}
			}

			@Override
			public void vastClick() {
				// when the ad is clicked
			}

			@Override
			public void vastDismiss() {
				// when the ad is dismissed
			}

			@Override
			public void onVideoUnFinished() {

			}
		});
		vastPlayer.loadVideoWithUrl(url);
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		// The controls stay visible for the whole drag.
		usingSeekBar = true;
		cancelMyRunnable();
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		usingSeekBar = false;
		restartMyRunnable(CONTROLLERS_HIDE_DELAY);
		if (player != null) {
			// Progress is read as a percentage of the duration, matching updateUI; for example 25
			// with a 600000 ms duration seeks to 150000 ms.
			player.seekTo((int) Math.round((seekBar.getProgress() * 0.01) * player.getDuration()));
			seekSeconds = player.getCurrentPosition() / 1000;
		}
	}

	/**
	 * Must run only with a live player, which is why releasePlayer removes the tick.
	 */
	private void updateUI() {
		if (!isLive && !usingSeekBar && player.getDuration() > 0) {
			// Live streams skip the seek bar; for others 150000 ms of 600000 ms gives progress 25.
			seekBar.setProgress((int) (player.getCurrentPosition() * 100 / player.getDuration()));
		}

		if (!usingSeekBar) {
			actualTime.setText(TimeUtils.getTimeFromMillis(player.getCurrentPosition()));

			if (content.getCuepoints() != null && !content.getCuepoints().isEmpty()) {
				for (int i = 0; i < content.getCuepoints().size(); i++) {
					// Cuepoints are fractions of the duration in seconds; for example a duration
					// of 600 and a cuepoint of 0.5 give 300, matched once playback reaches or
					// passes second 300.
					if (((player.getCurrentPosition() / 1000) >=
							getCuepointSeconds(content.getDuration(),
									content.getCuepoints().get(i))) && !vastPlayed) {
						// Turning the popup off means that replaying the item after the mid-roll
						// does not offer the resume popup.
						shouldShowPopup = false;
						vastPlayed = true;
						loadVASTVideo("https://api.p1.media/project/PROJECT_ID/midroll", RequestData.MID_ROLL);
					}
				}
			}
		}
	}

	/**
	 * With three items, position 1 moves to 2 while position 2 finishes; before moving, the
	 * current item's position is stored and seekSeconds is cleared so the next item starts from
	 * its own bookmark.
	 */
	private void playNextVideoOrExit() {
		if (positionToPlay + 1 < contentArrayList.size()) {
			sendBookmark();
			seekSeconds = -1;
			playRelated(positionToPlay + 1);
		} else {
			finish();
		}
	}

	private void getLiveStream() {
		// The loader stays up until either callback answers.
		setIsLoading(true);
		AssetRequests.getLiveStreamUrl(new AssetRequests.LivestreamCallback() {
			@Override
			public void onLiveStreamSuccessful(Content content) {
				// A live stream replaces the whole list with one item, which is played.
				contentArrayList.clear();
				// The stream's returned value is turned into a manifest URL before playRelated(0)
				// re-enters with a non-empty URL.
				content.setExternalUrl(getVideoUrl(content.getExternalUrl()));
				contentArrayList.add(content);
				playRelated(0);
				setIsLoading(false);
			}

			@Override
			public void onLiveStreamFail(Error error) {
				setIsLoading(false);
				App.toastShort(getString(R.string.error_getting_content));
			}
		});
	}

	private void setIsLoading(boolean isLoading) {
		loaderContainer.setVisibility(isLoading ? View.VISIBLE : View.GONE);
	}

	/**
	 * Bounds are checked before any state changes, so an out-of-range position leaves the current
	 * item playing.
	 */
	public void playRelated(int position) {
		if (position < 0 || position >= contentArrayList.size()) {
			return;
		}
		// A live item with no URL fetches the stream first; its callback calls playRelated(0)
		// again.
		if (isLive && contentArrayList.get(position).getExternalUrl().isEmpty()) {
			getLiveStream();
			return;
		}

		restartMyRunnable(CONTROLLERS_HIDE_DELAY);
		Content selectedContent = contentArrayList.get(position);
		// Items without an SEO URL are never played.
		if (selectedContent == null || selectedContent.getSeoUrl() == null) {
			return;
		}

		resetContentExpansion();
		resetContentIsPlaying();
		content = selectedContent;

		// A pending seek wins; otherwise the item's bookmark is used.
		seekSeconds = seekSeconds > -1 ? seekSeconds : content.getBookmark();
		// Within 5 seconds of the end the item starts over with no popup; duration 600 and seek
		// 597 leave 3, so playback starts at 0.
		if (player != null && (content.getDuration() - seekSeconds) <= 5) {
			seekSeconds = 0;
			shouldShowPopup = false;
		}

		// The popup appears after 500 ms and stops the player; the user's choice returns through
		// onResumeVideo or onRestartVideo, which call this method again with the popup turned off.
		if (content.getBookmark() > 0 && shouldShowPopup) {
			final Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (player != null) {
						player.stop();
					}
					popupWindowResume = PopupUtil.showResumeVideo(PlayerActivity.this, PlayerActivity.this);
				}
			}, 500);
		}
		seekSeconds = seekSeconds > -1 ? seekSeconds : content.getBookmark();

		content.setPlaying(true);
		content.setExpanded(true);
		positionToPlay = position;
		mediaTitle.setText(content.getTitle());

		// The adapter redraws the playing and expanded flags set above.
		relatedContentAdapter.notifyDataSetChanged();
		relatedContentRV.scrollToPosition(position);

		if (isLive) {
			// An external URL without https is treated as an entry id and turned into a manifest
			// URL; live playback hides the seek bar and times.
			if (content.getExternalUrl() != null && !content.getExternalUrl().contains("https://")) {
				this.content.setExternalUrl(getVideoUrl(content.getExternalUrl()));
			}
			playVideo(content.getExternalUrl());
			seekBar.setVisibility(View.GONE);
			linearLayoutTime.setVisibility(View.GONE);
		} else {
			// Non-live items are always played from the manifest built from their own id.
			playVideo(getVideoUrl(content.getIdKaltura()));
		}

		Bundle params = new Bundle();
		params.putString("item_title", content.getTitle());
		mFirebaseAnalytics.logEvent("video_start", params);
	}

	/**
	 * Builds an HLS manifest URL (.m3u8) from the entry id and the partner id in RequestData, so
	 * buildMediaSource picks an HLS source for it.
	 */
	private String getVideoUrl(String entryId) {
		return "https://cdnapisec.kaltura.com/p/" + RequestData.KALTURA_PARTNER_ID +
				"/sp/0/playManifest/entryId/" + entryId + "/format/applehttp/protocol/http/flavorParamId/301971/manifest.m3u8";
	}

	/**
	 * Clears every item before playRelated marks the selected one.
	 */
	private void resetContentExpansion() {
		if (contentArrayList != null) {
			for (int i = 0; i < contentArrayList.size(); i++) {
				contentArrayList.get(i).setExpanded(false);
			}
		}
	}

	private void resetContentIsPlaying() {
		if (contentArrayList != null) {
			for (int i = 0; i < contentArrayList.size(); i++) {
				contentArrayList.get(i).setPlaying(false);
			}
		}
	}

	@Override
	public void onBookmarkFailed(Error error) {
		// A null error means no answer came; only an answer is worth a token refresh.
		if (error != null && UserManager.isUserLoggedIn()) {
			error.sendRefresh(this);
		}
	}

	@Override
	public void onRefreshSuccess() {
		// The bookmark that failed goes again with the new token.
		sendBookmark();
	}

	@Override
	public void onRefreshFailed() {
		// When the token cannot be refreshed and a token is still held, the user is logged out.
		if (UserManager.isUserLoggedIn() && UserManager.getUser().getUserToken() != null) {
			AuthenticationRequests.logout(this, UserManager.getUser().getUserToken());
		}
	}

	@Override
	public void onLogoutSuccess() {

	}

	@Override
	public void onItemExpand(Content selectedContent) {
		// Toggles the tapped item and collapses every item with a different id, so at most one id
		// stays expanded.
		restartMyRunnable(CONTROLLERS_HIDE_DELAY);
		selectedContent.setExpanded(!selectedContent.isExpanded());
		for (Content content : contentArrayList) {
			if (!content.getId().equals(selectedContent.getId())) {
				content.setExpanded(false);
			}
		}
		relatedContentAdapter.notifyDataSetChanged();
	}

	@Override
	public void onPlayItem(Content selectedContent, int position) {
		// Stops the current media, clears seekSeconds so the item's bookmark applies, and allows
		// the resume popup.
		player.stop();
		seekSeconds = -1;
		shouldShowPopup = true;
		playRelated(position);
	}

	@Override
	public void onBookmarkSend() {

	}

	@Override
	public void onAssetSuccess(Content selectedContent) {
		// Asset details refresh the item at position 0 and play it; while the activity is paused
		// (no player), onResume plays it.
		contentArrayList.set(0, selectedContent);
		if (player != null) {
			onPlayItem(selectedContent, 0);
		}
	}

	@Override
	public void onAssetFailed(Error error) {

	}

	///////////////////
	/////The player/////
	///////////////////
	private DataSource.Factory buildDataSourceFactory(boolean useBandwidthMeter) {
		// With the meter on, both the default and HTTP factories report transfers to the same
		// meter; requests use the user agent Exoplayer2.
		return new DefaultDataSourceFactory(this, useBandwidthMeter ? BANDWIDTH_METER : null,
				new DefaultHttpDataSourceFactory("Exoplayer2", useBandwidthMeter ? BANDWIDTH_METER : null));
	}

	private void releasePlayer() {
		if (player != null) {
			// Nulling the fields lets initializePlayer build a fresh player, and removing updateUI
			// stops ticks that would read a released player.
			player.release();
			player = null;
			trackSelector = null;
			mainHandler.removeCallbacks(updateUI);
		}
	}

	private void initializePlayer() {
		// Does nothing when a player exists, so it can be called from many places.
		boolean needNewPlayer = player == null;
		if (needNewPlayer) {
			TrackSelection.Factory videoTrackSelectionFactory =
					new AdaptiveTrackSelection.Factory(BANDWIDTH_METER);
			trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);

			player = ExoPlayerFactory.newSimpleInstance(new DefaultRenderersFactory(this, null, useExtensionRenderers() ? DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON : DefaultRenderersFactory.EXTENSION_RENDERER_MODE_OFF), trackSelector);
			player.addListener(this);

			simpleExoPlayerView.setPlayer(player);
			// The built-in controller is off because the activity draws its own controls.
			simpleExoPlayerView.setUseController(false);

			// Prepared media starts as soon as it is ready unless something pauses it.
			player.setPlayWhenReady(true);

		}
	}

	private void exoplayer2PlayVideo(String url) {
		if (player == null) {
			initializePlayer();
		}

		Uri[] uris = new Uri[]{Uri.parse(url)};
		// A null extension means the type is inferred from the URI itself.
		String[] extensions = new String[]{null};
		// ExoPlayer asks for read storage permission when a local file URI needs it; preparing is
		// skipped meanwhile.
		if (Util.maybeRequestReadExternalStoragePermission(this, uris)) {
			// A storage permission request is pending
			return;
		}

		MediaSource[] mediaSources = new MediaSource[uris.length];
		for (int i = 0; i < uris.length; i++) {
			mediaSources[i] = buildMediaSource(uris[i], extensions[i]);
		}
		MediaSource mediaSource = mediaSources.length == 1 ? mediaSources[0]
				: new ConcatenatingMediaSource(mediaSources);

		// Resets the position to the start of the new source while keeping the player state;
		// playVideo seeks afterwards.
		player.prepare(mediaSource, true, false);
	}

	private boolean useExtensionRenderers() {
		return "".equals("withExtensions");
	}

	private MediaSource buildMediaSource(Uri uri, String overrideExtension) {
		// A .m3u8 URI gives an HLS source and a plain file such as .mp4 an extractor source; any
		// other type throws.
		@C.ContentType int type = TextUtils.isEmpty(overrideExtension) ? Util.inferContentType(uri)
				: Util.inferContentType("." + overrideExtension);
		switch (type) {
			case C.TYPE_HLS:
				return new HlsMediaSource(uri, mediaDataSourceFactory, mainHandler, null);
			case C.TYPE_OTHER:
				return new ExtractorMediaSource(uri, mediaDataSourceFactory,
						new DefaultExtractorsFactory(), mainHandler, null);
			default: {
				throw new IllegalStateException("Unsupported type: " + type);
			}
		}
	}


	@Override
	public void onTimelineChanged(Timeline timeline, Object manifest) {

	}

	@Override
	public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

	}

	@Override
	public void onLoadingChanged(boolean isLoading) {

	}

	@Override
	public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
		// Buffering shows the loader; ended starts the post-roll, whose completion moves to the
		// next item or closes; ready restarts the updateUI chain, sets the play/pause icon and
		// shows the total duration.
		switch (playbackState) {
			case ExoPlayer.STATE_BUFFERING:
				playerInError = false;
				loaderContainer.setVisibility(View.VISIBLE);
				break;
			case ExoPlayer.STATE_ENDED:
				shouldShowPopup = true;
				loadVASTVideo("https://api.p1.media/project/PROJECT_ID/postroll", RequestData.POST_ROLL);
				break;
			case ExoPlayer.STATE_READY:
				playerInError = false;
				mainHandler.removeCallbacks(updateUI);
				mainHandler.post(updateUI);
				playPause.setImageResource(playWhenReady ? R.drawable.ic_pause :
						R.drawable.ic_play);
				loaderContainer.setVisibility(View.GONE);
				totalDuration.setText(TimeUtils.getTimeFromMillis(player.getDuration()));
				break;
			default:
				break;
		}
	}

	@Override
	public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

	}

	@Override
	public void onPlayerError(ExoPlaybackException error) {
		// The flag lets the connectivity receiver retry once the network returns.
		playerInError = true;
		App.toastShort(getString(R.string.error_occurred));
	}

	@Override
	public void onPositionDiscontinuity() {

	}

	@Override
	public void onResumeVideo() {
		// Resumes the current item from its bookmark; turning the popup off keeps playRelated from
		// offering it again.
		seekSeconds = content.getBookmark();
		shouldShowPopup = false;
		playRelated(positionToPlay);
		if (popupWindowResume != null && popupWindowResume.isShowing()) {
			popupWindowResume.dismiss();
		}
	}

	@Override
	public void onRestartVideo() {
		// Starts the current item from 0 without the popup.
		seekSeconds = 0;
		shouldShowPopup = false;
		playRelated(positionToPlay);
		if (popupWindowResume != null && popupWindowResume.isShowing()) {
			popupWindowResume.dismiss();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	private double getCuepointSeconds(int duration, double cuepoint) {
		// Duration times a fractional cuepoint.
		return duration * cuepoint;
	}
}

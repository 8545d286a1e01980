package com.brinerix.av.objects;

import java.util.ArrayList;

import org.parceler.Parcel;

/**
 * One asset of the back end (a video, or a live stream); duration and bookmark are in seconds, and
 * each cuepoint is a fraction of the duration.
 */
@Parcel
public class Content {

	/** CLASS MEMBERS **/
	protected String id = "";
	protected String type = "";
	protected String title = "";
	protected String owner = "";
	protected String description = "";
	protected String thumbnailPath = "";
	/**
	 * Seconds already watched; -1 when the back end sent none.
	 */
	protected int bookmark;
	protected String externalUrl = "";
	protected String seoUrl = "";
	protected String idKaltura = "";
	/**
	 * "1" for a published asset.
	 */
	protected String published = "";
	/**
	 * 1 for a favourite of the user, 0 for none, -1 when the back end sent none.
	 */
	protected int favourite;
	protected int avgRating;
	protected int ratingUser;
	protected int year;
	protected ArrayList<String> genres = new ArrayList<>();
	/**
	 * Length in seconds.
	 */
	protected int duration;
	protected ArrayList<Double> cuepoints = new ArrayList<>();
	protected ArrayList<Content> relatedContent = new ArrayList<>();
	protected boolean expanded = false;
	protected boolean playing = false;

	/**
	 * CONSTRUCTORS *
	 **/
	@SuppressWarnings("unused")
	public Content() {
	}

	public Content(String id, String type, String title, String owner, String description, String thumbnailPath,
				   int bookmark, String externalUrl, String seoUrl, String idKaltura, String published, int favourite,
				   int avgRating, int ratingUser, int year, ArrayList<String> genres, int duration) {
		this.id = id;
		this.type = type;
		this.title = title;
		this.owner = owner;
		this.description = description;
		this.thumbnailPath = thumbnailPath;
		this.bookmark = bookmark;
		this.externalUrl = externalUrl;
		this.seoUrl = seoUrl;
		this.idKaltura = idKaltura;
		this.published = published;
		this.favourite = favourite;
		this.avgRating = avgRating;
		this.ratingUser = ratingUser;
		this.year = year;
		this.genres = genres;
		this.duration = duration;
	}

	/**
	 * GETTERS AND SETTERS *
	 **/
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public String getThumbnailPath() {
		return thumbnailPath;
	}

	public void setThumbnailPath(String thumbnailPath) {
		this.thumbnailPath = thumbnailPath;
	}

	public int getBookmark() {
		return bookmark;
	}

	public void setBookmark(int bookmark) {
		this.bookmark = bookmark;
	}

	public String getExternalUrl() {
		return externalUrl;
	}

	public void setExternalUrl(String externalUrl) {
		this.externalUrl = externalUrl;
	}

	public String getSeoUrl() {
		return seoUrl;
	}

	public String getIdKaltura() {
		return idKaltura;
	}

	public boolean isPublished() {
		return "1".equals(published);
	}

	public boolean isFavourite() {
		return favourite == 1;
	}

	public void setFavourite(int favourite) {
		this.favourite = favourite;
	}

	public int getAvgRating() {
		return avgRating;
	}

	/**
	 * The rating the asset has apart from the user's own, which is the average rating.
	 */
	public int getEditorialRating() {
		return avgRating;
	}

	public int getRatingUser() {
		return ratingUser;
	}

	public void setRatingUser(int ratingUser) {
		this.ratingUser = ratingUser;
	}

	public int getYear() {
		return year;
	}

	public ArrayList<String> getGenres() {
		return genres;
	}

	public int getDuration() {
		return duration;
	}

	public ArrayList<Double> getCuepoints() {
		return cuepoints;
	}

	public void setCuepoints(ArrayList<Double> cuepoints) {
		this.cuepoints = cuepoints;
	}

	public ArrayList<Content> getRelatedContent() {
		return relatedContent;
	}

	public void setRelatedContent(ArrayList<Content> relatedContent) {
		this.relatedContent = relatedContent;
	}

	public boolean isExpanded() {
		return expanded;
	}

	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}

	public boolean isPlaying() {
		return playing;
	}

	public void setPlaying(boolean playing) {
		this.playing = playing;
	}

}

/*
 * Holds one playlist's id, name, type, place, selected position, more-items flag and its list of
 * Content, with edits to that list by object or by index. Playlist$$Parcelable reads and writes
 * the protected fields directly, so they cannot become private without breaking it.
 * setContentArrayList copies into the current list instead of replacing it, while the list
 * constructor keeps the caller's list itself.
 */
package com.brinerix.av.objects;

import com.brinerix.av.App;
import com.brinerix.av.R;

import java.util.ArrayList;

import org.parceler.Parcel;

@Parcel
public class Playlist {

	/***************************************************
	 * Custom Playlist Types
	 ***************************************************/
	public static final String TYPE_CHANNEL = "1";
	public static final String TYPE_GRID = "2";
	public static final String TYPE_FEATURED = "3";
	public static final String TYPE_CAROUSEL = "4";
	/**
	 * These types and TAG_VIEW_ALL are text tags rather than numbers; FragmentVODPage compares its
	 * menu type with TAG_VIEW_ALL.
	 */
	public static final String TYPE_CHANNEL_AND_GRID = "TYPE_CHANNEL_AND_GRID";
	public static final String TYPE_ADVERT = "TYPE_ADVERT";
	public static final String TAG_VIEW_ALL = "TAG_VIEW_ALL";

	/***************************************************
	 * JSON TAGS
	 ***************************************************/
	public static final String TAG_JSON_ID = "id";
	public static final String TAG_JSON_NAME = "name";
	public static final String TAG_JSON_PLACE = "place";
	public static final String TAG_JSON_TYPE = "type";
	public static final String TAG_JSON_CONTENTS = "contents";
	/**
	 * The more-items flag comes from the JSON key "viewAll".
	 */
	public static final String TAG_JSON_HAS_MORE_ITEMS = "viewAll";

	/** CLASS MEMBERS **/
	protected String id = "";
	protected String name = "";
	protected String type = "";
	protected int place = -1;
	protected int selectedPosition = 0;
	protected ArrayList<Content> contentArrayList = new ArrayList<>();
	protected boolean hasMoreItems = false;

	/**
	 * CONSTRUCTORS *
	 **/
	@SuppressWarnings("unused")
	public Playlist() {
	}

	public Playlist(ArrayList<Content> content) {
		// Keeps the caller's list itself, so later edits through this playlist also change that
		// list.
		this.contentArrayList = content;
	}

	public Playlist(String id, String name, String type, int place, boolean hasMoreItems) {
		this.id = id;
		this.name = name;
		this.type = type;
		this.place = place;
		this.hasMoreItems = hasMoreItems;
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

	public String getName() {
		// A null or empty name falls back to the no-title resource string, so callers such as the
		// action bar title always receive text.
		if (name == null || name.isEmpty()) {
			return App.getInstance().getApplicationContext().getResources().getString(R.string.no_title_available);
		} else {
			return name;
		}
	}

	public void setName(String name) {
		this.name = name;
	}

	public ArrayList<Content> getContentArrayList() {
		return this.contentArrayList;
	}

	public void setContentArrayList(ArrayList<Content> contentArrayList) {
		// Clears and refills the existing list, so anyone holding it from getContentArrayList sees
		// the new items. Passing that same list clears it before the copy, leaving it empty, and a
		// null argument throws NullPointerException.
		this.contentArrayList.clear();
		this.contentArrayList.addAll(contentArrayList);
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public int getPlace() {
		return place;
	}

	public void setPlace(int place) {
		this.place = place;
	}

	public int getSelectedPosition() {
		return selectedPosition;
	}

	@SuppressWarnings("unused")
	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
	}

	public void deleteContent(Content cont) {
		// Removes by equals and drops only the first match; an item that is not in the list leaves
		// it unchanged.
		this.contentArrayList.remove(cont);
	}

	@SuppressWarnings("unused")
	public void deleteContentAtPosition(int pos) {
		// Removes by index and throws IndexOutOfBoundsException when pos is outside 0 to size
		// minus 1.
		this.contentArrayList.remove(pos);
	}

	/**
	 * @param cont - The content to look for its position
	 * @return the position
	 */
	public int getContentPosition(Content cont) {
		// Returns -1 when the item is not in the list.
		return this.contentArrayList.indexOf(cont);
	}

	/**
	 * @param pos - The position of the element
	 * @return the wanted element
	 */
	@SuppressWarnings("unused")
	public Content getContentAtPosition(int pos) {
		return this.contentArrayList.get(pos);
	}

	/**
	 * @return the number of elements in the arrayList
	 */
	public int getContentSize() {
		return this.contentArrayList.size();
	}

	public boolean hasMoreItems() {
		return hasMoreItems;
	}

	public void setHasMoreItems(boolean hasMoreItems) {
		this.hasMoreItems = hasMoreItems;
	}

}

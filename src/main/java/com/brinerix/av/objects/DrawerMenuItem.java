package com.brinerix.av.objects;

import com.brinerix.av.App;
import com.brinerix.av.R;

import java.util.ArrayList;

import org.parceler.Parcel;

/**
 * Menu drawer entry; menuType holds one of the MENU_TYPE_* codes, and these codes are compared as
 * strings, not numbers.
 */
@Parcel
public class DrawerMenuItem {
	/**
	 * MENU TYPE TAGS *
	 */
	public static final String MENU_TYPE_LIVE = "16";
	public static final String MENU_TYPE_MUSIC = "2";
	public static final String MENU_TYPE_VOD = "4";
	public static final String MENU_TYPE_HOME = "5";
	public static final String MENU_TYPE_MINISTRY = "6";
	public static final String MENU_TYPE_FAVOURITES = "7";
	public static final String MENU_TYPE_UPLOADS = "8";
	public static final String MENU_TYPE_SETTINGS = "9";

	/**
	 * JSON TAGS *
	 */
	public static final String TAG_JSON_ID = "id";
	public static final String TAG_JSON_TITLE = "title";
	public static final String TAG_JSON_MENU_TYPE = "menu_type";
	public static final String TAG_JSON_PLAYLIST = "playlist";
	public static final String TAG_JSON_PLACE = "place";
	public static final String TAG_JSON_FRIENDLY_URL = "friendly_url";
	public static final String TAG_JSON_STATICPAGES = "staticpages";
	public static final String TAG_JSON_FEATURED = "featured";

	/** CLASS MEMBERS **/
	protected String menuType;
	protected int place;
	protected String title;
	/**
	 * The lists start empty, but the constructors and setters store the caller's list directly,
	 * and a passed null is kept as null.
	 */
	protected ArrayList<Playlist> playlist = new ArrayList<>();
	protected ArrayList<Setting> settings = new ArrayList<>();
	protected boolean isSelected;
	protected String id = "";

	/**
	 * CONSTRUCTORS *
	 */
	@SuppressWarnings("unused")
	public DrawerMenuItem() {
	}

	/**
	 * Constructor DrawerMenuItem
	 *
	 * @param id       The id of the menuItem.
	 * @param title    The title of the menuItem.
	 * @param menuType The menuType of the menuItem.
	 * @param place    The place/position where the menu item should appear on the menu drawer.
	 */
	@SuppressWarnings("unused")
	public DrawerMenuItem(String id, String title, String menuType, int place) {
		this.id = id;
		this.title = title;
		this.place = place;
		this.menuType = menuType;
		// isSelected already defaults to false, so this line only makes the starting state
		// explicit.
		isSelected = false;
	}

	/**
	 * Constructor DrawerMenuItem
	 *
	 * @param id        The id of the menuItem.
	 * @param title     The title of the menuItem.
	 * @param menuType  The menuType of the menuItem.
	 * @param place     The place/position where the menu item should appear on the menu drawer.
	 * @param playlists An ArrayList of Playlist which contains the playlists in the menu item.
	 */
	public DrawerMenuItem(String id, String title, String menuType, int place, ArrayList<Playlist> playlists) {
		this.id = id;
		this.title = title;
		this.place = place;
		this.menuType = menuType;
		isSelected = false;
		playlist = playlists;
	}

	/**
	 * Constructor DrawerMenuItem
	 *
	 * @param playlists An ArrayList of {@link Playlist} which contains the playlists in the menu item.
	 **/
	public DrawerMenuItem(ArrayList<Playlist> playlists) {
		playlist = playlists;
	}

	/**
	 * Constructor
	 *
	 * @param pl - The playlist
	 * @param se - The settings
	 */
	public DrawerMenuItem(ArrayList<Playlist> pl, ArrayList<Setting> se) {
		playlist = pl;
		settings = se;
	}

	/**
	 * GETTERS AND SETTERS *
	 */
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	public String getMenuType() {
		return menuType;
	}

	public void setMenuType(String menuType) {
		this.menuType = menuType;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * @return The title of the menu item, if null returns predefined no title string
	 */
	public String getTitle() {
		// A null title falls back to a localized placeholder, but an empty title is returned as it
		// is, unlike Playlist.getName.
		return title == null ? App.getInstance().getString(R.string.no_title_available) : title;
	}

	/**
	 * @return The playlist of the menu item, each menu can have multiple playlists.
	 */
	public ArrayList<Playlist> getPlaylists() {
		// Returns the live list, so callers that change it also change this item.
		return playlist;
	}

	public void setPlaylists(ArrayList<Playlist> pl) {
		playlist = pl;
	}

	/**
	 * @return The settings of the menu item.
	 */
	public ArrayList<Setting> getSettings() {
		return settings;
	}

	public void setSettings(ArrayList<Setting> se) {
		settings = se;
	}

	/**
	 * @return The position where the menu item should appear on the menu drawer.
	 */
	public int getPlace() {
		return place;
	}

	public void setPlace(int place) {
		this.place = place;
	}
}

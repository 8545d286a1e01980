/*
 * Tests TvaJsonParser on hand-built Gson trees. JSON is written with single quotes, and object,
 * array and error turn them into double quotes before parsing. playlist builds a playlist whose
 * contents are numbered after its id, and ids joins ids with spaces so that one assert checks both
 * content and order. App.isTablet is a static flag, so phone() sets it back to false after every
 * test.
 */
package com.brinerix.av;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brinerix.av.api.tva.TvaJsonParser;
import com.brinerix.av.objects.Content;
import com.brinerix.av.objects.DrawerMenuItem;
import com.brinerix.av.objects.Playlist;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import retrofit2.Response;

/**
 * The rules of TvaJsonParser: defaults, ordering by place, home trimming on phones and tablets,
 * error bodies, viewAll.
 */
@RunWith(RobolectricTestRunner.class)
public class TvaJsonParserTest {

    /**
     * The title the parser gives to menu items, playlists and contents whose title is missing or
     * null.
     */
    private static final String NO_TITLE = "No title available";

    @After
    public void phone() {
        // Without this reset, the tablet setting from one test would carry into every test run
        // after it.
        App.isTablet = false;
    }

    @Test
    public void missingAndNullKeysTakeDefaults() {
        String nulls = "{'id':null,'title':null,'menu_type':null,'place':null}";
        // An empty object and one whose keys are all null must give the same defaults: id "-1",
        // menu type "4" and place 0.
        for (DrawerMenuItem m : TvaJsonParser.parseMenuItems(array("[{}," + nulls + "]"))) {
            assertEquals("-1", m.getId());
            assertEquals(NO_TITLE, m.getTitle());
            assertEquals("4", m.getMenuType());
            assertEquals(0, m.getPlace());
        }

        for (String json : new String[]{"{}", "{'id':null,'name':null,'type':null,'place':null,"
                + "'viewAll':null,'contents':null}"}) {
            Playlist p = TvaJsonParser.parsePlaylist(object(json));
            assertEquals("-1", p.getId());
            assertEquals(NO_TITLE, p.getName());
            assertEquals("", p.getType());
            // A playlist's default place is -1, unlike a menu item's 0.
            assertEquals(-1, p.getPlace());
            assertFalse(p.hasMoreItems());
            assertEquals(0, p.getContentSize());
        }
        assertTrue(TvaJsonParser.parsePlaylist(object("{'viewAll':true}")).hasMoreItems());
        assertFalse(TvaJsonParser.parsePlaylist(object("{'viewAll':false}")).hasMoreItems());

        // A null entry is dropped; "related" and "cuepoints" may come as {} when empty.
        ArrayList<Content> contents = TvaJsonParser.parseContentList(array("[null, {},"
                + "{'id_asset':null,'asset_title':null,'asset_description':null,'thumbnail_path':null,"
                + "'bookmark':null,'external_url':null,'published':null,'favorite':null,'avgrating':null,"
                + "'rating_user':null,'asset_year':null,'metadata':null,'asset_length':null},"
                + "{'metadata':{},'related':{},'cuepoints':{}}]"));
        // Four entries go in and the null one is dropped, leaving 3.
        assertEquals(3, contents.size());
        for (Content c : contents) {
            assertEquals("-1", c.getId());
            assertEquals(NO_TITLE, c.getTitle());
            assertEquals("No description available", c.getDescription());
            assertEquals("", c.getThumbnailPath());
            assertEquals(-1, c.getBookmark());
            assertEquals("", c.getExternalUrl());
            assertFalse(c.isPublished());
            assertFalse(c.isFavourite());
            // The four numbers are summed so that a single assert covers them.
            assertEquals(0, c.getAvgRating() + c.getRatingUser() + c.getYear() + c.getDuration());
            assertEquals(0, c.getGenres().size() + c.getRelatedContent().size() + c.getCuepoints().size());
        }
    }

    @Test
    public void menusAndPlaylistsAreOrderedByPlace() {
        List<DrawerMenuItem> menus = TvaJsonParser.parseMenuItems(array(
                "[{'id':'a','place':3},{'id':'b','place':1},{'id':'c'},{'id':'d','place':1}]"));
        // c has no place and takes 0, so it comes first; b and d share place 1 and keep their
        // input order; a at 3 comes last.
        assertEquals("c b d a", ids(menus));

        DrawerMenuItem home = TvaJsonParser.parseMenuContents(object("{'menu_type':'5','playlist':["
                + playlist("p5", "4", 5, 1) + "," + playlist("ch", "1", 2, 3) + ","
                + playlist("gr", "2", 1, 6) + "," + playlist("fe", "3", null, 2) + ","
                + playlist("p2", "4", 2, 1) + "]}"));
        // fe has no place and takes -1, so it leads; ch and p2 share place 2 and keep input order,
        // whatever their types.
        assertEquals("fe gr ch p2 p5", ids(home.getPlaylists()));
    }

    @Test
    public void homeRowsAreTrimmedOnPhonesAndMergedOnTablets() {
        String home = "{'menu_type':'5','playlist':[" + playlist("ch", "1", 1, 3) + ","
                + playlist("gr", "2", 2, 6) + "," + playlist("c1", "4", 3, 2) + ","
                + playlist("c2", "4", 4, 2) + "]}";
        List<Playlist> phone = TvaJsonParser.parseMenuContents(object(home)).getPlaylists();
        // On a phone, the channel row (type "1", 3 items) keeps only ch0, and the grid (type "2",
        // 6 items) keeps its first four.
        assertEquals("ch gr c1 c2", ids(phone));
        assertEquals("ch0", phone.get(0).getContentAtPosition(0).getId());
        assertEquals(1, phone.get(0).getContentSize());
        assertEquals("gr0 gr1 gr2 gr3", ids(phone.get(1).getContentArrayList()));

        // A grid of fewer than four items and an empty channel are left out.
        assertEquals("c1", ids(TvaJsonParser.parseMenuContents(object("{'menu_type':'5','playlist':["
                + playlist("ch", "1", 1, 0) + "," + playlist("gr", "2", 2, 3) + ","
                + playlist("c1", "4", 3, 2) + "]}")).getPlaylists()));

        App.isTablet = true;
        // On a tablet, the home menu's channel and grid merge into one TYPE_CHANNEL_AND_GRID row
        // holding ch0 then gr0 to gr3, leaving 3 rows.
        List<Playlist> tablet = TvaJsonParser.parseMenuContents(object(home)).getPlaylists();
        assertEquals(3, tablet.size());
        assertEquals(Playlist.TYPE_CHANNEL_AND_GRID, tablet.get(0).getType());
        assertEquals("ch0 gr0 gr1 gr2 gr3", ids(tablet.get(0).getContentArrayList()));
        assertEquals("c1 c2", ids(tablet.subList(1, 3)));
        // Only the home menu takes the tablet layout.
        assertEquals("ch gr c1 c2", ids(TvaJsonParser.parseMenuContents(
                object(home.replace("'5'", "'6'"))).getPlaylists()));
    }

    @Test
    public void errorBodies() {
        // The message is read from "description" or, when only that key is present, from an inner
        // "error" key; an empty body falls back to error_occurred.
        assertEquals("Bad token", TvaJsonParser.parseError(
                error(401, "{'error':{'code':401,'description':'Bad token'}}")).getMessage());
        assertEquals("Old form", TvaJsonParser.parseError(
                error(400, "{'error':{'code':400,'error':'Old form'}}")).getMessage());
        String occurred = App.getInstance().getString(R.string.error_occurred);
        assertEquals(occurred, TvaJsonParser.parseError(error(500, "")).getMessage());
    }

    /**
     * A null place leaves the key out, so its default is tested; with 0 items, contents is an
     * empty array.
     */
    private static String playlist(String id, String type, Integer place, int items) {
        StringBuilder contents = new StringBuilder();
        for (int i = 0; i < items; i++) {
            contents.append(i == 0 ? "" : ",").append("{'id_asset':'").append(id).append(i).append("'}");
        }
        return "{'id':'" + id + "','type':'" + type + "'" + (place == null ? "" : ",'place':" + place)
                + ",'contents':[" + contents + "]}";
    }

    private static String ids(List<?> items) {
        StringBuilder out = new StringBuilder();
        for (Object o : items) {
            // Anything other than a DrawerMenuItem or Playlist is read as a Content.
            String id = o instanceof DrawerMenuItem ? ((DrawerMenuItem) o).getId()
                    : o instanceof Playlist ? ((Playlist) o).getId() : ((Content) o).getId();
            out.append(out.length() == 0 ? "" : " ").append(id);
        }
        return out.toString();
    }

    private static Response<?> error(int code, String body) {
        return Response.error(code, ResponseBody.create(MediaType.parse("application/json"),
                body.replace('\'', '"')));
    }

    private static JsonObject object(String json) {
        return new JsonParser().parse(json.replace('\'', '"')).getAsJsonObject();
    }

    private static JsonArray array(String json) {
        return new JsonParser().parse(json.replace('\'', '"')).getAsJsonArray();
    }
}

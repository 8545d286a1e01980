/*
 * Each test builds a model with every field set, sends it through roundTrip, and checks the copy
 * field by field with assertSameFields. The content, playlist and setting helpers fill every field
 * with a non-default value. With complete set to true, assertSameFields then rejects any null or
 * default field in the original. A field that the parcel drops therefore cannot pass just because
 * both the original and the copy hold its default.
 */
package com.brinerix.av;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import android.os.Parcel;
import android.os.Parcelable;

import com.brinerix.av.objects.Content;
import com.brinerix.av.objects.DrawerMenuItem;
import com.brinerix.av.objects.Playlist;
import com.brinerix.av.objects.Setting;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.RobolectricTestRunner;

/**
 * The models travel between screens wrapped by Parceler: each must come back from a real Parcel
 * (writeToParcel, then its CREATOR) with every field, nested models included.
 */
@RunWith(RobolectricTestRunner.class)
public class ParcelRoundTripTest {

    @Test
    public void contentWithRelatedCuepointsAndGenres() throws Exception {
        // The related list holds this one instance twice.
        Content related = content("103");
        Content content = content("102");
        content.setRelatedContent(new ArrayList<>(Arrays.asList(related, related)));
        Content copy = roundTrip(content);
        assertSameFields(true, content, copy);
        // The copy must keep the repeated entry as one shared object, not as two separate copies.
        assertSame(copy.getRelatedContent().get(0), copy.getRelatedContent().get(1));
    }

    @Test
    public void playlistWithContents() throws Exception {
        Playlist playlist = playlist("21");
        assertSameFields(true, playlist, roundTrip(playlist));
    }

    @Test
    public void drawerMenuItemWithPlaylistsAndSettings() throws Exception {
        DrawerMenuItem item = new DrawerMenuItem("2", "Videos", DrawerMenuItem.MENU_TYPE_VOD, 2,
                new ArrayList<>(Arrays.asList(playlist("21"), playlist("22"))));
        item.setSettings(new ArrayList<>(Arrays.asList(setting("1"), setting("2"))));
        item.setSelected(true);
        assertSameFields(true, item, roundTrip(item));
    }

    @Test
    public void setting() throws Exception {
        Setting setting = setting("7");
        assertSameFields(true, setting, roundTrip(setting));
    }

    /**
     * Every field gets a non-default value because the complete check rejects 0, false, "" and
     * empty lists. The nested related item's own related list stays empty, which is why
     * assertSameFields drops completeness inside relatedContent.
     */
    private static Content content(String id) {
        Content c = new Content(id, "video", "Title " + id, "Owner", "Description", "http://h/t.jpg", 22,
                "http://h/e", "video/" + id, "1_v" + id, "1", 1, 4, 3, 2017,
                new ArrayList<>(Arrays.asList("Nature", "Documentary")), 44);
        c.setCuepoints(new ArrayList<>(Arrays.asList(0.25, 0.75)));
        c.setRelatedContent(new ArrayList<>(Arrays.asList(new Content("9" + id, "video", "R", "O", "D", "p", 1,
                "e", "s", "k", "1", 1, 1, 1, 1, new ArrayList<>(Arrays.asList("G")), 1))));
        c.getRelatedContent().get(0).setCuepoints(new ArrayList<>(Arrays.asList(0.5)));
        c.getRelatedContent().get(0).setRelatedContent(new ArrayList<Content>());
        c.setExpanded(true);
        c.setPlaying(true);
        return c;
    }

    private static Playlist playlist(String id) {
        Playlist p = new Playlist(id, "Playlist " + id, Playlist.TYPE_CAROUSEL, 3, true);
        // The child ids extend the playlist's id: playlist "21" holds contents "211" and "212".
        p.setContentArrayList(new ArrayList<>(Arrays.asList(content(id + "1"), content(id + "2"))));
        p.setSelectedPosition(1);
        return p;
    }

    private static Setting setting(String id) {
        Setting s = new Setting(id, "Title " + id, "Subtitle", "<p>Html</p>", Setting.STATIC_TYPE_UPLOAD);
        s.setText("Text " + id);
        return s;
    }

    @SuppressWarnings("unchecked")
    private static <T> T roundTrip(T model) throws Exception {
        Parcelable wrapped = Parcels.wrap(model);
        Parcel parcel = Parcel.obtain();
        wrapped.writeToParcel(parcel, 0);
        // The position goes back to 0 so that createFromParcel reads from the start of what
        // writeToParcel wrote.
        parcel.setDataPosition(0);
        // CREATOR is a public static field on the wrapper class, so it is read by reflection with
        // a null receiver.
        Parcelable.Creator<?> creator = (Parcelable.Creator<?>) wrapped.getClass().getField("CREATOR").get(null);
        T copy = Parcels.unwrap((Parcelable) creator.createFromParcel(parcel));
        // The write and the read must use the same layout: every byte written is consumed, with
        // none left over and none read past the end.
        assertEquals("all that was written is read", parcel.dataSize(), parcel.dataPosition());
        parcel.recycle();
        // The copy must be a new instance, not the original handed back.
        assertNotSame(model, copy);
        return copy;
    }

    /**
     * Every field is equal in the copy, deeply; when complete, every field is also set in the
     * original (not its default), except in related items' own related lists.
     */
    private static void assertSameFields(boolean complete, Object expected, Object actual) throws Exception {
        for (Field f : expected.getClass().getDeclaredFields()) {
            // Static fields such as the type constants belong to the class, not to the instance,
            // so they are skipped.
            if (Modifier.isStatic(f.getModifiers())) {
                continue;
            }
            // The model fields are read directly, so private ones need to be made accessible.
            f.setAccessible(true);
            Object e = f.get(expected);
            Object a = f.get(actual);
            String name = expected.getClass().getSimpleName() + "." + f.getName();
            if (complete) {
                assertNotNull(name, e);
                // A field still holding its type's default would compare equal in the copy even if
                // it was never parcelled, so the original must hold something else.
                assertNotEquals(name + " is set", defaultOf(f.getType()), e);
            }
            if (e instanceof List) {
                assertEquals(name, ((List<?>) e).size(), ((List<?>) a).size());
                for (int i = 0; i < ((List<?>) e).size(); i++) {
                    Object item = ((List<?>) e).get(i);
                    // Items whose class is in the models' package are compared field by field.
                    // Strings and numbers in lists are compared with equals.
                    if (item.getClass().getPackage() == Content.class.getPackage()) {
                        // Completeness is switched off for the items of a relatedContent list and
                        // for everything below them. For content("102"), its own fields are
                        // checked as complete, but its related "103" entries are not.
                        assertSameFields(complete && !f.getName().equals("relatedContent"), item, ((List<?>) a).get(i));
                    } else {
                        assertEquals(name, item, ((List<?>) a).get(i));
                    }
                }
            } else {
                assertEquals(name, e, a);
            }
        }
    }

    /**
     * Any type other than int, boolean and String gets an empty list. So an empty list field fails
     * the check, and for other types only the null check can fail.
     */
    private static Object defaultOf(Class<?> type) {
        if (type == int.class) {
            return 0;
        }
        if (type == boolean.class) {
            return false;
        }
        return type == String.class ? "" : new ArrayList<>();
    }
}

package com.brinerix.av;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.brinerix.av.api.utils.JSONUtils;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

/**
 * JSONUtils: fields to JSON (types, pairing, errors) and the rating, playlist and bookmark forms.
 */
public class JSONUtilsTest {

    @Test
    public void fieldsBecomeJsonOfSupportedTypesOnly() {
        String[] keys = {"n", "s", "b", "s"};
        String expected = "{\"n\":1,\"s\":\"last\",\"b\":true}";
        assertEquals(expected, JSONUtils.convertFieldsToJson(keys, 1, "x", true, "last").toString());
        ArrayList<String> keyList = new ArrayList<>(Arrays.asList(keys));
        assertEquals(expected, JSONUtils.convertFieldsToJson(keyList,
                new ArrayList<Object>(Arrays.<Object>asList(1, "x", true, "last"))).toString());
        assertEquals(expected, JSONUtils.convertFieldsToJson(keyList, 1, "x", true, "last").toString());

        try {
            JSONUtils.convertFieldsToJson(new String[]{"a", "b"}, 1);
            fail("sizes differ");
        } catch (IllegalArgumentException expectedError) {
        }
        try {
            JSONUtils.convertFieldsToJson(new ArrayList<>(Arrays.asList("a")), new ArrayList<Object>());
            fail("sizes differ");
        } catch (IllegalArgumentException expectedError) {
        }
        Object[][] unsupported = {{1L}, {2.5}, {null}};
        for (Object[] value : unsupported) {
            try {
                JSONUtils.convertFieldsToJson(new String[]{"a"}, value);
                fail("unsupported " + value[0]);
            } catch (UnsupportedClassVersionError expectedError) {
            }
            try {
                JSONUtils.convertFieldsToJson(new ArrayList<>(Arrays.asList("a")),
                        new ArrayList<>(Arrays.asList(value)));
                fail("unsupported " + value[0]);
            } catch (UnsupportedClassVersionError expectedError) {
            }
        }
    }

    @Test
    public void ratingPlaylistAndBookmarkForms() {
        String content = "\"id\":\"7\",\"title\":\"T\",\"contentType\":\"video\",\"genres\":[]";
        assertEquals("{\"content\":{" + content + ",\"duration\":30},\"rating\":4}",
                JSONUtils.convertFieldsToRatingFormat("7", "T", "video", 30, 4).toString());
        assertEquals("{\"content\":{" + content + "}}",
                JSONUtils.convertFieldsToRatingFormat("7", "T", "video", 0, 0).toString());
        assertEquals("{" + content + ",\"duration\":30}",
                JSONUtils.convertFieldsToPlaylistFormat("7", "T", "video", 30).toString());
        assertEquals("{" + content + "}",
                JSONUtils.convertFieldsToPlaylistFormat("7", "T", "video", -1).toString());
        assertEquals("{\"content\":{\"id\":\"7\",\"title\":\"T\",\"contentType\":\"video\",\"duration\":0,"
                        + "\"genres\":[]},\"watchSessionId\":\"w\",\"lastWatchPosition\":12}",
                JSONUtils.convertContentToBookmarkFormat("7", "T", "video", 0, 12, "w").toString());
    }
}

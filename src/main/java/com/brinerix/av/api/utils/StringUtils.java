/*
 * Holds no members, so it offers no string helpers yet.
 */
package com.brinerix.av.api.utils;

public class StringUtils {
}

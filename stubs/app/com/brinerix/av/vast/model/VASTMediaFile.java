/*
 * Stand-in for the VAST ad player's VASTMediaFile: one media file of an ad, the type that
 * VASTMediaPicker chooses among. No ad is ever loaded, so it holds nothing.
 */
package com.brinerix.av.vast.model;

public class VASTMediaFile {
}

package com.brinerix.av.objects;

import java.util.ArrayList;

import org.parceler.Parcel;

@Parcel
public class Content {
	public Content() {
	}

	public Content(String id, String type, String title, String owner, String description, String thumbnailPath, int bookmark, String externalUrl, String seoUrl, String kalturaId, String published, int favourite, int avgRating, int userRating, int year, ArrayList<String> genres, int duration) {
	}
}

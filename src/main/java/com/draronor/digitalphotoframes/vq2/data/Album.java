/*
 * Plain value object filled once through its constructor and read through getters; there are no
 * setters, so its fields keep their values for the object's life.
 */
package com.draronor.digitalphotoframes.vq2.data;

/**
 * A related app: its name, logo image URL and store URL.
 */
public class Album {

	private int id;
	private String name;
	private String image;
	private String url;

	public Album(int id, String name, String image, String url) {
		this.id = id;
		this.name = name;
		this.image = image;
		this.url = url;
	}

	public String getName() {
		return name;
	}

	public String getImage() {
		return image;
	}

	public String getUrl() {
		return url;
	}
}

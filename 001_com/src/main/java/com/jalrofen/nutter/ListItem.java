/*
 * Holds one row's title, subtitle, URL and icon with two separate flags, selected and checked;
 * setting one never changes the other, and unset strings and the icon read as null.
 */
package com.jalrofen.nutter;

import android.graphics.drawable.Drawable;

public class ListItem {
	
	private String title;
	private boolean selected;
	private boolean checked;
	/**
	 * The URL is only stored; nothing here opens or checks it.
	 */
	private String url;
	private String subtitle;
	private Drawable icon;
	
	public void setIcon(Drawable icon) {
		this.icon = icon;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
	
	public boolean isSelected() {
		return selected;
	}
	
	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}
	
	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public boolean isChecked() {
		return checked;
	}
	
	public String getTitle() {
		return title;
	}
	
	public void setUrl(String url) {
		this.url = url;
	}
	
	public String getSubtitle() {
		return subtitle;
	}
	
	public String getUrl() {
		return url;
	}
	
	public Drawable getIcon() {
		return icon;
	}
	
	
	
}

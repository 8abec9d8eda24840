/*
 * Holds a title, a subtitle and two drawables for one entry; nothing here chooses between icon and
 * selectedIcon, so callers pick which to show.
 */
package com.jalrofen.nutter;

import android.graphics.drawable.Drawable;

public class ItemIcons {
	
	private String title;		
	private String subtitle;
	private Drawable icon;	
	private Drawable selectedIcon;
	
	public String getTitle() {
		return title;
	}
	
	public void setIcon(Drawable icon) {
		this.icon = icon;
	}	
	public void setTitle(String title) {
		this.title = title;
	}
	
	public String getSubtitle() {
		return subtitle;
	}
	
	public void setSelectedIcon(Drawable selectedIcon) {
		this.selectedIcon = selectedIcon;
	}
	
	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}
	
	public Drawable getIcon() {
		return icon;
	}
	
	public Drawable getSelectedIcon() {
		return selectedIcon;
	}
	
	
}

package com.jalrofen.nutter;

public class ContactMatch {
	
	private String name;
	private String path;
	private long size;
	private boolean directory;

	/**
	 * Takes path before name; both are Strings, so swapping them still compiles.
	 */
	public ContactMatch(String path, long size, String name, boolean isDir){
		this.name = name;
		this.path = path;
		this.size = size;
		this.directory = isDir;
	}
	public String getMessage(){
		return name;
	}
	public void setMessage(String message){
		this.name = message;
	}
	public String getDisplayName(){
		return path;
	}
	public void setDisplayName(String displayName){
		this.path = displayName;
	}
	public long getContactId(){
		return size;
	}
}

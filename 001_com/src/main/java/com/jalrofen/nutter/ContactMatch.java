/*
 * Holds one contact paired with a message: display name, numeric contact id, message text and a
 * directory flag. Name and message have setters, while the id and flag are fixed at construction.
 */
package com.jalrofen.nutter;

public class ContactMatch {
	
	private String message;
	private String displayName;
	private long contactId;
	private boolean directory;

	/**
	 * Takes displayName before message; both are Strings, so swapping them still compiles.
	 */
	public ContactMatch(String displayName, long contactId, String message, boolean isDir){
		this.message = message;
		this.displayName = displayName;
		this.contactId = contactId;
		this.directory = isDir;
	}
	public String getMessage(){
		return message;
	}
	public void setMessage(String message){
		this.message = message;
	}
	public String getDisplayName(){
		return displayName;
	}
	public void setDisplayName(String displayName){
		this.displayName = displayName;
	}
	/**
	 * The constructor is the only place that sets this value.
	 */
	public long getContactId(){
		return contactId;
	}
}

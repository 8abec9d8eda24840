package com.jalrofen.nutter;

import java.util.ArrayList;
import java.util.Date;

public class ResultInfo {
	private String title;
	private String url;
	private Date startDate, endDate;
	private ArrayList<String> tags;
	private boolean active;
	
	/**
	 * Starts with an empty tag list; title, url and both dates stay null.
	 */
	public ResultInfo() {
		
		tags = new ArrayList<String>();
		
	}
	
	public ResultInfo(String title, Date startDate, Date endDate, boolean active, ArrayList<String> tags, String url) {
		this.title = title;
		this.startDate = startDate;
		this.endDate = endDate;
		this.active = active;
		// Keeps the list passed in, which may be null; getAttendees returns that same list.
		this.tags = tags;
		this.url = url;
	}

	public String getUrl() {
		return url;
	}

	public String getTitle() {
		return title;
	}

	public Date getStart() {
		return startDate;
	}

	public Date getEnd() {
		return endDate;
	}

	public boolean isAllDay() {
		return active;
	}

	public ArrayList<String> getAttendees() {
		return tags;
	}
	
}

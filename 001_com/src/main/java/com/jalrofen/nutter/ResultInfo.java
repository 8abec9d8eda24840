package com.jalrofen.nutter;

import java.util.ArrayList;
import java.util.Date;

public class ResultInfo {
	private String title;
	private String location;
	private Date startDate, endDate;
	private ArrayList<String> attendees;
	private boolean allDay;
	
	/**
	 * Starts with an empty attendee list; title, location and both dates stay null.
	 */
	public ResultInfo() {
		
		attendees = new ArrayList<String>();
		
	}
	
	public ResultInfo(String title, Date startDate, Date endDate, boolean allDay, ArrayList<String> attendees, String location) {
		this.title = title;
		this.startDate = startDate;
		this.endDate = endDate;
		this.allDay = allDay;
		// Keeps the list passed in, which may be null; getAttendees returns that same list.
		this.attendees = attendees;
		this.location = location;
	}

	public String getLocation() {
		return location;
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
		return allDay;
	}

	public ArrayList<String> getAttendees() {
		return attendees;
	}
	
}

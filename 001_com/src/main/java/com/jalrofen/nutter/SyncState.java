/*
 * Mutable record of one job's status: priority, retry count, start and end times, progress against
 * a total, an error code, a message, a scheduled date and six boolean flags. Each setter stores
 * its argument as given and each getter returns it, with no checks or derived values, so the
 * object holds whatever combination callers write.
 */
package com.jalrofen.nutter;

import java.util.Date;

public class SyncState {
	
	private int priority;
	private int retryCount;
	/**
	 * No ordering check ties the two times, so endTime may stay 0 or be set before startTime.
	 */
	private long startTime;
	private long endTime;
	/**
	 * The flags are independent; cancelling does not set finished or clear paused.
	 */
	private boolean paused;
	private boolean cancelled;
	private boolean enabled;
	private int totalItems;
	/**
	 * Nothing keeps progress within 0 to totalItems or ties it to finished.
	 */
	private int progress;
	private int errorCode;
	private boolean finished;
	private Date scheduledDate;    
	private String message;
	private boolean recurring;
	private boolean pinned;
	
	
	public void setPriority(int priority) {
		this.priority = priority;
	}
	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}
	
	public void setMessage(String message) {
		this.message = message;
	}
	
	public void setScheduledDate(Date scheduledDate) {
		this.scheduledDate = scheduledDate;
	}
	
	public void setRecurring(boolean recurring) {
		this.recurring = recurring;
	}
	
	public boolean isRecurring() {
		return recurring;
	}	
	
	public void setProgress(int progress) {
		this.progress = progress;
	}
	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public void setPinned(boolean pinned) {
		this.pinned = pinned;
	}
	
	public boolean isPinned() {
		return pinned;
	}		
	
	public Date getScheduledDate() { 
		// Returns the stored Date object itself, so a caller changing it also changes this record.
		return scheduledDate;
	}
	
	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}
	public void setFinished(boolean finished) {
		this.finished = finished;
	}       
	public long getStartTime() {
		return startTime;
	}
	public void setTotalItems(int totalItems) {
		this.totalItems = totalItems;
	}
	
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	
	public long getEndTime() {
		return endTime;
	}
	
	public void setRetryCount(int retryCount) {
		this.retryCount = retryCount;
	}
	public void setPaused(boolean paused) {
		this.paused = paused;
	}
	public int getPriority() {
		return priority;
	}  
	public void setCancelled(boolean cancelled) {
		this.cancelled = cancelled;
	}
	
	public String getMessage() {
		return message;
	}
	
	public boolean isFinished() {
		return finished;
	}
	
	public boolean isEnabled()
	{
		return enabled;
	}
	
	public boolean isPaused() {
		return paused;
	}
	
	public boolean isCancelled() {
		return cancelled;
	}
	
	public int getProgress() {
		return progress;
	}
	public int getErrorCode() {
		return errorCode;
	}
	public int getTotalItems() {
		return totalItems;
	}
	public int getRetryCount() {
		return retryCount;
	}
	
}

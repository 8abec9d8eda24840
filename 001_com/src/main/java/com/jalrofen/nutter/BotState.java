package com.jalrofen.nutter;

/**
 * State class for nutter
 */
public class BotState {

	/**
	 * Plain mutable holder: setters accept any value without checks or locking. A new instance
	 * starts with enabled false, text null and every number 0.
	 */
	private boolean enabled;
	private String text;
	private int index;
	private int limit;
	private int score;
	private int count;

	/**
	 * @return the count
	 */
	public int getCount() {

		return count;
	}

	/**
	 * @param count the count to set
	 */
	public void setCount(int count) {

		this.count = count;
	}

	/**
	 * @param text the text to set
	 */
	public void setText(String text) {

		this.text = text;
	}
	
	/**
	 * @param enabled the enabled flag to set
	 */
	public void setEnabled(boolean enabled) {

		this.enabled = enabled;
	}
	
	/**
	 * @return the limit
	 */
	public int getLimit() {

		return limit;
	}
	/**
	 * @param limit the limit to set
	 */
	public void setLimit(int limit) {

		this.limit = limit;
	}
	/**
	 * @return the score
	 */
	public int getScore() {

		return score;
	}
	/**
	 * @param score the score to set
	 */
	public void setScore(int score) {

		this.score = score;
	}
	/**
	 * @param index the index to set
	 */
	public void setIndex(int index) {

		this.index = index;
	}
	
	/**
	 * @return enabled
	 */
	public boolean isEnabled() {
		
		return enabled;
	}
	
	/**
	 * @return index
	 */
	public int getIndex() {

		return index;
	}
	
	/**
	 * @return text
	 */
	public String getText() {

		return text;
	}
}

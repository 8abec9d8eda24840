package com.jalrofen.nutter;

/**
 * A calendar the calendar readers found: its id in the calendar provider, its display name and,
 * from the calendar contract only, the account it belongs to (null from the legacy reader).
 */
public class CalendarRef {

	private final long id;
	private final String name;
	private final String accountName;

	public CalendarRef(long id, String name) {
		this(id, name, null);
	}

	public CalendarRef(long id, String name, String accountName) {
		this.id = id;
		this.name = name;
		this.accountName = accountName;
	}

	public long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getAccountName() {
		return accountName;
	}
}

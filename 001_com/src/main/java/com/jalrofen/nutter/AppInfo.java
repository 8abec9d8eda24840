/*
 * Mutable holder for one app entry: text for name, label, author, version, package, icon URL and
 * download URL, plus a numeric version code, a size and a checksum string. Every setter stores its
 * argument unchanged and every getter returns it, with no checks, so unset strings read as null
 * and unset numbers as 0.
 */
package com.jalrofen.nutter;

public class AppInfo {
	
	private String iconUrl;
	private String packageName;
	private String author;
	private String version;
	private String name;
	private String label;
	private String downloadUrl;
	/**
	 * Stored as an int, so a size above 2,147,483,647 bytes cannot be held.
	 */
	private int sizeBytes;
	/**
	 * Only kept here; nothing in this class compares it with any downloaded data.
	 */
	private String checksum;
	private int versionCode;
	
	public int getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public void setLabel(String label) {
		this.label = label;
	}
	
	public String getLabel() {
		return label;
	}

	public void setSizeBytes(int sizeBytes) {
		this.sizeBytes = sizeBytes;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getSizeBytes() {
		return sizeBytes;
	}

	public void setAuthor(String author) {
		this.author = author;
	}
	
	public String getName() {
		return name;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getAuthor() {
		return author;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}
	
	public String getVersion() {
		return version;
	}
	
	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}
	
	public String getPackageName() {
		return packageName;
	}
	
	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}
	
	public String getIconUrl() {
		return iconUrl;
	}

	public void setChecksum(String checksum) {
		this.checksum = checksum;
	}

	public String getChecksum() {
		return checksum;
	}	
	
	
	
}

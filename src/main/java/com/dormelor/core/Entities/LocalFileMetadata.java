package com.dormelor.core.Entities;

/**
 * Name, MIME type and size in bytes of a file picked on the device.
 */
public class LocalFileMetadata {
	private String mName;
	private String mMimeType;
	private int mSize;

	public String getName() {
		return mName;
	}

	public void setName(String name) {
		this.mName = name;
	}

	public String getMimeType() {
		return mMimeType;
	}

	public void setMimeType(String mimeType) {
		this.mMimeType = mimeType;
	}

	public int getSize() {
		return mSize;
	}

	public void setSize(int size) {
		this.mSize = size;
	}
}

/*
 * Copies the fields of one Dropbox entry into a plain value object, and orders such objects by
 * title, ignoring case.
 */
package com.dormelor.cloud.Entities;

import com.dropbox.client2.DropboxAPI;
import com.dropbox.client2.RESTUtility;

import java.util.Date;

public class CloudFileMetadata implements Comparable<CloudFileMetadata>{

    private String mTitle;
    private Date mModifiedData;
    private String mSize;
    private String mIconLink;
    private String mId;
    private String mMimeType;
    private boolean mIsDirectory;
    private String mPath;

    public CloudFileMetadata(DropboxAPI.Entry aEntry) {

        // The id and the path both take the entry path, so getId and getPath give the same string.
        this.mId = aEntry.path;
        this.mTitle = aEntry.fileName();
        // The entry holds the modified time as text, and RESTUtility parses it into a Date here.
        this.mModifiedData = RESTUtility.parseDate(aEntry.modified);
        this.mSize = aEntry.size;
        this.mIconLink = aEntry.icon;
        this.mMimeType = aEntry.mimeType;
        this.mIsDirectory = aEntry.isDir;
        this.mPath = aEntry.path;
    }

    public String getTitle() {
        return mTitle;
    }

    public Date getModifiedDate() {
        return mModifiedData;
    }

    public String getSize() {
        return mSize;
    }

    public String getIconLink() {
        return mIconLink;
    }

    public String getId() {
        return mId;
    }

    public String getMimeType() {
        return mMimeType;
    }

    public boolean isIsDirectory() {
        return mIsDirectory;
    }

    public String getPath() {
        return mPath;
    }

    @Override
    public String toString() {
        return mTitle;
    }

    @Override
    public int compareTo(CloudFileMetadata another) {

        return mTitle.compareToIgnoreCase(another.getTitle());
    }
}

/*
 * Read-only snapshot of a Dropbox entry. The constructor copies the entry's fields once, and the
 * getters expose them. Instances sort alphabetically by title, ignoring case, and toString returns
 * the title so that lists of them show file names.
 */
package com.dormelor.cloud.Models;

import com.dropbox.client2.DropboxAPI;
import com.dropbox.client2.RESTUtility;

import java.util.Date;

public class CloudFileMetadata implements Comparable<CloudFileMetadata> {

    private String mId;
    private String mTitle;
    private String mSize;
    private Date mModifiedData;
    private String mIconLink;
    private boolean mIsDirectory;
    private String mMimeType;
    private String mPath;

    /**
     * Both the id and the path come from the entry's path. The modified string is parsed into a
     * Date by RESTUtility.
     */
    public CloudFileMetadata(DropboxAPI.Entry dropboxFile) {
        this.mId = dropboxFile.path;
        this.mTitle = dropboxFile.fileName();
        this.mModifiedData = RESTUtility.parseDate(dropboxFile.modified);
        this.mSize = dropboxFile.size;
        this.mIconLink = dropboxFile.icon;
        this.mMimeType = dropboxFile.mimeType;
        this.mIsDirectory = dropboxFile.isDir;
        this.mPath = dropboxFile.path;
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
    public int compareTo(CloudFileMetadata other) {
        // Titles are compared ignoring case, so "apple" sorts before "Banana".
        return this.mTitle.compareToIgnoreCase(other.getTitle());
    }
}

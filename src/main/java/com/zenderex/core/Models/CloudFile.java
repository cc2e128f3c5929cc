/*
 * Describes a document for cloud upload, holding a name, MIME type and raw bytes, and checks it
 * against an allowed type list and a byte limit. Instances built from CloudFileMetadata copy only
 * the title and type, so setBytes must run before isValid can pass.
 */
package com.zenderex.core.Models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.dormelor.cloud.Models.CloudFileMetadata;
import com.zenderex.core.Utility.Enum.CloudFileMetaDataErrors;

import java.util.ArrayList;
import java.util.List;

public class CloudFile{
    /**
     * The limit is 512000 bytes: a file of exactly this length passes, and one byte more fails.
     */
    @JsonIgnore
    private static final long MAX_FILE_UPLOAD_SIZE = 512000;//500KB
    private String mName = "";
    private String mMimeType = "";
    private byte[] mBytes;

    public CloudFile(){}

    public CloudFile(final CloudFileMetadata cloudFileInfo){
        this.mName = cloudFileInfo.getTitle();
        this.mMimeType = cloudFileInfo.getMimeType();
    }


    public String getName() {
        return mName;
    }

    public void setName(String mName) {
        this.mName = mName;
    }

    public String getMimeType() {
        return mMimeType;
    }

    public void setMimeType(String mMimeType) {
        this.mMimeType = mMimeType;
    }

    public byte[] getBytes() {
        return mBytes;
    }

    public void setBytes(byte[] mContent) {
        this.mBytes = mContent;
    }

    /**
     * The type is checked before the size, so an unsupported type is reported even for an
     * oversized file; null bytes are reported as FileSizeTooLarge.
     */
    public CloudFileMetaDataErrors isValid(){
        CloudFileMetaDataErrors errorCode;
        if(mMimeType == null || mMimeType.length() < 1)
            errorCode = CloudFileMetaDataErrors.UnsupportedMimeType;
        else{
            final boolean isSupportedMimeType = getCloudSupportedMimeTypes().contains(mMimeType);
            if(isSupportedMimeType){
                if(mBytes == null || mBytes.length > MAX_FILE_UPLOAD_SIZE){
                    errorCode = CloudFileMetaDataErrors.FileSizeTooLarge;
                }else{
                    errorCode = CloudFileMetaDataErrors.None;
                }
            }else
                errorCode = CloudFileMetaDataErrors.UnsupportedMimeType;
        }
        return errorCode;
    }

    /**
     * Builds a fresh list on each call, holding the six local types plus one cloud-only document
     * type, so callers may change the result freely.
     */
    public static List<String> getCloudSupportedMimeTypes(){
        List<String> mimeTypes = getLocallySupportedMimeType();
        mimeTypes.add("application/vnd.google-apps.document");
        return  mimeTypes;
    }

    /**
     * Returns a new list on each call, so getCloudSupportedMimeTypes can append to it without
     * affecting other callers.
     */
    public static List<String> getLocallySupportedMimeType(){
        List<String> mimeTypes = new ArrayList<String>(5);
        mimeTypes.add("application/pdf");
        mimeTypes.add("text/plain");
        mimeTypes.add("application/msword");
        mimeTypes.add("application/rtf");
        mimeTypes.add("text/rtf");
        mimeTypes.add("application/vnd.openxmlformats-officedocument.wordprocessingml.document");// For MS Word in docx format
        return mimeTypes;
    }
}

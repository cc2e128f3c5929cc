/*
 * Builds the payload for uploading a resume file taken from a cloud provider. The constructor
 * copies the file's name, MIME type and bytes, plus the provider's value. getBytes later turns the
 * raw bytes into a list of unsigned ints. Visibility starts at 0 and changes only through its
 * setter.
 */
package com.dormelor.core.Entities;

import com.dormelor.core.Enum.CloudProviders;

import java.util.ArrayList;
import java.util.List;

public class ResumeUploadData {

    private String mName = "";
    private String mFileName = "";
    private String mContentType = "";
    private byte[] mBytes;
    private int mVisibility = 0;
    private int mProviderId = 0;

    public ResumeUploadData(CloudFile cloudFile, CloudProviders cloudProvider) {

        // For "cv.final.pdf" the index is 8, so mName is "cv.final". ".pdf" gives 0 and "cv" gives
        // -1, and both keep the whole name because the index must be above 0.
        int lastExtensionIndex = cloudFile.getName().lastIndexOf(".");

        mName = lastExtensionIndex > 0 ? cloudFile.getName().substring(0, lastExtensionIndex) : cloudFile.getName();
        mFileName = cloudFile.getName();
        mContentType = cloudFile.getMimeType();
        mBytes = cloudFile.getBytes();
        mProviderId = cloudProvider.getValue();

    }


    public String getName() {
        return mName;
    }


    public void setName(String name) {
        this.mName = name;
    }


    public String getFilename() {
        return mFileName;
    }


    public void setFileName(String fileName) {
        this.mFileName = fileName;
    }


    public List<Integer> getBytes() {

        List<Integer> uploadBytes = new ArrayList<Integer>();

        for (byte b : mBytes) {

            // Masking with 0xFF reads the byte as unsigned, so -1 becomes 255. A new list is built
            // on every call.
            int value = (int)b & 0xFF;
            uploadBytes.add(value);
        }

        return uploadBytes;
    }


    public void setBytes(byte[] bytes) {
        mBytes = bytes;
    }


    public String getContentType() {
        return mContentType;
    }


    public void setContentType(String contentType) {
        this.mContentType = contentType;
    }


    public int getVisibility() {
        return mVisibility;
    }


    public void setVisibility(int visibility) {
        this.mVisibility = visibility;
    }


    public int getProviderId() {
        return mProviderId;
    }


    public void setProviderId(int providerId) {
        this.mProviderId = providerId;
    }

}

package com.zenderex.core.Models;

import com.zenderex.core.Utility.Enum.CloudProviders;

import java.util.ArrayList;
import java.util.List;

/**
 * Upload payload built from a cloud file. The display name is the file name without its last
 * extension.
 */
public class ResumeUploadData
{
	private String mName;
	private String mFileName;
	private String mContentType;
	private int mVisibility;
	private int mProviderId;
	private byte []mBytes;
	
	public ResumeUploadData(CloudFile cloudFile, CloudProviders cloudProvider)
	{
		mName = "";
		mFileName = "";
		mContentType = "";
		mVisibility = 0;
		mProviderId = 0;
		
		// Only a dot after the first character strips an extension: "cv.final.pdf" gives
		// "cv.final", while ".profile" is kept whole.
		int lastDotPosition = cloudFile.getName().lastIndexOf(".");
		
		if(lastDotPosition > 0)
			this.mName = cloudFile.getName().substring(0, lastDotPosition);
		else
			this.mName = cloudFile.getName();
			
		this.mFileName = cloudFile.getName();
		this.mContentType = cloudFile.getMimeType();
		// The array is stored as received, so later changes to the caller's array show up here.
		this.mBytes = cloudFile.getBytes();
		this.mProviderId = cloudProvider.getValue();
	}
	/**
	 * @return the name
	 */
	public String getName() {
		return mName;
	}

	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.mName = name;
	}

	/**
	 * @return the filename
	 */
	public String getFilename() {
		return mFileName;
	}

	/**
	 * @param filename the filename to set
	 */
	public void setFileName(String filename) {
		this.mFileName = filename;
	}

	/**
	 * @return the bytes
	 */
	public List<Integer> getBytes() {
		
		List<Integer> array = new ArrayList<Integer>();
		
		for( byte bite : mBytes)
		{
			int val = bite;
			
			// The mask undoes sign extension; without it, bytes of 0x80 and above would come out
			// negative.
			array.add( val & 0xFF );
		}
		
		return array;
	}

	/**
	 * @param bytes the bytes to set
	 */
	public void setBytes(byte []bytes) {
		this.mBytes = bytes;
	}

	/**
	 * @return the contentType
	 */
	public String getContentType() {
		return mContentType;
	}

	/**
	 * @param contentType the contentType to set
	 */
	public void setContentType(String contentType) {
		this.mContentType = contentType;
	}

	/**
	 * @return the visibility
	 */
	public int getVisibility() {
		return mVisibility;
	}

	/**
	 * @param visibility the visibility to set
	 */
	public void setVisibility(int visibility) {
		this.mVisibility = visibility;
	}
	
	/**
	 * @return the provider identifier
	 */
	public int getProviderId()
	{
		return this.mProviderId;
	}
	
	/**
	 * @param providerId the provider identifier to set
	 */
	public void setProviderId(int providerId)
	{
		this.mProviderId = providerId;
	}
}

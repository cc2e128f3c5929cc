package com.dormelor.core.Entities;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.dormelor.cloud.Entities.CloudFileMetadata;
import com.dormelor.core.Enum.CloudFileMetaDataErrors;

import java.util.ArrayList;
import java.util.List;

public class CloudFile 
{	
	/**
	 * By default we only upload files up to 500KB.
	 */	
	@JsonIgnore
	private static final long MAX_FILE_UPLOAD_SIZE = 500 * 1024;
	
	private String mName = "";
	private String mMimeType = "";
	private byte[] mBytes;
	
	/**
	 * Create a new cloud file metadata.
	 */
	public CloudFile()
	{		
	}
	
	/**
	 * Copies only the title and mime type. Bytes stay null until setBytes, so isValid returns
	 * FileSizeTooLarge before then.
	 */
	public CloudFile(final CloudFileMetadata googleFile)
	{
		mName = googleFile.getTitle();
		mMimeType = googleFile.getMimeType();
	}
	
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
	
	public byte[] getBytes() {
		return mBytes;
	}
	public void setBytes(final byte[] bytes) {
		this.mBytes = bytes;
	}
	
	/**
	 * Validate the mimetype and the size to ensure it can be uploaded.
	 */
	public CloudFileMetaDataErrors isValid()
	{			
		// make sure supported mimetype
		if(mMimeType == null || mMimeType.length() < 1)
			return CloudFileMetaDataErrors.UnsupportedMimeType;
		
		// An exact, case-sensitive match, so "text/plain; charset=utf-8" is rejected.
		boolean isSupportedMimeType = getCloudSupportedMimeTypes().contains(mMimeType);
		if(!isSupportedMimeType)
		{
			return CloudFileMetaDataErrors.UnsupportedMimeType;
		}
		
		// Missing bytes are reported as FileSizeTooLarge, not as a separate error.
		if(mBytes == null || mBytes.length > MAX_FILE_UPLOAD_SIZE)
		{
			return CloudFileMetaDataErrors.FileSizeTooLarge;
		}
		
		return CloudFileMetaDataErrors.None;		
	}
	
	/**
	 * Turns text such as "832 KB" into 851968 bytes. "1.52 GB" gives 1632087572 after rounding.
	 * Any unit other than KB or MB counts as GB. Null, empty, unparsable or unit-less input
	 * returns 0, because the exception is swallowed.
	 */
	public static long parseIntFileSize(String fileSizeWithSpaces)
	{
		int kB = 1024;
		int mB = kB * kB;
		long gB = (long) mB * kB;
		double fileSize = 0;

		if(fileSizeWithSpaces == null || fileSizeWithSpaces.length() < 1)
		{ 
			return (long)fileSize; 
		}
		try
		{					    
			// 123.45 MB, 832 KB, 1.52 GB
			// divide the text at space
			String[] sArray = fileSizeWithSpaces.split(" ");
			if(sArray[1].contains("KB"))
			{
				// Kbytes
				fileSize = Double.parseDouble(sArray[0]) * kB;
			}
			else if(sArray[1].contains("MB"))
			{
				// Mbytes
				fileSize = Double.parseDouble(sArray[0]) * mB;
			}
			else
				// Gbytes
				fileSize = Double.parseDouble(sArray[0]) * gB;
		}
		catch(Exception e)
		{
		}
		return Math.round(fileSize);
	}
	
	private static boolean isValidInteger(String value)
	{
		boolean isValid = false;
		try
		{
			Integer.parseInt(value);
			isValid = true;
		}
		catch(Exception e)
		{ }
		return isValid;
	}	
	
	/**
	 * Get the underlying list of supported mimetypes. Currently uses the locally supported list and adds
	 * Google Docs manually.
	 */
	public static List<String> getCloudSupportedMimeTypes()
	{
		// Each call builds a new list, so adding the Google Docs type never changes what
		// getLocallySupportedMimeType returns.
		List<String> mimeTypes = getLocallySupportedMimeType();
		// Add google docs to it.
		mimeTypes.add("application/vnd.google-apps.document");
		return mimeTypes;		
	}
	
	public static List<String> getLocallySupportedMimeType()
	{
		List<String> mimeTypes = new ArrayList<>(5);
		mimeTypes.add("application/pdf");
		mimeTypes.add("text/plain");
		mimeTypes.add("application/msword");
		mimeTypes.add("application/rtf");
		mimeTypes.add("text/rtf");
		mimeTypes.add("application/vnd.openxmlformats-officedocument.wordprocessingml.document");
		return mimeTypes;		
	}
}

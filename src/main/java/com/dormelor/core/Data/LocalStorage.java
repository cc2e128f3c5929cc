/*
 * Reads a file the user picked through an Android content URI. One method queries the content
 * resolver for the display name, size and MIME type; the other reads the whole content into a byte
 * array. Both are static and use the Activity only to get its content resolver.
 */
package com.dormelor.core.Data;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.OpenableColumns;

import com.dormelor.core.Entities.LocalFileMetadata;
import com.dormelor.framework.Utils.InputStreamConvertor;

import java.io.FileNotFoundException;
import java.io.InputStream;

public class LocalStorage 
{
	/**
	 * The six-argument query with a CancellationSignal was added in API 16, so TargetApi marks
	 * this method for that level.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public static LocalFileMetadata getFileMetaData(Activity context, Uri uri) 
	{
		ContentResolver cR = context.getContentResolver();		
		Cursor cursor = null;
		LocalFileMetadata fileMetaData = new LocalFileMetadata();
		
		// Query the content resolver to get metadata about the file.
		try
	    {
			// A null projection asks for every column. A null cursor or an empty result leaves
			// name and size at LocalFileMetadata's defaults.
			cursor = cR.query(uri, null, null, null, null, null);
		    if (cursor != null && cursor.moveToFirst()) 
		    {
		    	fileMetaData.setName(cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
		    	int sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE);
		    	// A provider may report the size as null, so the size is set only when a value is
		    	// present.
		    	if(!cursor.isNull(sizeIndex)) {
		    		fileMetaData.setSize(cursor.getInt(sizeIndex));
		    	}
		    }
	    }
	    finally
	    {
	        if(cursor != null)
	        {
	        	cursor.close();
	        }
	    }
		// The MIME type comes from the resolver rather than the cursor, so it is set even when the
		// query found no row.
		fileMetaData.setMimeType(cR.getType(uri));
		return fileMetaData;
	}
	
	/**
	 * Returns null when the URI cannot be opened, because FileNotFoundException is caught and
	 * dropped.
	 */
	public static byte[] getByteArray(Activity context, Uri uri)
	{
		byte[] fileBytes = null;
		try 
		{
			ContentResolver cR = context.getContentResolver();
			InputStream fileStream = cR.openInputStream(uri);
			fileBytes = InputStreamConvertor.toBytes(fileStream);
		} 
		catch (FileNotFoundException e) 
		{
		}		
		return fileBytes;
	}	
}

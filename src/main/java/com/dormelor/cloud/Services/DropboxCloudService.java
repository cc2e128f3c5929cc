/*
 * Lists a Dropbox folder and downloads files through the DropboxAPI given at construction, turning
 * entries into CloudFileMetadata. Errors from Dropbox are logged and then returned as an empty
 * list or a null byte array, not thrown.
 */
package com.dormelor.cloud.Services;

import com.dropbox.client2.DropboxAPI;
import com.dropbox.client2.exception.DropboxException;
import com.dormelor.cloud.Entities.CloudFileMetadata;
import com.dormelor.framework.Log.Logger;
import com.dormelor.framework.Utils.InputStreamConvertor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DropboxCloudService implements ICloudService {


    private static String LOG_TAG =  DropboxCloudService.class.getSimpleName();
    private DropboxAPI mDropboxAPI;

    public DropboxCloudService(DropboxAPI aDropboxApi) {
        mDropboxAPI = aDropboxApi;
    }

    @Override
    public List<CloudFileMetadata> getFileMetaData(String aFolderId){

        DropboxAPI.Entry theResult = null;
        List<DropboxAPI.Entry> theEntries;
        List<CloudFileMetadata> theData;
        try {
            // Passing true for the list flag makes the folder's child entries come back in
            // contents. A DropboxException leaves theResult null.
            theResult = mDropboxAPI.metadata(aFolderId, 0, null, true, null);
        } catch (DropboxException ex) {
            Logger.e(LOG_TAG, "Resumes", ex);
        }

        if(theResult != null && theResult.contents != null){

            theEntries = theResult.contents;
            List<CloudFileMetadata> theFolders = new ArrayList<>();
            List<CloudFileMetadata> theFiles = new ArrayList<>();

            for (DropboxAPI.Entry theEntry: theEntries) {

                if(theEntry.isDir){

                    theFolders.add(new CloudFileMetadata(theEntry));

                }else{

                    theFiles.add(new CloudFileMetadata(theEntry));
                }
            }

            // Folders and files are sorted separately and the files are appended after the
            // folders, so entries Docs, b.txt and a.pdf come back as Docs, a.pdf, b.txt.
            Collections.sort(theFolders);
            Collections.sort(theFiles);
            theFolders.addAll(theFiles);
            theData = theFolders;

        }else{

            // A failed call and an entry without contents both give an empty, mutable list, never
            // null.
            theData = new ArrayList<>();

        }

        return theData;
    }

    @Override
    public byte[] getFile(String aFileId) {

        byte[] theResult = null;
        DropboxAPI.DropboxInputStream theFileStream;

       try{

           theFileStream = mDropboxAPI.getFileStream(aFileId, null);

       }catch (DropboxException ex){

           Logger.e(LOG_TAG, "Resumes", ex);
           return theResult;
       }

       // Reached only when the stream opened. InputStreamConvertor reads it into a byte array.
       theResult = InputStreamConvertor.toBytes(theFileStream);

       return theResult;
    }
}

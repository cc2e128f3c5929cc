/*
 * Lists a folder's file metadata and fetches a file's bytes by id.
 */
package com.dormelor.cloud.Services;

import com.dormelor.cloud.Entities.CloudFileMetadata;

import java.util.List;

public interface ICloudService {

    List<CloudFileMetadata> getFileMetaData(String folderId);

    byte[] getFile(String aFileId);
}

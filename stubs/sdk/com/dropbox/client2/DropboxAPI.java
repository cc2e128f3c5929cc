// Stand-in for the Dropbox core SDK v1 DropboxAPI: metadata and downloads of the session's local folder,
// with Dropbox paths ("/" is the folder itself).
package com.dropbox.client2;

import android.webkit.MimeTypeMap;

import com.dropbox.client2.exception.DropboxException;
import com.dropbox.client2.session.Session;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FilterInputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Reads Dropbox paths from the session's local folder rather than from Dropbox's servers, so
 * metadata and downloads need no network and show only local files.
 */
public class DropboxAPI<SESS_T extends Session> {
    private final SESS_T mSession;

    public DropboxAPI(SESS_T session) {
        mSession = session;
    }

    public SESS_T getSession() {
        return mSession;
    }

    /** With list set, a folder's entry holds its children in contents; file limit, hash and rev are not used. */
    public Entry metadata(String path, int fileLimit, String hash, boolean list, String rev) throws DropboxException {
        File file = new File(mSession.getFolder(), path);
        if (!file.exists()) {
            throw new DropboxException("Not found: " + path);
        }
        Entry entry = new Entry(file, path);
        File[] children = file.listFiles();
        if (list && children != null) {
            entry.contents = new ArrayList<>();
            String parent = path.endsWith("/") ? path : path + "/";
            for (File child : children) {
                entry.contents.add(new Entry(child, parent + child.getName()));
            }
        }
        return entry;
    }

    /**
     * The rev argument is ignored, so the current local file is read instead of a named revision.
     */
    public DropboxInputStream getFileStream(String path, String rev) throws DropboxException {
        try {
            return new DropboxInputStream(new FileInputStream(new File(mSession.getFolder(), path)));
        } catch (FileNotFoundException e) {
            throw new DropboxException(e.getMessage());
        }
    }

    public static class Entry {
        public String path;
        public String modified;
        /** Human-readable, as Dropbox gives it: "0 bytes" for folders, else "12.3 KB" or "1.2 MB". */
        public String size;
        public String icon;
        public String mimeType;
        public boolean isDir;
        public List<Entry> contents;

        Entry(File file, String path) {
            this.path = path;
            modified = new SimpleDateFormat(RESTUtility.DATE_FORMAT, Locale.US).format(new Date(file.lastModified()));
            isDir = file.isDirectory();
            if (isDir) {
                size = "0 bytes";
                icon = "folder";
            } else {
                long bytes = file.length();
                size = bytes < 1024 * 1024
                        ? String.format(Locale.US, "%.1f KB", bytes / 1024.0)
                        : String.format(Locale.US, "%.1f MB", bytes / (1024.0 * 1024));
                String name = file.getName();
                // Dropbox's server supplies mimeType and icon; here both follow the file's
                // extension, so an unknown extension gives a null mimeType and the generic icon.
                mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                        name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.US));
                icon = icon(mimeType);
            }
        }

        public String fileName() {
            return path.substring(path.lastIndexOf('/') + 1);
        }

        private static String icon(String mimeType) {
            if ("application/pdf".equals(mimeType)) {
                return "page_white_acrobat";
            }
            if ("text/plain".equals(mimeType)) {
                return "page_white_text";
            }
            if (mimeType != null && mimeType.contains("word")) {
                return "word";
            }
            return "page_white";
        }
    }

    public static class DropboxInputStream extends FilterInputStream {
        DropboxInputStream(InputStream in) {
            super(in);
        }
    }
}

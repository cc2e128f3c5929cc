// Stand-in for the Google Drive file picker: lists the local Drive folder's files of the asked mime types
// and returns the picked one. The folder: default SharedPreferences "driveFolder", else <files dir>/drive.
package com.google.android.gms.drive;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Replaces Drive's picker with a flat list of the local folder's regular files, sorted by name and
 * filtered by the MIME type taken from each extension; tapping one returns its path as a DriveId.
 */
public class OpenFileActivity extends ListActivity {
    static final String EXTRA_MIME_TYPES = "mimeTypes";
    private static final String PREF_FOLDER = "driveFolder";

    private final List<File> mFiles = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        File folder = new File(PreferenceManager.getDefaultSharedPreferences(this)
                .getString(PREF_FOLDER, new File(getFilesDir(), "drive").getPath()));
        List<String> mimeTypes = Arrays.asList(getIntent().getStringArrayExtra(EXTRA_MIME_TYPES));
        List<String> names = new ArrayList<>();
        File[] files = folder.listFiles();
        if (files != null) {
            Arrays.sort(files);
            for (File file : files) {
                if (file.isFile() && mimeTypes.contains(new Metadata(file).getMimeType())) {
                    mFiles.add(file);
                    names.add(file.getName());
                }
            }
        }
        setListAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
    }

    @Override
    protected void onListItemClick(ListView listView, View view, int position, long id) {
        setResult(RESULT_OK, new Intent().putExtra(OpenFileActivityBuilder.EXTRA_RESPONSE_DRIVE_ID,
                new DriveId(mFiles.get(position).getPath())));
        finish();
    }
}

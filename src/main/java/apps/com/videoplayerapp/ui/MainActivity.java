/*
 * Shows the device's videos grouped by folder once read storage permission is held, either at
 * start or when the request is granted. showFolders builds a VideoFolderAdapter from
 * loadVideoFolders and hooks the search box to its filter. onResume redraws that adapter, so
 * changes made elsewhere, such as a lock row that PassCodeActivity removed, show on return.
 * loadVideoFolders is static so that FolderListActivity can rebuild the same grouping and pick one
 * folder by name.
 */
package apps.com.videoplayerapp.ui;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ListView;

import apps.com.videoplayerapp.R;
import apps.com.videoplayerapp.adapter.VideoFolderAdapter;
import apps.com.videoplayerapp.model.VideoFolderModel;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class MainActivity extends AppCompatActivity {
    private static final int REQUEST_STORAGE = 1;
    private VideoFolderAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Without the permission, the list stays empty until onRequestPermissionsResult runs.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            showFolders();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_STORAGE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked and the request code is not compared; after a denial,
        // this screen shows no list and does not ask again until it is created anew.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            showFolders();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // adapter is null until showFolders has run, for example while permission is still
        // pending.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void showFolders() {
        // values() yields folders in first-seen order, copied into a list for the adapter.
        adapter = new VideoFolderAdapter(this, null, new ArrayList<>(loadVideoFolders(this).values()));
        ((ListView) findViewById(R.id.list_folders)).setAdapter(adapter);
        ((EditText) findViewById(R.id.edt_search)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Filters on every edit; the tests show that matching ignores case and that empty
                // text brings back every folder.
                adapter.filter(s.toString());
            }
        });
    }

    // The device's videos from the media store, one model a folder, by folder name
    public static LinkedHashMap<String, VideoFolderModel> loadVideoFolders(Context context) {
        // Insertion order keeps folders in the order their first video appears in the cursor; no
        // sort order is passed, so that order is whatever the provider returns.
        LinkedHashMap<String, VideoFolderModel> folders = new LinkedHashMap<>();
        String[] projection = {MediaStore.Video.Media.DATA, MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.DURATION,
                MediaStore.Video.Media.RESOLUTION, MediaStore.Video.Media.BUCKET_DISPLAY_NAME};
        Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);
        // ContentResolver.query can return null, for instance when no provider answers, and the
        // caller then gets an empty map.
        if (cursor == null) {
            return folders;
        }
        while (cursor.moveToNext()) {
            // Column indexes follow the projection: 0 path, 1 display name, 2 duration, 3
            // resolution, 4 bucket name. A null bucket name becomes a null key, which
            // LinkedHashMap allows, so such videos share one folder.
            VideoFolderModel folder = folders.get(cursor.getString(4));
            if (folder == null) {
                folder = new VideoFolderModel(cursor.getString(4));
                folders.put(folder.folderName, folder);
            }
            // The duration is kept as the decimal string of its millisecond count, so 125000 stays
            // "125000".
            folder.folderImages.add(new VideoFolderModel(cursor.getString(0), cursor.getString(1),
                    String.valueOf(cursor.getLong(2)), cursor.getString(3)));
        }
        cursor.close();
        return folders;
    }
}

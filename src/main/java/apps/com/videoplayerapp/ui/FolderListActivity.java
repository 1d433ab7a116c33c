/*
 * Lists one folder's videos: it reads the folder name from the foldername extra, reloads every
 * folder through MainActivity.loadVideoFolders and gives that folder's video models to a
 * GalleryAdapter in a vertical RecyclerView.
 */
package apps.com.videoplayerapp.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import apps.com.videoplayerapp.R;
import apps.com.videoplayerapp.adapter.GalleryAdapter;

public class FolderListActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_folder_list);
        String folderName = getIntent().getStringExtra("foldername");
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_videos);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The name must match a folder in this fresh load, because get returns null for an unknown
        // or absent name.
        recyclerView.setAdapter(new GalleryAdapter(this, MainActivity.loadVideoFolders(this).get(folderName).folderImages, null));
    }
}

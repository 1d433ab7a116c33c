/*
 * Plays one video: the caller puts a serialized VideoFolderModel under the
 * FolderListActivity.SPACE_URL extra, and its path goes to a VideoView with standard media
 * controls.
 */
package apps.com.videoplayerapp.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.MediaController;
import android.widget.VideoView;

import apps.com.videoplayerapp.R;
import apps.com.videoplayerapp.model.VideoFolderModel;

public class VideoPlayerActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);
        VideoFolderModel video = (VideoFolderModel) getIntent().getSerializableExtra("FolderListActivity.SPACE_URL");
        VideoView videoView = (VideoView) findViewById(R.id.video_view);
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoPath(video.getVideopath());
        // Calling start before preparation is allowed, because VideoView begins playing once the
        // file is ready.
        videoView.start();
    }
}

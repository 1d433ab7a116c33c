/*
 * One class stands for both a folder and a single video. The one-argument constructor makes a
 * folder whose folderImages list MainActivity fills, and the four-argument constructor makes a
 * video read back through getters. It is Serializable so a video can travel in an intent extra to
 * VideoPlayerActivity.
 */
package apps.com.videoplayerapp.model;

import java.io.Serializable;
import java.util.ArrayList;

// A video, or a folder (folderName with its videos in folderImages)
public class VideoFolderModel implements Serializable {
    public String folderName;
    /**
     * Created for both kinds, so a video's list is empty rather than null.
     */
    public ArrayList<VideoFolderModel> folderImages = new ArrayList<>();

    private String videopath;
    private String videoname;
    private String videoduration;
    private String videoresolution;

    public VideoFolderModel(String folderName) {
        this.folderName = folderName;
    }

    /**
     * The folder name stays null for a video; videoduration holds milliseconds as text, as
     * MainActivity builds it.
     */
    public VideoFolderModel(String videopath, String videoname, String videoduration, String videoresolution) {
        this.videopath = videopath;
        this.videoname = videoname;
        this.videoduration = videoduration;
        this.videoresolution = videoresolution;
    }

    public String getVideopath() {
        return videopath;
    }

    // Glide draws the thumbnail from the video file itself
    public String getThumbnails() {
        return videopath;
    }

    public String getLocation() {
        return videopath;
    }

    public String getVideoname() {
        return videoname;
    }

    public String getVideoduration() {
        return videoduration;
    }

    public String getVideoresolution() {
        return videoresolution;
    }
}

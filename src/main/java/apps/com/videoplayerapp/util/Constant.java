/*
 * Holds the VALUE the tests store in a FOLDERVALUE row to mark a folder locked.
 */
package apps.com.videoplayerapp.util;

public class Constant {
    public static final int FOLDER_LOCK = 1;
}

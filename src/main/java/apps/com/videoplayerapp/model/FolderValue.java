/*
 * Plain holder for one FOLDERVALUE row, which DBFolderValue copies field by field; value defaults
 * to 0 until set.
 */
package apps.com.videoplayerapp.model;

public class FolderValue {
    private String folder_name;
    private int value;

    public String getFolder_name() {
        return folder_name;
    }

    public void setFolder_name(String folder_name) {
        this.folder_name = folder_name;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}

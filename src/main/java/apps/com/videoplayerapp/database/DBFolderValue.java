/*
 * Keeps folder lock marks in one SQLite table, FOLDERVALUE, inside videoplayer.db, with one row
 * per insert holding a folder name and an integer value. insert adds a row, selectAll reads
 * matching rows back as FolderValue objects, and deleteById removes matching rows. The tests treat
 * any row for a folder as meaning that folder is locked, so only the presence of a row matters to
 * them.
 */
package apps.com.videoplayerapp.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import apps.com.videoplayerapp.model.FolderValue;

import java.util.ArrayList;
import java.util.List;

public class DBFolderValue extends SQLiteOpenHelper {
    private static final String TABLE = "FOLDERVALUE";

    public DBFolderValue(Context context) {
        // Version 1 means onCreate runs only when the database file is first created.
        super(context, "videoplayer.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The table has no key or unique constraint, so locking the same folder twice stores two
        // rows.
        db.execSQL("CREATE TABLE " + TABLE + " (FOLDERNAME TEXT, VALUE INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * selection should hold exactly one placeholder, because one argument is always bound; for
     * example, the tests pass "FOLDERNAME=?" with "Movies".
     */
    public List<FolderValue> selectAll(boolean distinct, String selection, String arg) {
        List<FolderValue> folderValues = new ArrayList<>();
        Cursor cursor = getReadableDatabase().query(distinct, TABLE, new String[]{"FOLDERNAME", "VALUE"},
                selection, new String[]{arg}, null, null, null, null);
        while (cursor.moveToNext()) {
            FolderValue folderValue = new FolderValue();
            folderValue.setFolder_name(cursor.getString(0));
            folderValue.setValue(cursor.getInt(1));
            folderValues.add(folderValue);
        }
        cursor.close();
        return folderValues;
    }

    /**
     * The table name comes from the caller rather than TABLE, and every row matching where is
     * removed, duplicates included.
     */
    public void deleteById(String table, String where, String arg) {
        getWritableDatabase().delete(table, where, new String[]{arg});
    }

    public void insert(FolderValue folderValue) {
        ContentValues values = new ContentValues();
        values.put("FOLDERNAME", folderValue.getFolder_name());
        values.put("VALUE", folderValue.getValue());
        getWritableDatabase().insert(TABLE, null, values);
    }
}

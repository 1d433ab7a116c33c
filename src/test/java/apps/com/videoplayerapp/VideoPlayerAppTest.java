/*
 * Drives the app's screens under Robolectric against four media store videos, three in Camera and
 * one in Movies, served by MediaStoreProvider. Helpers build activities, run the main looper, read
 * row views and follow the intents each screen starts, so each test takes a user's path through
 * the list, search, lock menu, passcode screen, video list, player and details dialog. Lock state
 * is set directly through DBFolderValue and the passcode through the "passcode" preferences, which
 * PassCodeActivity reads. folderRow fills main and openFolder fills videos, so later helpers need
 * those calls first.
 */
package apps.com.videoplayerapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import apps.com.videoplayerapp.database.DBFolderValue;
import apps.com.videoplayerapp.model.FolderValue;
import apps.com.videoplayerapp.ui.FolderListActivity;
import apps.com.videoplayerapp.ui.MainActivity;
import apps.com.videoplayerapp.ui.PassCodeActivity;
import apps.com.videoplayerapp.ui.VideoPlayerActivity;
import apps.com.videoplayerapp.util.Constant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.ref.WeakReference;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerAppTest {
    private Application app;
    private DBFolderValue db;
    private ActivityController<MainActivity> mainController;
    private MainActivity main;
    private FolderListActivity videos;

    /**
     * The provider is registered before any activity queries it, and permission is granted so
     * MainActivity.onCreate goes straight to showFolders.
     */
    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        db = new DBFolderValue(app);
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // Camera is inserted first, so it leads the LinkedHashMap: row 0 is Camera and row 1 is
        // Movies. Durations in milliseconds cover seconds only, minutes and hours: 5000 is 0:05,
        // 125000 is 2:05, and 3723000 is 3723 s, or 1 h 2 min 3 s.
        addVideo("Camera", "a.mp4", 5000);
        addVideo("Camera", "b.mp4", 125000);
        addVideo("Camera", "c.mp4", 3723000);
        addVideo("Movies", "d.mp4", 60000);
    }

    private void addVideo(String folder, String name, long duration) {
        ContentValues values = new ContentValues();
        // These paths are what the player and the clipboard tests expect back, for example
        // "/sdcard/Movies/d.mp4".
        values.put(MediaStore.Video.Media.DATA, "/sdcard/" + folder + "/" + name);
        values.put(MediaStore.Video.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Video.Media.DURATION, duration);
        values.put(MediaStore.Video.Media.RESOLUTION, "1280x720");
        values.put(MediaStore.Video.Media.BUCKET_DISPLAY_NAME, folder);
        app.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
    }

    /**
     * Stores a lock the way the app is expected to: one row with the folder name and
     * Constant.FOLDER_LOCK. Calling it twice for a folder leaves two rows.
     */
    private void lock(String folder) {
        FolderValue folderValue = new FolderValue();
        folderValue.setFolder_name(folder);
        folderValue.setValue(Constant.FOLDER_LOCK);
        db.insert(folderValue);
    }

    /**
     * Runs the main looper tasks due within the next 100 ms of fake time, so posted work has
     * finished before the assertions.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup takes the activity through create, start and resume until it is visible; the
        // looper is then run.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /**
     * Builds MainActivity only on the first call, so later calls in a test see the same screen and
     * its filter. getChildAt returns null when the list has no row at that position, as it does
     * while permission is denied.
     */
    private View folderRow(int position) {
        if (main == null) {
            main = (mainController = Robolectric.buildActivity(MainActivity.class).setup()).get();
        }
        idle();
        return ((ListView) main.findViewById(R.id.list_folders)).getChildAt(position);
    }

    private Intent nextStarted(Activity activity, Class<?> expected) {
        // Takes and removes the next intent the activity recorded as started, so each call
        // consumes one; Robolectric records intents without launching the activities.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Only suits unlocked folders, because a locked folder starts PassCodeActivity instead of the
     * list.
     */
    private RecyclerView openFolder(int position) {
        folderRow(position).performClick();
        videos = start(FolderListActivity.class, nextStarted(main, FolderListActivity.class));
        return videos.findViewById(R.id.recycler_videos);
    }

    // Taps the row's ⋮ and returns the list of the menu it pops up
    private ListView menu(View row) {
        row.findViewById(R.id.img_more).performClick();
        idle();
        // The popup's content view is the menu's ListView, so its items are clicked by position.
        return (ListView) shadowOf(app).getLatestPopupWindow().getContentView();
    }

    private static String title(ListView menu) {
        return ((MenuItem) menu.getAdapter().getItem(0)).getTitle().toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Gives the resource id the row's drawable was created from, which is compared with the plain
     * and lock folder icons.
     */
    private static int icon(View row) {
        return shadowOf(((ImageView) row.findViewById(R.id.imgSelector)).getDrawable()).getCreatedFromResId();
    }

    /**
     * The click runs check at once, so a toast or an intent is ready as soon as this returns.
     */
    private static void enter(PassCodeActivity passCode, String code) {
        ((EditText) passCode.findViewById(R.id.edt_passcode)).setText(code);
        passCode.findViewById(R.id.btn_ok).performClick();
    }

    /**
     * lock runs before folderRow first creates MainActivity, so the row is already stored when the
     * rows are drawn; "Videos 3" counts Camera's three inserted videos.
     */
    @Test
    public void foldersShowNameCountAndLockIcon() {
        lock("Movies");
        assertEquals("Camera", text(folderRow(0), R.id.txtFolderName));
        assertEquals("Videos 3", text(folderRow(0), R.id.txtFoldersize));
        assertEquals(R.drawable.ic_folder_black_24dp, icon(folderRow(0)));
        assertEquals("Movies", text(folderRow(1), R.id.txtFolderName));
        assertEquals("Videos 1", text(folderRow(1), R.id.txtFoldersize));
        assertEquals(R.drawable.ic_folder_lock_black_24dp, icon(folderRow(1)));
    }

    /**
     * Denying permission makes onCreate request it instead of listing, so row 0 is null. The test
     * then feeds a grant (0 is PackageManager.PERMISSION_GRANTED, and 1 matches REQUEST_STORAGE)
     * into onRequestPermissionsResult, after which the folders appear.
     */
    @Test
    public void foldersWaitForStoragePermission() {
        shadowOf(app).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        assertNull(folderRow(0));
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        main.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{0});
        assertEquals("Camera", text(folderRow(0), R.id.txtFolderName));
    }

    /**
     * "MOV" matching "Movies" shows that the filter ignores case, and after filtering, row 0 is
     * Movies; clearing the text restores both folders.
     */
    @Test
    public void searchFiltersFoldersAndEmptyTextShowsAll() {
        folderRow(0);
        EditText search = main.findViewById(R.id.edt_search);
        ListView list = main.findViewById(R.id.list_folders);
        search.setText("MOV");
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Movies", text(folderRow(0), R.id.txtFolderName));
        search.setText("");
        assertEquals(2, list.getAdapter().getCount());
    }

    /**
     * Movies has no lock row, so the tap goes straight to the list, passing the name under
     * foldername, the extra FolderListActivity reads.
     */
    @Test
    public void tappingUnlockedFolderOpensItsVideoList() {
        folderRow(1).performClick();
        assertEquals("Movies", nextStarted(main, FolderListActivity.class).getStringExtra("foldername"));
    }

    /**
     * Locking from the menu writes a row for the tapped folder only and switches its icon. The
     * menu is reopened to check that a fresh popup now offers "Unlock Folder".
     */
    @Test
    public void lockStoresRowTurnsIconAndRetitlesMenu() {
        ListView menu = menu(folderRow(1));
        assertEquals("Lock Folder", title(menu));
        menu.performItemClick(null, 0, 0);
        assertEquals(1, db.selectAll(false, "FOLDERNAME=?", "Movies").size());
        assertEquals(0, db.selectAll(false, "FOLDERNAME=?", "Camera").size());
        assertEquals(R.drawable.ic_folder_lock_black_24dp, icon(folderRow(1)));
        assertEquals("Unlock Folder", title(menu(folderRow(1))));
    }

    /**
     * Walks all three branches of PassCodeActivity.check. Empty input toasts, a wrong code toasts,
     * starts nothing and leaves the screen open, and the stored 1234 opens Movies and finishes.
     * commit stores the code synchronously before the tap.
     */
    @Test
    public void lockedFolderOpensOnlyWithTheRightPasscode() {
        lock("Movies");
        app.getSharedPreferences("passcode", Context.MODE_PRIVATE).edit().putString("passcode", "1234").commit();
        folderRow(1).performClick();
        Intent intent = nextStarted(main, PassCodeActivity.class);
        assertTrue(intent.getBooleanExtra("isFolder", false));
        PassCodeActivity passCode = start(PassCodeActivity.class, intent);
        enter(passCode, "");
        assertEquals("Enter the passcode", ShadowToast.getTextOfLatestToast());
        enter(passCode, "9999");
        assertEquals("Wrong passcode", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(passCode).getNextStartedActivity());
        assertFalse(passCode.isFinishing());
        enter(passCode, "1234");
        assertEquals("Movies", nextStarted(passCode, FolderListActivity.class).getStringExtra("foldername"));
        assertTrue(passCode.isFinishing());
    }

    /**
     * Unlocking keeps the row until PassCodeActivity accepts a code. With no code stored, 4321
     * becomes the passcode, and the intent without isFolder deletes the Movies row and starts
     * nothing. pause followed by resume triggers onResume's redraw, so the plain icon returns and
     * a tap now opens the list directly.
     */
    @Test
    public void unlockDeletesRowAfterStoringFirstPasscode() {
        lock("Movies");
        ListView menu = menu(folderRow(1));
        assertEquals("Unlock Folder", title(menu));
        menu.performItemClick(null, 0, 0);
        assertEquals(1, db.selectAll(false, "FOLDERNAME=?", "Movies").size());
        Intent intent = nextStarted(main, PassCodeActivity.class);
        assertEquals("Movies", intent.getStringExtra("name"));
        PassCodeActivity passCode = start(PassCodeActivity.class, intent);
        enter(passCode, "4321");
        assertEquals("4321", app.getSharedPreferences("passcode", Context.MODE_PRIVATE).getString("passcode", null));
        assertEquals(0, db.selectAll(false, "FOLDERNAME=?", "Movies").size());
        assertNull(shadowOf(passCode).getNextStartedActivity());
        assertTrue(passCode.isFinishing());
        mainController.pause().resume();
        assertEquals(R.drawable.ic_folder_black_24dp, icon(folderRow(1)));
        folderRow(1).performClick();
        nextStarted(main, FolderListActivity.class);
    }

    /**
     * Camera's videos appear in insert order, and durations show as mm:ss below an hour and
     * hh:mm:ss at 3723000 ms. Each row's progress view is then polled with real 10 ms sleeps
     * between looper idles, so that work outside the main looper can finish. 100 passes cap the
     * wait near one second.
     */
    @Test
    public void videoListShowsNameFormattedDurationAndResolution() throws InterruptedException {
        RecyclerView list = openFolder(0);
        assertEquals("a.mp4", text(list.getChildAt(0), R.id.single_nametext));
        assertEquals("00:05", text(list.getChildAt(0), R.id.single_timetext));
        assertEquals("02:05", text(list.getChildAt(1), R.id.single_timetext));
        assertEquals("01:02:03", text(list.getChildAt(2), R.id.single_timetext));
        assertEquals("1280x720", text(list.getChildAt(2), R.id.single_resotext));
        for (int row = 0; row < 3; row++) {
            View progress = list.getChildAt(row).findViewById(R.id.progress);
            for (int wait = 0; wait < 100 && progress.getVisibility() != View.GONE; wait++) {
                Thread.sleep(10);
                idle();
            }
            assertEquals(View.GONE, progress.getVisibility());
        }
    }

    /**
     * Movies holds only d.mp4, so the player must receive that path from the model serialized into
     * its intent.
     */
    @Test
    public void tappingVideoPlaysItsPath() {
        openFolder(1).getChildAt(0).findViewById(R.id.cardclick).performClick();
        VideoPlayerActivity player = start(VideoPlayerActivity.class, nextStarted(videos, VideoPlayerActivity.class));
        assertEquals("/sdcard/Movies/d.mp4", shadowOf((VideoView) player.findViewById(R.id.video_view)).getVideoPath());
    }

    /**
     * b.mp4 lasts 125000 ms and shows here as 00:02:05 with an hours field, unlike the 02:05 in
     * its list row. The popup must anchor on that row's img_more, read through its private mAnchor
     * weak reference. Tapping the location then copies the path and shows a toast.
     */
    @Test
    public void detailsDialogShowsFieldsAndCopiesLocation() {
        View row = openFolder(0).getChildAt(1);
        ListView menu = menu(row);
        WeakReference<?> anchor = ReflectionHelpers.getField(shadowOf(app).getLatestPopupWindow(), "mAnchor");
        assertEquals(row.findViewById(R.id.img_more), anchor.get());
        menu.performItemClick(null, 0, 0);
        View alert = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("b.mp4", text(alert, R.id.tv_file_name));
        assertEquals("1280x720", text(alert, R.id.tv_resolution));
        assertEquals("00:02:05", text(alert, R.id.tv_length));
        alert.findViewById(R.id.tv_location).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("/sdcard/Camera/b.mp4", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Copy Path Successfully!", ShadowToast.getTextOfLatestToast());
    }
}

/*
 * Lists video folders through a BaseAdapter and lets the user filter them by name and lock them.
 * In mode 1 (a non-null model list) each row shows the folder name and its video count. A folder
 * counts as locked when the DBFolderValue table has a row with its name, and that lookup picks the
 * icon, where a tap goes and the popup title. Tapping an unlocked folder opens FolderListActivity
 * and may show an interstitial ad, while a locked one goes to PassCodeActivity first. filter
 * rebuilds the shown list from a snapshot taken in the constructor.
 */
package apps.com.videoplayerapp.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.PopupMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import apps.com.videoplayerapp.R;
import apps.com.videoplayerapp.database.DBFolderValue;
import apps.com.videoplayerapp.model.FolderValue;
import apps.com.videoplayerapp.model.VideoFolderModel;
import apps.com.videoplayerapp.ui.FolderListActivity;
import apps.com.videoplayerapp.ui.PassCodeActivity;
import apps.com.videoplayerapp.util.Constant;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class VideoFolderAdapter extends BaseAdapter {
    Context context;
    Activity activity;
    /**
     * String list used only for the count in mode 0; the constructor replaces the fresh list with
     * the caller's.
     */
    private ArrayList<String> mList;
    private LayoutInflater mInflater;
    /**
     * 0 when built without folder models, 1 otherwise; only mode 1 binds row content.
     */
    private int mode = 1;
    /**
     * This is the caller's list itself; filter clears and refills it, so the caller sees the
     * filtered contents too.
     */
    private ArrayList<VideoFolderModel> videoFolderModels;
    /**
     * Copy of the models taken at construction; filter always draws from it, so folders dropped by
     * one query come back with the next.
     */
    private ArrayList<VideoFolderModel> searchList;

    InterstitialAd interstitialAd;
    DBFolderValue dbFolderValue;

    public VideoFolderAdapter(Context context, ArrayList<String> list, ArrayList<VideoFolderModel> videoFolderModels) {
        mInflater = LayoutInflater.from(context);
        this.context = context;
        mList = new ArrayList<>();
        mList = list;

        this.videoFolderModels = videoFolderModels;
        searchList = new ArrayList<>();
        if (videoFolderModels != null)
            searchList.addAll(videoFolderModels);
        // Database helper queried on each bind and each popup opening to test a folder's lock
        // state.
        dbFolderValue = new DBFolderValue(context);

        if (videoFolderModels == null)
            mode = 0;
        else
            mode = 1;

        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(context.getString(R.string.interstitial_full_screen));
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public int getCount() {
        // Mode 1 counts the current, possibly filtered, models; mode 0 falls through to the size
        // of mList.
        switch (mode) {
            case 1:
                return videoFolderModels.size();

        }
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself (boxed), not the folder model.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row inflates the layout and stores its view lookups in the tag; a recycled row
        // reads them back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();

            // Inflating with a null root means the layout_ attributes of the item's root view are
            // not applied against the parent.
            convertView = mInflater.inflate(R.layout.item_videofolder, null);
            holder.imageView = (ImageView) convertView.findViewById(R.id.imgSelector);
            holder.txtFolderName = (TextView) convertView.findViewById(R.id.txtFolderName);
            holder.txtFoldersize = (TextView) convertView.findViewById(R.id.txtFoldersize);
            holder.img_more = (ImageView) convertView.findViewById(R.id.img_more);
            holder.ll_main = (LinearLayout) convertView.findViewById(R.id.ll_main);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (mode != 0) {
            final ViewHolder finalHolder = holder;
            // Content binding is posted to the calling thread's Handler and runs after getView
            // returns; the listeners are reset on every bind, so a recycled view acts for its new
            // position.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    VideoFolderModel videoFolderModel = videoFolderModels.get(position);
                    final String strName = videoFolderModel.folderName;
                    finalHolder.txtFolderName.setText(strName);
                    finalHolder.txtFoldersize.setText("Videos " + videoFolderModel.folderImages.size());
                    // Any DB row whose FOLDERNAME matches means the folder is locked; this result
                    // is reused by the row click listener, so a tap acts on the lock state read at
                    // bind time.
                    final List finalFolderValueArrayList = dbFolderValue.selectAll(false, "FOLDERNAME=?", strName);
                    if (finalFolderValueArrayList.size() != 0) {
                        finalHolder.imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_folder_lock_black_24dp));
                    } else {
                        finalHolder.imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_folder_black_24dp));
                    }
                    finalHolder.ll_main.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            if (finalFolderValueArrayList.size() != 0) {
                                // Locked folder: PassCodeActivity receives isFolder true and the
                                // folder name taken from the row text.
                                Intent intent = new Intent(context, PassCodeActivity.class);
                                intent.putExtra("isFolder",true);
                                intent.putExtra("name",finalHolder.txtFolderName.getText().toString());
                                context.startActivity(intent);

                            } else {
                                // Unlocked folder: opens the folder list first, then shows the
                                // interstitial only if it has finished loading.
                                context.startActivity(new Intent(context, FolderListActivity.class).putExtra("foldername", finalHolder.txtFolderName.getText().toString()));
                                if (interstitialAd.isLoaded()) {
                                    interstitialAd.show();
                                }

                            }

                        }
                    });
                    finalHolder.img_more.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //creating a popup menu
                            PopupMenu popup = new PopupMenu(context, finalHolder.img_more);
                            //inflating menu from xml resource
                            popup.getMenuInflater().inflate(R.menu.poupup_menu_main, popup.getMenu());
                            // Lock state is queried again when the menu opens, so the first item's
                            // title matches the database at that moment rather than at bind time.
                            final List finalFolderValueArrayList1 = dbFolderValue.selectAll(false, "FOLDERNAME=?", strName);
                            if (finalFolderValueArrayList1.size() != 0) {
                                popup.getMenu().getItem(0).setTitle("Unlock Folder");
                            } else {
                                popup.getMenu().getItem(0).setTitle("Lock Folder");
                            }
                            //adding click listener
                            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                                @Override
                                public boolean onMenuItemClick(MenuItem item) {

                                    switch (item.getItemId()) {
                                        case R.id.action_lock:
                                            // Locked: switches the icon to the unlocked one and
                                            // starts PassCodeActivity with only the name and no
                                            // isFolder extra; the DB row is not removed here.
                                            if (finalFolderValueArrayList1.size() != 0) {
                                                finalHolder.imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_folder_black_24dp));
                                                item.setTitle("lock Folder");

                                                Intent intent = new Intent(context, PassCodeActivity.class);
                                                intent.putExtra("name", strName);
                                                context.startActivity(intent);

                                            } else {
                                                finalHolder.imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_folder_lock_black_24dp));
                                                item.setTitle("Unlock Folder");
                                                // Unlocked: stores a FolderValue with
                                                // Constant.FOLDER_LOCK for this name, then
                                                // notifyDataSetChanged redraws the rows so each
                                                // getView reads the new lock state.
                                                FolderValue folderValue = new FolderValue();
                                                folderValue.setFolder_name(strName);
                                                folderValue.setValue(Constant.FOLDER_LOCK);
                                                dbFolderValue.insert(folderValue);
                                                notifyDataSetChanged();
                                            }
                                            break;
                                    }
                                    return true;
                                }
                            });
                            //displaying the popup
                            popup.show();

                        }
                    });
                }
            });
        }
        // The icon's tag is refreshed to the current position on every call, in every mode.
        holder.imageView.setTag(position);
        return convertView;
    }

    // Filters the folders by name
    public void filter(String charText) {
        // Matching is a case-insensitive substring test in the default locale. Example: for
        // folders Camera and Movies, the query CAM lowers to cam, so only Camera is kept; an empty
        // query restores every folder from searchList. This clears videoFolderModels, so it needs
        // mode 1.
        charText = charText.toLowerCase(Locale.getDefault());
        videoFolderModels.clear();
        if (charText.length() == 0) {
            videoFolderModels.addAll(searchList);
        } else {
            for (VideoFolderModel wp : searchList) {
                if (wp.folderName.toLowerCase(Locale.getDefault()).contains(charText)) {
                    videoFolderModels.add(wp);
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Cached view lookups for one row, stored as that row's tag.
     */
    private class ViewHolder {
        ImageView img_more;
        ImageView imageView;
        TextView txtFolderName;
        TextView txtFoldersize;
        LinearLayout ll_main;
    }
}

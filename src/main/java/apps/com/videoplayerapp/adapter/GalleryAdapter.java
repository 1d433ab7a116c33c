/*
 * Shows a list of videos in a RecyclerView, one card per VideoFolderModel, with a Glide thumbnail,
 * the name, the resolution and a formatted duration. onCreateViewHolder inflates the card, and
 * onBindViewHolder posts the real binding to a Handler, where it fills the views and attaches
 * listeners for that row's position. Tapping a card starts VideoPlayerActivity with the row's
 * model. The overflow icon opens a popup whose detail item shows a dialog with name, location,
 * resolution and length, and tapping the location copies it to the clipboard. The view fields on
 * the adapter are shared by every row and are overwritten on each bind.
 */
package apps.com.videoplayerapp.adapter;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import apps.com.videoplayerapp.R;
import apps.com.videoplayerapp.model.VideoFolderModel;
import apps.com.videoplayerapp.ui.VideoPlayerActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

public class GalleryAdapter extends
        RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Backing list; the constructor replaces this empty list with the caller's list, so the item
     * count and each row's data follow that list.
     */
    List<VideoFolderModel> dataset = new ArrayList<VideoFolderModel>();
    /**
     * Per-position activated flags; a position with no entry reads as false when a row is bound.
     */
    private SparseBooleanArray selectedItems;
    Context context;

    /**
     * These view fields belong to the adapter, not to a holder: every new holder and every bind
     * overwrites them, so they point at whichever row touched them last.
     */
    CardView cardclick;
    public ImageView img_more;
    public ImageView single_imageview;
    TextView single_nametext, single_timetext, single_resotext;
    ProgressBar mProgress;

    /**
     * Interstitial created and loaded once per adapter, in the constructor.
     */
    InterstitialAd interstitialAd;

    /**
     * Keeps the caller's list by reference, so the caller's later changes show up after a notify
     * call; the ad request starts here with the unit id from resources.
     */
    public GalleryAdapter(Context context, ArrayList<VideoFolderModel> dataset, Object o) {
        selectedItems = new SparseBooleanArray();
        this.context = context;
        this.dataset = dataset;
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(context.getString(R.string.interstitial_full_screen));
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    // Create new views (invoked by the layout manager)
    @Override
    public GalleryAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent,
                                                          int viewType) {
        // create a new view
        View itemLayoutView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.single_member_fragment, parent, false);
        return new MyViewHolder(itemLayoutView);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Binding runs as a message posted to the Looper of the thread that calls
        // onBindViewHolder, so the views are filled after this method returns. Position is
        // captured as final, so the listeners set below keep the position of this bind.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                // Views are looked up again from holder.itemView on every bind, so the row being
                // bound is the one filled even though the adapter fields are shared. img_more and
                // mProgress are held in finals for use by the listeners.
                cardclick = (CardView) holder.itemView.findViewById(R.id.cardclick);
                final ImageView img_more = (ImageView) holder.itemView.findViewById(R.id.img_more);
                single_imageview = (ImageView) holder.itemView.findViewById(R.id.single_imageview);
                single_nametext = (TextView) holder.itemView.findViewById(R.id.single_nametext);
                single_timetext = (TextView) holder.itemView.findViewById(R.id.single_timetext);
                single_resotext = (TextView) holder.itemView.findViewById(R.id.single_resotext);
                final ProgressBar mProgress = (ProgressBar) holder.itemView.findViewById(R.id.progress);

                // Activated state comes from selectedItems keyed by adapter position, defaulting
                // to false.
                holder.itemView.setActivated(selectedItems.get(position, false));
                // Loads the model's thumbnail source, cropped to fill the view, showing black
                // until it arrives and then cross-fading in.
                Glide.with(context)
                        .load(dataset.get(position).getThumbnails())
                        .centerCrop()
                        .placeholder(new ColorDrawable(Color.BLACK))
                        .crossFade()
                        .listener(new RequestListener<String, GlideDrawable>() {
                            // Both callbacks hide the row's progress bar, whether the load fails
                            // or succeeds; returning false leaves Glide to handle the result as
                            // usual, setting the image or the error state.
                            @Override
                            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                                mProgress.setVisibility(View.GONE);
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                mProgress.setVisibility(View.GONE);
                                return false;
                            }
                        })
                        .into(single_imageview);
                Log.e("duration", "" + dataset.get(position).getVideopath());

                // The stored duration is a millisecond count held as a string; integer division
                // drops the sub-second part, and a non-numeric string makes parseInt throw.
                // Example: "3725000" gives 3725 s, so hrs 1, mins (3725 - 3600) / 60 = 2, secs
                // 3725 - 3720 = 5.
                long seconds = Integer.parseInt(dataset.get(position).getVideoduration()) / 1000;
                long hrs = seconds / 3600;
                long mins = (seconds - hrs * 3600) / 60;
                long secs = seconds - (hrs * 3600 + mins * 60);

                // Hours appear only when non-zero: 3725 s shows 01:02:05, 65 s shows 01:05, and 42
                // s shows 00:42.
                if (hrs == 0) {
                    if (mins == 0) {
                        single_timetext.setText(String.format("00:%02d", secs));
                    } else {
                        single_timetext.setText(String.format("%02d:%02d", mins, secs));
                    }
                } else {
                    single_timetext.setText(String.format("%02d:%02d:%02d", hrs, mins, secs));
                }

                single_nametext.setText(dataset.get(position).getVideoname());
                single_resotext.setText(dataset.get(position).getVideoresolution());
                // Tapping the card opens the player for this row's model, passed under the
                // FolderListActivity.SPACE_URL key with the FolderListActivity.SPACE_BOOLEAN flag
                // set to false.
                cardclick.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context,VideoPlayerActivity.class);
                        intent.putExtra("FolderListActivity.SPACE_URL",dataset.get(position));
                        intent.putExtra("FolderListActivity.SPACE_BOOLEAN",false);
                        context.startActivity(intent);
                    }
                });
                img_more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The popup is anchored to this row's overflow icon; its menu comes from
                        // poupup_menu_video_list, and only action_detail is handled.
                        PopupMenu popup = new PopupMenu(context, img_more);
                        //inflating menu from xml resource
                        popup.getMenuInflater().inflate(R.menu.poupup_menu_video_list, popup.getMenu());
                        //adding click listener
                        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(final MenuItem item) {
                                switch (item.getItemId()) {
                                    case R.id.action_detail:
                                        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                        // The dialog's inflater comes from the context cast to
                                        // Activity, so the adapter must be built with an Activity
                                        // context or this throws ClassCastException.
                                        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                                        View alert = inflater.inflate(R.layout.alert_dialog, null);
                                        builder.setView(alert);
                                        TextView tv_file_name = (TextView) alert.findViewById(R.id.tv_file_name);
                                        tv_file_name.setText(dataset.get(position).getVideoname());

                                        final TextView tv_file_location = (TextView) alert.findViewById(R.id.tv_location);
                                        tv_file_location.setText(dataset.get(position).getLocation());
                                        TextView tv_file_resolution = (TextView) alert.findViewById(R.id.tv_resolution);
                                        tv_file_resolution.setText(dataset.get(position).getVideoresolution());
                                        TextView tv_file_length = (TextView) alert.findViewById(R.id.tv_length);
                                        // Unlike the row, the dialog always prints hours, so 65 s
                                        // becomes 00:01:05; hrs, mins and secs are the finals
                                        // computed during the bind.
                                        tv_file_length.setText(String.format("%02d:%02d:%02d", hrs, mins, secs));

                                        // Tapping the location copies the full path to the
                                        // clipboard as plain text and confirms with a toast.
                                        tv_file_location.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                                                ClipData clip = ClipData.newPlainText("Copied Text", dataset.get(position).getLocation());
                                                clipboard.setPrimaryClip(clip);
                                                Toast.makeText(context, "Copy Path Successfully!", Toast.LENGTH_SHORT).show();
                                            }
                                        });

                                        // The OK handler does nothing itself; clicking an
                                        // AlertDialog button dismisses the dialog by default.
                                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {

                                            }
                                        });
                                        builder.create();
                                        builder.show();
                                        break;
                                }
                                // Returns true for any item, so the popup treats every click as
                                // handled.
                                return true;
                            }
                        });

                        popup.show();
                    }
                });
            }
        });


    }

    // inner class to hold a reference to each item of RecyclerView
    public class MyViewHolder extends RecyclerView.ViewHolder {


        /**
         * These lookups write into the outer adapter's fields, not the holder, and the holder
         * keeps no references of its own; onBindViewHolder finds the views again from itemView.
         */
        public MyViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            cardclick = (CardView) itemLayoutView.findViewById(R.id.cardclick);
            single_imageview = (ImageView) itemLayoutView.findViewById(R.id.single_imageview);
            img_more = (ImageView) itemLayoutView.findViewById(R.id.img_more);
            single_nametext = (TextView) itemLayoutView.findViewById(R.id.single_nametext);
            single_timetext = (TextView) itemLayoutView.findViewById(R.id.single_timetext);
            single_resotext = (TextView) itemLayoutView.findViewById(R.id.single_resotext);
            mProgress = (ProgressBar) itemLayoutView.findViewById(R.id.progress);
        }
    }

    @Override
    public int getItemCount() {
        // The count follows the live size of the caller's list.
        return dataset.size();
    }
}

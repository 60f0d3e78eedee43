/*
 * Feeds a RecyclerView with video rows and native banner ad rows; a null entry in the list marks
 * an ad slot. Each video row shows a name, a size in MB or GB, the extension, a modified date and
 * a thumbnail. Every bind sends a local INTENT_SEND broadcast with that row's position, URI and
 * the list. Taps on a row's controls go through onClick, which finds the row from the tag its
 * holder set in onBind. From there onClick toggles mute, starts the floating player service, or
 * opens a menu to share, rename, delete or play the file. Renaming and deleting change the file on
 * disk first, and update the list and rows only once that succeeds.
 */
package com.example.mediaplayer.app.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.FileProvider;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.example.mediaplayer.app.R;
import com.example.mediaplayer.app.activity.Main2Activity;
import com.example.mediaplayer.app.activity.PlayScreenActivity;
import com.example.mediaplayer.app.fragment.AutoPlayVideoFragment;
import com.example.mediaplayer.app.model.ModelPojo;
import com.example.mediaplayer.app.service.HomeScreenService;
import com.example.mediaplayer.app.utility.Common;
import com.example.mediaplayer.app.utility.ExoPlayerRecyclerView;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.google.android.exoplayer2.ExoPlayer;

import java.io.File;
import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.List;

public class SampleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    public Activity activity;
    public static int videoDuration; //duration will be changed on scrooling
    /**
     * Static index used for the floating player; binding points it to the row before the last
     * bound one, or 0, and a tap on a row's control to that row.
     */
    public static int position1;
    Common common = new Common();
    public MyViewHolder myViewHolder;
    private PopupWindow popupWindow;
    private View popupView;
    private List<ModelPojo> list = null;
    private ModelPojo modelPojo;
    private Context context;
    private AutoPlayVideoFragment autoPlayVideoFragment;
    private int mCurrentPosition;
    private int getposition;
    /**
     * Counter that lets the icon-refresh loop in onBindViewHolder run only on the first bind.
     */
    private int firstTime1 = 0;
    private ExoPlayer player;
    private Handler mHandler = new Handler();
    private RelativeLayout relativeLayout;
    private EditText editText;
    private String videoname;
    private String filepath;

    private static final int SELF_LIST = 0;
    private static final int NATIVE_ADD_ITEM = 1;
    private int duration;


    /**
     * A null entry marks an ad slot, so callers put null into the list where a native banner ad
     * should appear; getItemCount counts these slots too.
     */
    @Override
    public int getItemViewType(int position) {

        if(list.get(position) == null) {
            return NATIVE_ADD_ITEM;
        }
        return SELF_LIST;
    }

    public SampleAdapter(List<ModelPojo> list, FragmentActivity activity, AutoPlayVideoFragment autoPlayVideoFragment, Context context) {

        this.list = list;
        this.autoPlayVideoFragment = autoPlayVideoFragment;
        this.context = context;
        this.activity = activity;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Ad rows get their own holder, which requests a fresh ad each time one is created.
        if(viewType == NATIVE_ADD_ITEM){
            View view = LayoutInflater.from(context).inflate(R.layout.nativebanneradlayout, parent, false);
            return new FacebookAds(view);
        }

        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.single_card, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {

        // Ad rows need no binding here; their holder fills itself when its ad loads.
        if (getItemViewType(position) != NATIVE_ADD_ITEM) {
            // Keeps the last bound holder; onClick overwrites it with the tapped row before
            // acting.
            myViewHolder = (MyViewHolder) holder;

        myViewHolder.cover.setVisibility(View.VISIBLE);
            getposition = position;
            String videoPath = list.get(position).getUri();
            // position1 and videoDuration follow the row before this one: binding row 5 stores row
            // 4's index and duration, and binding row 0 stores row 0's. Both are static, so every
            // adapter instance shares them.
            if (position > 0) {
                videoDuration = Integer.parseInt(list.get(myViewHolder.getAdapterPosition() - 1).getDuration());
                position1 = myViewHolder.getAdapterPosition() - 1;
            } else {
                videoDuration = Integer.parseInt(list.get(myViewHolder.getAdapterPosition()).getDuration());
                position1 = myViewHolder.getAdapterPosition();
            }
            // Text after the last dot: '/movies/a.b.mp4' gives 'mp4'. With no dot, lastIndexOf
            // returns -1 and the whole path is shown.
            String extension = videoPath.substring(videoPath.lastIndexOf(".") + 1);
            System.out.println("Extension is :" + extension);
            myViewHolder.tv.setText(list.get(position).getName());
            modelPojo = list.get(position);
            // Drops the last four characters, so 'clip.mp4' shows as 'clip'; a name shorter than
            // four characters makes substring throw.
            myViewHolder.tv.setText(modelPojo.getName().substring(0, modelPojo.getName().length() - 4));

            // The size is read as megabytes: 512 shows '512 MB', 2048 is divided by 1024 and shows
            // '2 GB', and 1536.5 shows '1.5 GB' under the two-decimal pattern.
            if (Double.valueOf(modelPojo.getSize()) < 1024) {
                myViewHolder.text_size.setText(new DecimalFormat("##.##").format(Double.valueOf(modelPojo.getSize())) + " MB");
            } else {
                myViewHolder.text_size.setText(new DecimalFormat("##.##").format(Double.valueOf(modelPojo.getSize()) / 1024) + " GB");
            }
            myViewHolder.text_extension.setText(extension);
            myViewHolder.text_modified_date.setText(modelPojo.getLastmodifieddate());

            RequestOptions requestOptions = new RequestOptions()
                    .frame(1000000);

            Glide.with(context).asBitmap().load(Uri.fromFile(new File(list.get(position).getUri())))
                    .apply(requestOptions).into(myViewHolder.cover);

            // Reapplies the shared mute flag on every bind, so the player volume and this row's
            // icon agree after notifyDataSetChanged.
            if (!ExoPlayerRecyclerView.isMuted()) {
                ExoPlayerRecyclerView.unmuteVolume();
                myViewHolder.img_vol.setImageResource(R.drawable.ic_unmute);
            } else {
                ExoPlayerRecyclerView.muteVolume();
                myViewHolder.img_vol.setImageResource(R.drawable.ic_mute);
            }


            // All three controls share this adapter as listener; onClick tells them apart by view
            // id and finds their row through the tag set in onBind.
            myViewHolder.three_dot.setOnClickListener(this);
            myViewHolder.floating_screen_icon.setOnClickListener(this);
            myViewHolder.img_vol.setOnClickListener(this);
            // The body runs while firstTime1 is 0, 1 or 3. On the first bind it runs twice (0 to 1
            // to 2) and stops, and later binds find 2 and skip it.
            while (firstTime1 == 0 || firstTime1 == 1 || firstTime1 == 3) {
                myViewHolder.img_vol.setImageResource(ExoPlayerRecyclerView.isMuted() ? R.drawable.ic_mute : R.drawable.ic_unmute);
                firstTime1++;
            }

            // The playback icon is hidden either way; the volume icon shows only when the row has
            // a URI.
            if (list.get(position).getUri() == null) {
                myViewHolder.img_vol.setVisibility(View.GONE);
                myViewHolder.img_playback.setVisibility(View.GONE);
            } else {
                myViewHolder.img_vol.setVisibility(View.VISIBLE);
                myViewHolder.img_playback.setVisibility(View.GONE);
            }

            //---Broadcast---//
            Intent i = new Intent("INTENT_SEND").putExtra("adapterpostion", String.valueOf(position));
            // Sent on every bind, including the rebinds that notifyDataSetChanged causes, with the
            // position as a String under the key adapterpostion.
            i.putExtra("url", list.get(position).getUri());
            i.putExtra("list", (Serializable) list);
            LocalBroadcastManager.getInstance(context).sendBroadcast(i);

            // Tags the row view with its holder; onClick relies on this tag to find the tapped
            // row.
            myViewHolder.onBind(position);

            // Parsed from the bound row; a duration string that is not an integer makes parseInt
            // throw.
            duration = Integer.parseInt(list.get(position).getDuration());


        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    /**
     * Holder for ad rows. It creates and loads a native banner ad as soon as it is built, using
     * the placement id from the native_banner string resource.
     */
    private class FacebookAds extends RecyclerView.ViewHolder{

        NativeBannerAd nativeBannerAd;

        public FacebookAds(@NonNull View itemView) {
            super(itemView);

            nativeBannerAd = new NativeBannerAd(context, context.getResources().getString(R.string.native_banner));
            nativeBannerAd.setAdListener(new NativeAdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {

                    // Load failures are only logged with their error code, and the row keeps its
                    // inflated layout.
                    Log.d("aderror", String.valueOf(adError.getErrorCode()));
                }

                @Override
                public void onAdLoaded(Ad ad) {

                    // Only the ad this holder requested is drawn into its row, through
                    // Common.inflateAd on the item view.
                    if (nativeBannerAd == null || nativeBannerAd != ad) {
                        return;
                    }

                    Common.inflateAd(nativeBannerAd, itemView, context);

                }

                @Override
                public void onAdClicked(Ad ad) { }

                @Override
                public void onLoggingImpression(Ad ad) {

                }

                @Override
                public void onMediaDownloaded(Ad ad) {

                }
            });

            // Request an ad
            nativeBannerAd.loadAd();

        }
    }


    /**
     * Sends the row index, the whole list and that row's path to HomeScreenService; unlike the
     * full-screen adapter, it sends no playback position.
     */
    private void goFloat(int position, MyViewHolder viewHolder, List<ModelPojo> modelList) {
        String videoPath = modelList.get(position).getUri();
        popupView = activity.getCurrentFocus();
        View viewInflate = viewHolder.itemView.getRootView();
        popupView = LayoutInflater.from(context).inflate(R.layout.floating_screen_helper, (ViewGroup) viewInflate, false);
        popupWindow = new PopupWindow(popupView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        relativeLayout = popupView.findViewById(R.id.video_layout_floating);
        Intent intent = new Intent(context, HomeScreenService.class);
        intent.putExtra("Morgan", "Jordan");
        intent.putExtra("position", position);
        intent.putExtra("list", (Serializable) modelList);
        intent.putExtra("path", videoPath);

        context.startService(intent);

    }

    @Override
    public void onClick(View v) {
        // The controls act on the tapped row: onBind tags each row's view with its holder.
        View row = v;
        // Climbs parent views until it reaches the row view that onBind tagged, so a control must
        // sit inside a bound row.
        while (!(row.getTag() instanceof MyViewHolder)) {
            row = (View) row.getParent();
        }
        myViewHolder = (MyViewHolder) row.getTag();
        // position1 now names the tapped row and overrides the value binding left, so the floating
        // player gets this video.
        position1 = myViewHolder.getAdapterPosition();
        switch (v.getId()) {

            case R.id.img_vol_new:

                // Toggles the shared mute flag; notifyDataSetChanged then rebinds every row, so
                // all volume icons match it. The delayed Glide load redraws the unmute icon 100 ms
                // later.
                if (ExoPlayerRecyclerView.isMuted()) {
                    ExoPlayerRecyclerView.unmuteVolume();
                    myViewHolder.img_vol.setImageResource(R.drawable.ic_unmute);
                    Handler handler = new Handler();
                    handler.postDelayed(() -> Glide.with(context).load(R.drawable.ic_unmute).into(myViewHolder.img_vol), 100);
                    myViewHolder.img_vol.setVisibility(View.VISIBLE);
                } else {
                    ExoPlayerRecyclerView.muteVolume();
                    myViewHolder.img_vol.setImageResource(R.drawable.ic_mute);

                }
                notifyDataSetChanged();
                break;

            case R.id.floating_screen_icon:

                HomeScreenService homeScreenService = new HomeScreenService(activity);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // From API 23 the overlay permission is required. Without it, the dialog leads
                    // to the system setting for this package, and the icon must be tapped again
                    // afterwards. With it, or below API 23, the video goes to the service and the
                    // activity closes along with those below it that share its affinity.
                    if (!Settings.canDrawOverlays(context)) {

                        AlertDialog.Builder myAlertDialog = new AlertDialog.Builder(context);
                        myAlertDialog.setIcon(R.drawable.splashscreenlogo)
                                .setTitle("Requires Permission")
                                .setMessage("Please Grant This Permission For Further Access")
                                .create();
                        myAlertDialog.setPositiveButton("Grant Permission", (dialog, which) -> {
                            dialog.dismiss();
                            Log.v("App", "Requesting Permission" + Settings.canDrawOverlays(context));
                            Intent myIntent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.getPackageName()));
                            activity.startActivity(myIntent);
                        });
                        myAlertDialog.setNegativeButton("Cancel", (dialog, which) -> {
                            dialog.cancel();
                            Toast.makeText(context, "Please Provide Required Permission", Toast.LENGTH_SHORT).show();
                        });
                        myAlertDialog.show();
                    } else {
                        goFloat(position1, myViewHolder, list);
                        activity.finishAffinity();
                        activity.finish();

                    }
                } else {
                    goFloat(position1, myViewHolder, list);
                    activity.finishAffinity();
                    activity.finish();
                }
                break;

            case R.id.three_dot:
                // Menu actions read myViewHolder when an item is picked; onClick last set it to
                // the row whose three-dot icon opened the menu.
                final PopupMenu popupMenu = new PopupMenu(context, v);
                popupMenu.inflate(R.menu.popmenu);
                popupMenu.setOnMenuItemClickListener(item -> {
                    switch (item.getItemId()) {

                        case R.id.share:
                            shareVideo(context, myViewHolder);
                            break;

                        case R.id.edit:

                            showDialog(context, myViewHolder.getAdapterPosition());
                            break;

                        case R.id.delete:

                            AskOption(context, myViewHolder)
                                    .show();

                            break;
                        case R.id.play:

                             // Play opens PlayScreenActivity at the shared player's position with
                             // the row index as a String, the list and the row's URI. It starts
                             // without asking for a result, unlike a tap on the row itself.
                             int playerPosition = (int) ExoPlayerRecyclerView.player.getCurrentPosition();
                             Intent intent = new Intent(context, PlayScreenActivity.class);
                            intent.putExtra("playerPosition", playerPosition);
                            intent.putExtra("adapterposition", String.valueOf(myViewHolder.getAdapterPosition()));
                            intent.putExtra("list", (Serializable) list);
                            intent.putExtra("url", list.get(myViewHolder.getAdapterPosition()).getUri());
                             context.startActivity(intent);
                            break;
                    }
                    return true;
                });
                popupMenu.show();
                break;
        }
    }

    private void shareVideo(Context context, MyViewHolder myViewHolder) {

        int adapterposition = myViewHolder.getAdapterPosition();
        modelPojo = list.get(adapterposition);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("video/*");
        // FileProvider turns the file path into a content URI under the given authority, and the
        // read-grant flag lets the chosen app open it.
        intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, "com.hd.float.videopleyer.provider", new File(modelPojo.getUri())));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        context.startActivity(Intent.createChooser(intent, "share video"));
    }

    /**
     * Looks up every row view once. tabLayout and the adapter's relativeLayout come from the
     * current Main2Activity instance, so that activity must exist whenever rows are created.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        public ImageView cover, img_vol, img_playback, three_dot, floating_screen_icon;
        final TextView tv;
        public final View parent;
        public SeekBar seekBar;
        public TextView duration, current_position, text_size, text_modified_date, text_extension;
        public TabLayout tabLayout;

        public MyViewHolder(View itemView) {
            super(itemView);
            floating_screen_icon = itemView.findViewById(R.id.floating_screen_icon);
            cover = itemView.findViewById(R.id.cover);
            tv = itemView.findViewById(R.id.tv);
            img_vol = itemView.findViewById(R.id.img_vol_new);
            img_playback = itemView.findViewById(R.id.img_playback);
            text_size = itemView.findViewById(R.id.text_size);
            text_extension = itemView.findViewById(R.id.text_extension);
            text_modified_date = itemView.findViewById(R.id.text_modified_date);
            three_dot = itemView.findViewById(R.id.three_dot);
            duration = itemView.findViewById(R.id.duration);
            current_position = itemView.findViewById(R.id.current_position);
            tabLayout = Main2Activity.getInstance().tabLayout;
            relativeLayout = Main2Activity.getInstance().relativeLayout;
            seekBar = itemView.findViewById(R.id.app_video_seekBar);

            MyViewHolder holder = this;
            // With the tabs visible, a row tap opens the player screen for result code 17 at the
            // shared player's position. The holder's adapter position is read at tap time, so it
            // follows inserts and deletes.
            itemView.setOnClickListener(view ->  {
               if(holder.tabLayout.getVisibility()==View.GONE){
                   common.helperForHiding();
               }
               else {
                   int playerPosition = (int) ExoPlayerRecyclerView.player.getCurrentPosition();
                   Intent intent = new Intent(context, PlayScreenActivity.class);
                   intent.putExtra("playerPosition", playerPosition);
                   intent.putExtra("adapterposition", String.valueOf(holder.getAdapterPosition()));
                   intent.putExtra("list", (Serializable) list);
                   intent.putExtra("url", list.get(holder.getAdapterPosition()).getUri());
                   ((Activity) context).startActivityForResult(intent, 17);
               }
            });
            ButterKnife.bind(this, itemView);
            parent = itemView;
        }

        private void onBind(int position) {
            mCurrentPosition = position;
            parent.setTag(this);
        }
    }

    private void showDialog(Context context, int adapterposition) {

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View promptView = layoutInflater.inflate(R.layout.filerenamedialog, null);
        editText = promptView.findViewById(R.id.edtrename);
        videoname = list.get(adapterposition).getName();
        // The extension (from the last dot on) is removed before editing and added back in the
        // target name below.
        int dot = videoname.lastIndexOf('.') > 0 ? videoname.lastIndexOf('.') : videoname.length();
        // A name with a leading dot such as '.clip' has lastIndexOf 0, which the test treats as
        // having no extension, so the whole name is edited and nothing is appended.
        editText.setText(videoname.substring(0, dot));
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setView(promptView);

        alertDialogBuilder.setNegativeButton("cancel", (dialog, id) -> dialog.cancel());
        alertDialogBuilder.setPositiveButton("yes", (dialog, id) -> {

            filepath = list.get(adapterposition).getUri();

            // Rebuilds the folder: '/sdcard/Movies/trip.mp4' splits into '', 'sdcard', 'Movies'
            // and 'trip.mp4', and the loop joins all but the last into '/sdcard/Movies/'. Renaming
            // to 'beach' then targets '/sdcard/Movies/beach.mp4'.
            String[] split = filepath.split("/");
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < split.length - 1; i++) {
                builder.append(split[i] + "/");
            }
            File from = new File(filepath);
            // The new name keeps the original extension.
            File to = new File(builder.toString() + editText.getText().toString().trim() + videoname.substring(dot));

            boolean onRename = false;

            // renameTo is tried only if the source still exists; a missing file or a failed rename
            // leaves onRename false and shows the toast.
            if (from.exists())
                onRename = from.renameTo(to);

            if (onRename) {
                // Runs after the media scanner indexes the new path; the callback rewrites the
                // renamed video's model and refreshes its row on the UI thread.
                ModelPojo m = list.get(adapterposition);
                MediaScannerConnection.scanFile(context, new String[]{to.toString()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                        ((Activity) context).runOnUiThread(() -> {
                        // The scanner reports the path it indexed, and its last segment becomes
                        // the new name. indexOf finds the model's row again in case rows moved
                        // while the scan ran.
                        m.setUri(path);
                        String[] split = path.split("/");
                        m.setName(split[(split.length) - 1]);
                        notifyVideoList(list.indexOf(m));
                        });
                    }
                });
                // This refresh runs before the scan finishes, so the row shows the old name until
                // the callback updates the model.
                notifyDataSetChanged();

            } else {
                Toast.makeText(context, "file not updated ", Toast.LENGTH_SHORT).show();
            }

        });
        alertDialogBuilder.show();
    }

    private void notifyVideoList(int adapterposition) {

        notifyItemChanged(adapterposition);

    }

    /**
     * Confirmation dialog; only its Delete button goes on to remove the file.
     */
    private AlertDialog AskOption(Context context, MyViewHolder myViewHolder) {
        return new AlertDialog.Builder(context)

                .setTitle("Delete")
                .setMessage("Are You Sure Delete ???")
                .setIcon(R.drawable.deleteicon)
                .setPositiveButton("Delete", (dialogInterface, i) -> deletingvideos(context, myViewHolder))
                .setNegativeButton("cancel", (dialogInterface, i) -> dialogInterface.dismiss())
                .create();
    }

    private void deletingvideos(Context context, MyViewHolder myViewHolder) {

        // The holder's position is read when Delete is pressed. The list and rows change only if
        // File.delete succeeds, and notifyItemRangeChanged then rebinds the rows that moved up; a
        // failed delete shows nothing.
        int adapterposition = myViewHolder.getAdapterPosition();
        modelPojo = list.get(adapterposition);
        File file = new File(modelPojo.getUri());
        if (file.delete()) {
            list.remove(adapterposition);
            notifyItemRemoved(adapterposition);
            notifyItemRangeChanged(adapterposition, list.size());
            Toast.makeText(context, "position " + file.toString(), Toast.LENGTH_LONG).show();
        }
    }
}

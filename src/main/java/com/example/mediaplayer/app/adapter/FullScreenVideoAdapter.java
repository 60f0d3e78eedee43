/*
 * Binds a list of ModelPojo videos into full-screen cards for a VideoPlayerRecyclerView and wires
 * two taps on each card. Each card's thumbnail is a frame taken from the video file. A tap on the
 * card calls common.helperForHiding() while the tab layout is hidden, and otherwise opens
 * PlayScreenActivity at the player's current position. A tap on the floating icon checks the
 * overlay permission, then hands the tapped row, the playback position and the whole list to
 * HomeScreenService and closes the activity. Binding also moves the shared videoDuration and
 * position1 to the row just before the one being bound.
 */
package com.example.mediaplayer.app.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.example.mediaplayer.app.New.VideoPlayerRecyclerView;
import com.example.mediaplayer.app.New.VideoPlayerViewHolder;
import com.example.mediaplayer.app.R;
import com.example.mediaplayer.app.activity.PlayScreenActivity;
import com.example.mediaplayer.app.model.ModelPojo;
import com.example.mediaplayer.app.service.HomeScreenService;
import com.example.mediaplayer.app.utility.Common;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FullScreenVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    /**
     * Shared by every instance: binding row 4 stores row 3's duration and binding row 0 stores row
     * 0's own. A duration string that is not an integer makes parseInt throw during binding.
     */
    public static int videoDuration;
    private String TAG = "FullScreenVideoAdapter";
    public VideoPlayerViewHolder videoPlayerViewHolder;
    private View popupView;
    private PopupWindow popupWindow;
    public Activity activity;
    private List<ModelPojo> mediaObjects;
    private Context context;
    private RelativeLayout relativeLayout;
    private VideoPlayerRecyclerView mRecyclerView;
    private RequestManager requestManager;
    private Common common ;
    /**
     * Index that goFloat sends to the service. Binding sets it to the row before the last bound
     * one, or row 0 when row 0 was bound last; a tap on a card's floating icon sets it to that
     * card's row.
     */
    private int position1;

    public FullScreenVideoAdapter(ArrayList<ModelPojo> mediaObjects, RequestManager requestManager, Context context, FragmentActivity activity, VideoPlayerRecyclerView mRecyclerView) {
        this.mediaObjects = mediaObjects;
        this.requestManager = requestManager;
        this.context = context;
        this.activity = activity;
        this.mRecyclerView = mRecyclerView;
        common = new Common();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new VideoPlayerViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.single_card, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int i) {
        // Holds only the most recently bound holder; the listeners below capture their own
        // viewHolder and i rather than reading this field.
        videoPlayerViewHolder = (VideoPlayerViewHolder) viewHolder;
        videoPlayerViewHolder.onBind(mediaObjects.get(i), requestManager);
        // Glide's frame option is in microseconds, so the thumbnail is the frame about one second
        // into the video.
        RequestOptions requestOptions = new RequestOptions()
                .frame(1000000);

        Glide.with(context).asBitmap().load(Uri.fromFile(new File(mediaObjects.get(i).getUri())))
                .apply(requestOptions).into(videoPlayerViewHolder.thumbnail);
        if (i > 0) {
            videoDuration = Integer.parseInt(mediaObjects.get(i - 1).getDuration());
            position1 = i-1;
        } else {
            videoDuration = Integer.parseInt(mediaObjects.get(i).getDuration());
            position1 = i;
        }

        // The lambda set a few lines below replaces this listener, so floating taps go through
        // that lambda, which first points position1 at this row.
        videoPlayerViewHolder.floating_screen_icon.setOnClickListener(this);

        videoPlayerViewHolder.itemView.setOnClickListener(view -> {
           // With the tabs visible, a tap opens the player screen with the current playback
           // position, the row index i and the whole list, and waits for a result under request
           // code 17. The context is cast to Activity, so the adapter must be built with an
           // Activity context.
           if(((VideoPlayerViewHolder) viewHolder).tabLayout.getVisibility()==View.GONE){
               common.helperForHiding();
           }
           else {
               int playerPosition = (int) mRecyclerView.videoPlayer.getCurrentPosition();
               Intent intent = new Intent(context, PlayScreenActivity.class);
               intent.putExtra("playerPosition", playerPosition);
               intent.putExtra("Morgan", "");
               intent.putExtra("adapterposition", i);
               intent.putExtra("list", (Serializable) mediaObjects);
               ((Activity) context).startActivityForResult(intent, 17);
           }
        });
        videoPlayerViewHolder.floating_screen_icon.setOnClickListener(view -> {
            // Without this, goFloat would use the row that binding last pointed position1 at
            // rather than the tapped card.
            position1 = i;
            onClick(view);
        });
    }

    @Override
    public int getItemCount() {
        return mediaObjects.size();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.floating_screen_icon:
                startServiceOnClick();

                break;
        }
    }

    /**
     * From API 23 the overlay permission is checked first. Without it, a dialog offers to open the
     * system overlay setting for this package, and nothing floats until the icon is tapped again
     * after granting. With the permission, or below API 23, the video goes to the service, and
     * finishAffinity closes this activity and those below it that share its affinity.
     */
    private void startServiceOnClick() {
        HomeScreenService homeScreenService = new HomeScreenService(activity);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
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
                goFloat(position1, mediaObjects);
                activity.finishAffinity();
                activity.finish();
            }
        } else {
            goFloat(position1, mediaObjects);
            activity.finishAffinity();
            activity.finish();
        }

    }



    private void goFloat(int position, List<ModelPojo> modelList) {
        // The playback position is read before the activity finishes, so the service gets the
        // point to continue from; the path extra is the URI of the row at position.
        double currentPos = mRecyclerView.videoPlayer.getCurrentPosition();
        Log.d(TAG, "goFloat: "+currentPos);
        String videoPath = modelList.get(position).getUri();
        Intent intent = new Intent(context, HomeScreenService.class);
        intent.putExtra("Morgan", "Jordan");
        intent.putExtra("position", position);
        intent.putExtra("positionForExo", currentPos);
        intent.putExtra("list", (Serializable) modelList);
        intent.putExtra("path", videoPath);
        context.startService(intent);

    }
}

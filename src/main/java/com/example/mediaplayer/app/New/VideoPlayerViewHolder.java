package com.example.mediaplayer.app.New;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.RequestManager;
import com.example.mediaplayer.app.R;
import com.example.mediaplayer.app.activity.Main2Activity;
import com.example.mediaplayer.app.model.ModelPojo;

import java.io.File;

/**
 * A card of the full-screen feed (single_card): VideoPlayerRecyclerView puts the player's view in
 * media_container over the thumbnail.
 */
public class VideoPlayerViewHolder extends RecyclerView.ViewHolder {

    public ImageView thumbnail, floating_screen_icon;
    public TextView title;
    public FrameLayout media_container;
    public TabLayout tabLayout;

    public VideoPlayerViewHolder(@NonNull View itemView) {
        super(itemView);
        media_container = itemView.findViewById(R.id.media_container);
        thumbnail = itemView.findViewById(R.id.cover);
        title = itemView.findViewById(R.id.tv);
        floating_screen_icon = itemView.findViewById(R.id.floating_screen_icon);
        // The row menu belongs to SampleAdapter's use of this card; this feed has none.
        itemView.findViewById(R.id.three_dot).setVisibility(View.GONE);
        // Needs Main2Activity.getInstance() to give the running activity whenever a card is
        // created.
        tabLayout = Main2Activity.getInstance().tabLayout;
    }

    public void onBind(ModelPojo mediaObject, RequestManager requestManager) {
        title.setText(mediaObject.getName());
        // Glide takes a still frame of the local video file as the thumbnail.
        requestManager.asBitmap().load(Uri.fromFile(new File(mediaObject.getUri()))).into(thumbnail);
    }
}

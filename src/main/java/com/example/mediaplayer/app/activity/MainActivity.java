/*
 * Plays one video fullscreen with MKPlayer, taking the source from the launching intent. A "url"
 * extra is played as given. Otherwise an ACTION_VIEW intent with data is played, and the last path
 * segment of its URI is shown as the title. When neither is present, the player is created but
 * nothing plays.
 */
package com.example.mediaplayer.app.activity;

import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.multidex.MultiDex;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.mediaplayer.app.R;
import com.khizar1556.mkvideoplayer.MKPlayer;

public class MainActivity extends AppCompatActivity {
    private MKPlayer mkPlayer;
    private Intent intent;
    private String videoName, type, action;
    private String[] pathParts;
    private ImageView threeDot;
    private TextView videoTitle;
    private Uri videoUri;
    private String path;
    private Bundle bundle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Installs MultiDex at runtime so classes in secondary dex files can load.
        MultiDex.install(this);

        threeDot = findViewById(R.id.img_three_dot);
        videoTitle = findViewById(R.id.app_video_title);
        mkPlayer = new MKPlayer(this);
        intent = getIntent();
        action = intent.getAction();
        type = intent.getType();
        // The bundle path plays the "url" extra. The other path needs an ACTION_VIEW intent that
        // carries a data URI: a file plays by its path, a content URI as the URI itself.
        bundle=getIntent().getExtras();
        if (bundle!=null && bundle.containsKey("url")){
            String videoPath=bundle.getString("url");
            mkPlayer.play(videoPath);
            mkPlayer.start();
        }
        else if (intent != null && Intent.ACTION_VIEW.equals(action) && intent.getData() != null) {
            videoUri = intent.getData();
            path = videoUri.getPath();
            // Example: the path /storage/Movies/clip.mp4 splits into parts ending with clip.mp4,
            // which becomes the title; the bundle branch above sets no title.
            pathParts = path.split("/");
            videoName = pathParts[pathParts.length - 1];
            videoTitle.setText(videoName);
            // A content URI is passed to the player as the whole URI string, because its path is
            // not a file location; other schemes pass only the path.
            mkPlayer.play(ContentResolver.SCHEME_CONTENT.equals(videoUri.getScheme()) ? videoUri.toString() : path);
            mkPlayer.start();
        }
    }
}

/*
 * Plays a list of videos full screen through an MKPlayer and hands playback over to
 * HomeScreenService as an overlay. onCreate reads the list, an index and a saved position from the
 * launching intent, then starts the player; the index field pos is shared by every method that
 * picks, steps through, renames, shares or deletes a video. The player is released in onStop and
 * rebuilt in onRestart, so every other lifecycle call first checks it for null. A popup menu
 * offers share, rename and delete, and the overlay button asks for the draw-over-apps permission
 * before the service is started.
 */
package com.example.mediaplayer.app.activity;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.PopupMenu;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.example.mediaplayer.app.R;
import com.example.mediaplayer.app.model.MediaPlayer;
import com.example.mediaplayer.app.service.HomeScreenService;
import com.khizar1556.mkvideoplayer.MKPlayer;

import java.io.File;
import java.io.Serializable;
import java.util.List;

public class videoplayerActivity extends AppCompatActivity implements View.OnClickListener, Runnable, MKPlayer.playerCallbacks {
    private String[] splitVideoFileName;
    private String videoFileName;
    private File videoFile;
    private String absolutePath;
    private StringBuilder stringBuilder;
    private File originalFile, renamedFile;
    private EditText editText;
    private ImageView img_overlay_screen, app_video_finish;
    private Bundle extras;
    private String adapterPostion;
    private String extraValue;
    /**
     * Index into mediaPlayers of the video now playing; the next, previous and completion handlers
     * move it with wrap-around.
     */
    private int pos;
    private String keyValue = "";
    private Uri videoUri;
    /**
     * Used both as the extra key and as the value expected under it, so a launch passes the check
     * only when the "Morgan" extra holds the text "Morgan".
     */
    private String expectedValue = "Morgan";
    private List<MediaPlayer> mediaPlayers;
    /**
     * Request code for the overlay settings screen; onActivityResult acts only on results that
     * carry it.
     */
    private int PERMITTED = 1;
    private ImageView threeDotButton;
    private double positionForExo;
    private MKPlayer player;
    /**
     * savedPosition is the position received in the intent; currentPosition is where playback
     * resumes, and onStop overwrites it with the player's position.
     */
    int currentPosition, savedPosition;

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_videoplayer);
        player = new MKPlayer(this);
        threeDotButton = findViewById(R.id.img_three_dot);

        //Reads the playlist and start position from the launching intent
        extras = getIntent().getExtras();
        extraValue = extras.getString(expectedValue);
        // The two launch paths differ only in how the index arrives: as a String that is parsed
        // here, or as an int. A non-numeric string makes parseInt throw.
        if (expectedValue.equals(extraValue)) {
            mediaPlayers = (List<MediaPlayer>) extras.getSerializable("list");
            adapterPostion = extras.getString("adapterpostion");
            pos = Integer.parseInt(adapterPostion);
            savedPosition = extras.getInt("currentPosition");
            // Resumes 1500 past the saved point, for example a saved 10000 seeks to 11500.
            currentPosition = savedPosition + 1500;

        } else {
            mediaPlayers = (List<MediaPlayer>) extras.getSerializable("list");
            pos = extras.getInt("adapterpostion");
            savedPosition = extras.getInt("currentPosition");
            currentPosition = savedPosition + 1500;
        }
        app_video_finish = findViewById(R.id.app_video_finish1);
        img_overlay_screen = findViewById(R.id.img_overlay_screen);
        app_video_finish.setOnClickListener(this);
        img_overlay_screen.setOnClickListener(this);
        threeDotButton.setOnClickListener(this);
        // The activity itself is passed to onComplete; its run method moves on to the next video
        // when one ends.
        player.onComplete(this).onInfo((mp, what) -> {


        }).onError((mp, what) -> Toast.makeText(getApplicationContext(), "video play error", Toast.LENGTH_SHORT).show());
        player.setPlayerCallbacks(this);
        // Any non-null "Morgan" extra, even one that failed the check above, seeks to
        // currentPosition. Without the extra the video starts from its beginning.
        if (extraValue != null) {
            player.play(mediaPlayers.get(pos).getUri());
            player.seekTo(currentPosition, false);
            setProgress(currentPosition);
            player.setTitle(mediaPlayers.get(pos).getVideoname());
            Log.d("MKPlayer", "Videoplayer.java");
            player.start();
        } else {
            player.play(mediaPlayers.get(pos).getUri());
            player.setTitle(mediaPlayers.get(pos).getVideoname());
            Log.d("MKPlayer", "Videoplayer2.java");
            player.start();
        }



    }

    // Getting run time permission to allow drawing over other apps

    @TargetApi(Build.VERSION_CODES.M)
    @RequiresApi(api = Build.VERSION_CODES.M)
    private void checkOverlayPermission() {

        // With permission already granted there is no dialog, and the service starts at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(this)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setIcon(R.drawable.splashscreenlogo)
                        .setTitle("Requires Permission")
                        .setMessage("Please Grant This Permission For Further Access")
                        .create();
                builder.setPositiveButton("Grant Permission", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
                        // The answer comes back in onActivityResult, which checks the permission
                        // again, since the settings screen returns no grant result of its own.
                        startActivityForResult(intent, PERMITTED);
                    }
                });
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        Toast.makeText(videoplayerActivity.this, "Please Provide Required Permission", Toast.LENGTH_SHORT).show();
                    }
                });
                builder.show();
            } else {
                new HomeScreenService(this);
                startHomeScreenService();
            }
        }
    }

    private void startHomeScreenService() {
        // The position is read before finish(), because onStop and onDestroy later release the
        // player and set it to null.
        positionForExo = player.getCurrentPosition();
        Intent intent = new Intent(videoplayerActivity.this, HomeScreenService.class);
        intent.putExtra("position", pos);
        // The cast needs the list's runtime type to be Serializable; the list itself arrived as a
        // Serializable extra.
        intent.putExtra("list", (Serializable) mediaPlayers);
        intent.putExtra("path", mediaPlayers.get(pos).getUri());
        // keyValue is sent under the same "Morgan" key that onCreate checks. Its value
        // here is whatever the field holds at the time of the call.
        intent.putExtra("Morgan", keyValue);
        intent.putExtra("positionForExo", positionForExo);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startService(intent);
        finish();
        // Both the activity and its task are closed, so playback goes on only in the service.
        finishAffinity();
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Results with other request codes are ignored.
        if (requestCode == PERMITTED) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Settings.canDrawOverlays(this)) {
                    startHomeScreenService();
                } else {
                    Toast.makeText(this, "Please provide required permission", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
        if (player != null) {
            player.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (player != null) {
            player.onResume();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The position is kept and the player released before the reference is dropped; onRestart
        // sets it up again. The lifecycle checks elsewhere must stay null-guarded.
        if (player != null) {
            // The position is kept so that onRestart can seek back to it.
            currentPosition = player.getCurrentPosition();
            player.onDestroy();
            player = null;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The user is back: the same video plays again from where it was left.
        player = new MKPlayer(this);
        player.setPlayerCallbacks(this);
        player.onComplete(this).onError((mp, what) -> Toast.makeText(getApplicationContext(), "video play error", Toast.LENGTH_SHORT).show());
        // Uses the kept pos and currentPosition, so a video changed by next or previous before the
        // stop is the one replayed.
        player.play(mediaPlayers.get(pos).getUri());
        player.seekTo(currentPosition, false);
        player.setTitle(mediaPlayers.get(pos).getVideoname());
        player.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (player != null) {
            player.onDestroy();
            player = null;
        }
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (player != null) {
            player.onConfigurationChanged(newConfig);
        }
        // Runs 200 after the player has handled the change, so the activity's full-screen flag is
        // set again after that work.
        new Handler().postDelayed(() -> getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN), 200);
    }

    @Override
    public void onBackPressed() {
        //Handling orientation back press;
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            finish();
        } else if (player != null && player.onBackPressed()) {
            return;
        }
        super.onBackPressed();
        finish();

    }



    /**
     * Builds the delete confirmation without showing it; the caller shows it. Only the Delete
     * button reaches deletingvideos.
     */
    private android.support.v7.app.AlertDialog AskOption(Context context) {
        return new android.support.v7.app.AlertDialog.Builder(context)
                .setTitle("Delete")
                .setMessage("Do You Want To Delete ???")
                .setIcon(R.drawable.deleteicon)
                .setPositiveButton("Delete", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deletingvideos(context);
                    }

                })
                .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create();

    }

    private void deletingvideos(Context context) {
        // The list entry at pos is removed only when the file exists on disk. Removing by index
        // shifts later items down, so pos then names the following video, or the new last one.
        File file = new File(mediaPlayers.get(pos).getUri());
        if (file.exists()) {
            file.delete();
            mediaPlayers.remove(pos);
            // With 3 videos and pos 2, removing leaves 2 items and pos becomes 1; with 1 video,
            // pos becomes -1 and the empty check below closes the activity.
            pos = Math.min(pos, mediaPlayers.size() - 1);
            // The toast shows the deleted file's path.
            Toast.makeText(context, "position " + file.toString(), Toast.LENGTH_LONG).show();
            // With the only video gone there is nothing left to play.
            if (mediaPlayers.isEmpty()) {
                finish();
            }
        }
    }

    private void shareVideo(Context context) {
        Uri uri;
        // The stored URI string is parsed, and on newer versions its path part is used as a file
        // path.
        Uri videoUri = Uri.parse(mediaPlayers.get(pos).getUri());
        // On KITKAT and below, read access is granted to every activity that resolves the send
        // intent, and the share is started once. Newer versions share through the FileProvider
        // instead.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            final Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("video/*");
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            shareIntent.putExtra(Intent.EXTRA_STREAM, videoUri);
            final PackageManager packageManager = getPackageManager();
            final List<ResolveInfo> resInfos = packageManager.queryIntentActivities(shareIntent, PackageManager.MATCH_DEFAULT_ONLY);
            // Every activity that can receive the send intent gets read access before the intent
            // is started.
            for (ResolveInfo resInfo : resInfos) {
                String packageName = resInfo.activityInfo.packageName;
                grantUriPermission(packageName, videoUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            // The intent is started only if some activity resolves it, so with no receiver nothing
            // happens.
            if (shareIntent.resolveActivity(getPackageManager()) != null) {
                startActivity(shareIntent);
            }
        } else {
            File file = new File(videoUri.getPath());
            // Turns the file into a content URI under the fixed provider authority; this needs the
            // file to lie under a path that the provider declares.
            uri = FileProvider.getUriForFile(context, "com.hd.float.videopleyer.provider", file);
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("*/*");
            // The intent is limited to one fixed package, so it is started only when that app is
            // installed.
            share.setPackage("com.whatsapp");
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            share.putExtra(Intent.EXTRA_STREAM, uri);
            if (share.resolveActivity(getPackageManager()) != null) {
                startActivity(share);
            }
        }
    }

    /**
     * Sets the given bits with OR or clears them with AND NOT, and leaves every other window flag
     * as it was.
     */
    private void setWindowFlag(final int bits, boolean on) {

        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    //Renaming the Video
    private void showDialog() {
        stringBuilder = new StringBuilder();
        View v = LayoutInflater.from(this).inflate(R.layout.filerenamedialog, null);
        editText = v.findViewById(R.id.edtrename);
        videoFile = new File(mediaPlayers.get(pos).getUri());
        absolutePath = videoFile.getAbsolutePath();
        // For "/sdcard/Movies/clip.mp4" the parts are "", "sdcard", "Movies" and "clip.mp4"; the
        // loop below rebuilds the prefix "/sdcard/Movies/".
        splitVideoFileName = absolutePath.split("/");
        videoFileName = splitVideoFileName[splitVideoFileName.length - 1];
        for (int i = 0; i < splitVideoFileName.length - 1; i++) {
            stringBuilder.append(splitVideoFileName[i] + "/");
        }
        // Drops the extension, from the last dot on; the new name gets it back.
        int dot = videoFileName.lastIndexOf('.') > 0 ? videoFileName.lastIndexOf('.') : videoFileName.length();
        editText.setText(videoFileName.substring(0, dot));
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(v);
        builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.setPositiveButton("yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                originalFile = new File(absolutePath);
                // Prefix, trimmed input and the old extension are joined, so "holiday" gives
                // "/sdcard/Movies/holiday.mp4". The entry in mediaPlayers keeps its old URI.
                renamedFile = new File(stringBuilder.toString() + editText.getText().toString().trim() + videoFileName.substring(dot));
                // The boolean result of renameTo is not checked, so a failed rename gives no
                // message.
                originalFile.renameTo(renamedFile);
            }
        });
        builder.show();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.app_video_finish1:
                finish();
                break;


            case R.id.img_three_dot:

                // The menu is anchored to the three-dot button and aligned to its right edge.
                PopupMenu popupMenu = new PopupMenu(videoplayerActivity.this, v, Gravity.RIGHT);
                popupMenu.inflate(R.menu.playscreen_menu);
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.share:
                                shareVideo(videoplayerActivity.this);
                                break;
                            case R.id.edit:
                                showDialog();
                                break;
                            case R.id.delete:
                                AskOption(videoplayerActivity.this).show();
                                break;
                        }


                        // Returns true for every item, including ids that no case handles.
                        return true;
                    }
                });
                popupMenu.show();
                break;

            case R.id.img_overlay_screen:
                // Below M no runtime permission is needed, so the service starts straight away.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    checkOverlayPermission();
                } else {
                    new HomeScreenService(this);
                    startHomeScreenService();
                }
                break;
        }
    }

    @Override
    public void run() {
        // At the last index it wraps to the first, so with 3 videos pos goes 0, 1, 2, 0.
        if (pos==mediaPlayers.size()-1) {
            pos=0;
            player.play(mediaPlayers.get(pos).getUri());
            player.start();
        }
        else
        {
            pos++;
            player.play(mediaPlayers.get(pos).getUri());
            player.start();
        }
    }

    @Override
    public void onNextClick() {
        // Same step as run, here driven by the player's next button.
        if (pos==mediaPlayers.size()-1) {
            pos=0;
            player.play(mediaPlayers.get(pos).getUri());
            player.start();
        }
        else
        {
            pos++;
            player.play(mediaPlayers.get(pos).getUri());
            player.start();
        }
    }

    @Override
    public void onPreviousClick() {
        // From the first video it wraps to the last, so with 3 videos pos goes 0, 2, 1, 0.
        if (pos==0) {
            pos=mediaPlayers.size()-1;
            player.play(mediaPlayers.get(pos).getUri());
            player.start();
        }
        else
        {
            pos--;
            player.play(mediaPlayers.get(pos).getUri());
            player.start();
        }
    }
}

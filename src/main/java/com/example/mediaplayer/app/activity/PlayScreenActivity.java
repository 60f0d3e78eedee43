/*
 * Full-screen playback screen that plays one entry of a list of ModelPojo videos with an MKPlayer.
 * The user can step through the list, move playback into the floating HomeScreenService, or share,
 * delete and rename the current file. onCreate reads the list, the index pos and a start position
 * from the intent extras, and picks between an adapter launch and a service launch by whether the
 * "Morgan" extra is empty. pos is the shared cursor: next, previous, completion, delete and rename
 * all read or move it. The player is released in onStop and rebuilt in onRestart, so the lifecycle
 * callbacks check it against null.
 */
package com.example.mediaplayer.app.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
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
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.example.mediaplayer.app.R;
import com.example.mediaplayer.app.fragment.AutoPlayVideoFragment;
import com.example.mediaplayer.app.model.ModelPojo;
import com.example.mediaplayer.app.service.HomeScreenService;
import com.khizar1556.mkvideoplayer.MKPlayer;

import java.io.File;
import java.io.Serializable;
import java.util.List;

public class PlayScreenActivity extends AppCompatActivity implements View.OnClickListener , MKPlayer.playerCallbacks , Runnable {

    /**
     * Set to the current instance in onCreate; the overlay permission check reads it, and it is
     * passed to the HomeScreenService constructor.
     */
    public static Activity activity;
    private MKPlayer player;
    /**
     * Index into mediaPlayers of the video now playing; the next, previous and completion handlers
     * wrap it around at both ends.
     */
    int pos;
    Bundle extras;
    String videoname;

    private File file;
    private Context context;
    List<ModelPojo> mediaPlayers;
    /**
     * Start position for adapter launches; later it holds the position saved by onStop or
     * onBackPressed, which onRestart seeks to.
     */
    private int playerPosition;
    private EditText editText;
    private String filepath;
    private ImageView img_overlay_screen, app_video_finish;

    /**
     * onCreate treats a non-empty "Morgan" extra as a service launch, and this is the value
     * startHomeScreenService puts under that key.
     */
    String keyValue = "Jordan";
    String extraValue = null;
    /**
     * Start position for service launches, taken from the "currentPosition" extra.
     */
    int currentPosition;

    ImageView img;
    String playOrder;

    public PlayScreenActivity() {
    }

    public PlayScreenActivity(Context mContext) {
        this.context = mContext;
    }

    AutoPlayVideoFragment autoPlayVideoFragment;

    public static int RESULT = 123;

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Hides the status bar before the layout is set; onConfigurationChanged sets the same flag
        // again after a rotation.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_play_screen);

        autoPlayVideoFragment = new AutoPlayVideoFragment();
        activity = this;
        img = findViewById(R.id.img_three_dot1);
        app_video_finish = findViewById(R.id.app_video_finish);
        img_overlay_screen = findViewById(R.id.img_overlay_screen1);
        player = new MKPlayer(this);

        extras = getIntent().getExtras();
        // Null or empty means an adapter started this screen; any other value means the service
        // did.
        extraValue = extras.getString("Morgan");

        if (extraValue == null || extraValue.equals("")) {
            playerPosition = extras.getInt("playerPosition");
            // Playback starts 3000 later than the received position, so 12000 becomes 15000; the
            // service branch adds the same amount.
            playerPosition = playerPosition + 3000;
            mediaPlayers = (List<ModelPojo>) extras.getSerializable("list");
            // FullScreenVideoAdapter sends the position as an int, SampleAdapter as a String.
            Object adapterPosition = extras.get("adapterposition");
            // For example a String "4" and an int 4 both give pos 4.
            pos = adapterPosition instanceof String ? Integer.parseInt((String) adapterPosition) : extras.getInt("adapterposition");

        } else {
            // Started from the floating player service
            pos = HomeScreenService.position;
            mediaPlayers = (List<ModelPojo>) extras.getSerializable("list");
            currentPosition = extras.getInt("currentPosition");
            currentPosition = currentPosition + 3000;

        }

        app_video_finish.setOnClickListener(this);
        img_overlay_screen.setOnClickListener(this);
        img.setOnClickListener(this);

        player.setPlayerCallbacks(this);
        // onComplete takes this activity as a Runnable, so run() is called when a video ends.
        player
                .onComplete(this)
                .onInfo((what, extra) -> {


                })
                .onError((what, extra) -> {
                    Toast.makeText(PlayScreenActivity.this.getApplicationContext(), "video play error", Toast.LENGTH_SHORT).show();

                });

        // Both branches play the same item and differ only in which start position they seek to.
        if (extraValue == null || extraValue.equals("")) {
            player.play(mediaPlayers.get(pos).getUri());
            player.setTitle(mediaPlayers.get(pos).getName());
            player.seekTo(playerPosition, false);
            setProgress(playerPosition);
            player.start();
        } else {
            player.play(mediaPlayers.get(pos).getUri());
            player.setTitle(mediaPlayers.get(pos).getName());
            player.seekTo(currentPosition, false);
            setProgress(currentPosition);
            player.start();


        }

    }

    private void startHomeScreenService() {

        // getCurrentPosition's int is widened to double, so the service receives "positionForExo"
        // as a double extra.
        double currentPosition = player.getCurrentPosition();
        Log.d("Position", "startHomeScreenService: " + currentPosition);
        Intent startIntent = new Intent(PlayScreenActivity.this, HomeScreenService.class);
        startIntent.putExtra("position", pos);
        startIntent.putExtra("list", (Serializable) mediaPlayers);
        startIntent.putExtra("path", mediaPlayers.get(pos).getUri());
        startIntent.putExtra("Morgan", keyValue);
        startIntent.putExtra("positionForExo", currentPosition);
        startIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startService(startIntent);
        // Once the list, index and position have gone to the service, this screen closes, and
        // finishAffinity also closes the activities below it in this task.
        finish();
        finishAffinity();
    }

    @TargetApi(Build.VERSION_CODES.M)
    @RequiresApi(api = Build.VERSION_CODES.M)
    private void checkOverlayPermission() {


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Without the draw-over-other-apps permission, a dialog offers to open the system
            // setting, and the outcome arrives in onActivityResult under request code PERMITTED.
            if (!Settings.canDrawOverlays(PlayScreenActivity.this)) {

                AlertDialog.Builder builder = new AlertDialog.Builder(PlayScreenActivity.this);
                builder.setIcon(R.drawable.splashscreenlogo);
                builder.setTitle("Requires Permission");
                builder.setMessage("Please Grant This Permission For Further Access");
                builder.create();
                builder.setPositiveButton("Grant Permission", (dialog, which) -> {
                    dialog.dismiss();
                    startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName())), PERMITTED);
                });
                builder.setNegativeButton("Cancel", (dialog, which) -> {
                    dialog.cancel();
                    Toast.makeText(PlayScreenActivity.this, "Please Provide Required Permission", Toast.LENGTH_SHORT).show();
                });
                builder.show();
            } else {
                // With the permission already granted, the service is constructed with the stored
                // activity and started straight away.
                new HomeScreenService(PlayScreenActivity.activity);
                startHomeScreenService();
            }
        }
    }

    /**
     * Request code shared by checkOverlayPermission and onActivityResult; the two must match.
     */
    private int PERMITTED = 1;

    @TargetApi(Build.VERSION_CODES.M)
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (requestCode == PERMITTED) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // The permission is read again instead of relying on resultCode, because the user
                // may have left the setting unchanged.
                if (Settings.canDrawOverlays(activity)) {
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
        if (player != null)
            player.onPause();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onResume() {
        super.onResume();
        if (player != null)
            player.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (player != null) {
            player.onDestroy();
            player = null;
            // Terminates the app process after the player is released.
            System.exit(0);
        }
    }

    @Override
    protected void onStop() {
        // onStop() keeps the position, releases the player and drops the reference; onRestart
        // sets it up again. With the reference gone, onDestroy skips both player.onDestroy() and
        // the process exit.
        super.onStop();
        if (player != null) {
            playerPosition = player.getCurrentPosition();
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
        player.onComplete(this).onError((what, extra) -> Toast.makeText(getApplicationContext(), "video play error", Toast.LENGTH_SHORT).show());
        player.play(mediaPlayers.get(pos).getUri());
        player.setTitle(mediaPlayers.get(pos).getName());
        // playerPosition holds the spot saved in onStop, so playback resumes there without the
        // 3000 offset that onCreate adds.
        player.seekTo(playerPosition, false);
        player.start();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (player != null)
            player.onConfigurationChanged(newConfig);
        // Re-applies full screen 200 ms after the change, once the new configuration has been laid
        // out.
        new Handler().postDelayed(() -> getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN), 200);


    }

    @Override
    public void onBackPressed() {

        // In landscape the screen closes at once. In portrait the player may consume back itself
        // by returning true, and then nothing else happens.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
            finish();
        else {
            if (player != null && player.onBackPressed())
                return;
        }

        if (player != null) {
            // Records where playback stood before the activity goes.
            playerPosition = player.getCurrentPosition();
        }
        super.onBackPressed();
        finish();

    }

    /**
     * Builds the confirmation dialog without showing it; its Delete button removes the current
     * video through deletingvideos, and the caller calls show().
     */
    private android.support.v7.app.AlertDialog AskOption(Context context) {

        return new android.support.v7.app.AlertDialog.Builder(context)
                .setTitle("Delete")
                .setMessage("Do You Want To Delete ???")

                .setIcon(R.drawable.deleteicon)

                .setPositiveButton("Delete", (dialog, which) -> {

                    deletingvideos(context);


                })

                .setNegativeButton("cancel", (dialog, which) -> {

                    dialog.dismiss();

                })
                .create();
    }


    /**
     * Deletes the item's own file. The list entry is removed only when that file exists. pos is
     * kept inside the list, so after the last entry goes, next wraps to the first.
     */
    private void deletingvideos(Context context) {

        // The model's uri is used here as a plain file path.
        file = new File(mediaPlayers.get(pos).getUri());
        if (file.exists()) {
            file.delete();
            mediaPlayers.remove(pos);
            // With 3 items and pos 2, deleting leaves 2 items and pos 1. With pos 0, pos stays 0
            // and now names the item that followed.
            pos = Math.min(pos, mediaPlayers.size() - 1);
            Toast.makeText(context, "Deleted", Toast.LENGTH_SHORT).show();
            // With the only video gone there is nothing left to play.
            if (mediaPlayers.isEmpty()) {
                finish();
            }
        }
    }

    private void shareVideo(Context context) {

        // The stored path is parsed as a Uri; its getPath() gives the file for the content URI
        // below.
        Uri videoURI = Uri.parse(mediaPlayers.get(pos).getUri());

        // On KitKat and older the raw Uri is shared, and read access is granted to every activity
        // that can handle the share.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("video/*");
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            share.putExtra(Intent.EXTRA_STREAM, videoURI);

            PackageManager pm = getPackageManager();
            List<ResolveInfo> resInfo = pm.queryIntentActivities(share, PackageManager.MATCH_DEFAULT_ONLY);
            for (ResolveInfo info : resInfo) {
                grantUriPermission(info.activityInfo.packageName, videoURI, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }

            // Starting only when some activity resolves avoids an exception when nothing can
            // handle the intent.
            if (share.resolveActivity(getPackageManager()) != null) {
                startActivity(share);
            }
        } else {
            // On newer versions the file is wrapped in a FileProvider content URI; getUriForFile
            // throws if no provider is configured under this authority string.
            Uri videoUri = FileProvider.getUriForFile(context, "com.hd.float.videopleyer.provider", new File(videoURI.getPath()));

            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("*/*");

            // The share is limited to one fixed package; if that package is not installed,
            // resolveActivity returns null and nothing starts.
            share.setPackage("com.whatsapp");
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            share.putExtra(Intent.EXTRA_STREAM, videoUri);

            if (share.resolveActivity(getPackageManager()) != null) {
                startActivity(share);
            }
        }
    }

    private void showDialog() {
        // Dialog that renames the current video's file and keeps its extension.
        View view = LayoutInflater.from(this).inflate(R.layout.filerenamedialog, null);
        editText = view.findViewById(R.id.edtrename);

        videoname = mediaPlayers.get(pos).getName();

        // Strip the file extension (from the last dot on) for editing
        int dot = videoname.lastIndexOf('.') > 0 ? videoname.lastIndexOf('.') : videoname.length();
        // "clip.mp4" gives "clip". A name with no dot, or with only a leading dot such as
        // ".hidden", is edited whole, and its extension is empty.
        editText.setText(videoname.substring(0, dot));

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setView(view);
        alertDialog.setNegativeButton("cancel", (dialog, which) -> dialog.cancel());

        alertDialog.setPositiveButton("yes", (dialog, which) -> {

            filepath = mediaPlayers.get(pos).getUri();
            // Rebuilds the parent directory with a trailing slash. For example, "/a/b/c.mp4" gives
            // "/a/b/", and the new name gets the old extension back.
            String[] split = filepath.split("/");
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < split.length - 1; i++) {
                builder.append(split[i]).append("/");
            }

            File videofile = new File(filepath);
            // New path is the old directory, then the trimmed edited text, then the old extension
            // from videoname, e.g. "/a/b/" + "new" + ".mp4".
            File videofiledir = new File(builder.toString() + editText.getText().toString().trim() + videoname.substring(dot));
            boolean flag = false;
            if (videofile.exists()) {
                // renameTo reports failure as false rather than throwing, and a missing source
                // file also leaves flag false, so both cases show the toast.
                flag = videofile.renameTo(videofiledir);
            }
            if (flag) {
                // The list entry gets its new uri only after the media scanner has seen the new
                // path; its name is the last path segment.
                MediaScannerConnection.scanFile(PlayScreenActivity.this, new String[]{videofiledir.toString()}, null, (path, uri) -> {
                    ModelPojo mp = mediaPlayers.get(pos);
                    mp.setUri(path);
                    String[] split1 = path.split("/");
                    mp.setName(split1[split1.length - 1]);
                });
            } else {
                Toast.makeText(this, "file not updated ", Toast.LENGTH_SHORT).show();
            }
        });

        alertDialog.show();
    }

    @Override
    public void onClick(View view) {
        // Three views share this listener: the close button, the floating-player button and the
        // overflow menu.
        switch (view.getId()) {
            case R.id.app_video_finish:
                finish();
                break;
            case R.id.img_overlay_screen1:
                // Below M there is no runtime overlay permission, so the service starts directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    checkOverlayPermission();
                } else {
                    new HomeScreenService(PlayScreenActivity.activity);
                    startHomeScreenService();
                }

                break;
            case R.id.img_three_dot1:
                PopupMenu popup = new PopupMenu(this, view, Gravity.RIGHT);
                //inflating menu from xml resource
                popup.inflate(R.menu.playscreen_menu);
                //adding click listener
                popup.setOnMenuItemClickListener(item -> {
                    // Returning true marks every item as handled, including ids not listed here.
                    switch (item.getItemId()) {
                        case R.id.share:
                            shareVideo(PlayScreenActivity.this);
                            break;

                        case R.id.delete:
                            AskOption(PlayScreenActivity.this).show();

                            break;

                        case R.id.edit:

                            showDialog();

                            break;
                    }
                    return true;
                });
                //displaying the popup
                popup.show();
                break;
        }
    }

    @Override
    public void onNextClick() {

        // Wraps to the first video after the last; with 5 items, pos 4 goes to 0.
        if (pos == mediaPlayers.size() - 1) {
            pos = 0;
            player.play(mediaPlayers.get(pos).getUri());
            player.start();
        } else {
            pos++;
            player.play(mediaPlayers.get(pos).getUri());
            player.start();
        }
    }

    @Override
    public void onPreviousClick() {

            // Wraps to the last video before the first; with 5 items, pos 0 goes to 4.
            if (pos == 0) {
                pos = mediaPlayers.size() - 1;
                player.play(mediaPlayers.get(pos).getUri());
                player.start();

            } else {
                pos--;
                player.play(mediaPlayers.get(pos).getUri());
                player.start();

            }
    }

    // Called when playback completes: advance to the next video
    @Override
    public void run() {

            // Same wrap as onNextClick, so once the last video finishes the list starts again from
            // the first.
            if (pos == mediaPlayers.size() - 1) {
                pos = 0;
                player.play(mediaPlayers.get(pos).getUri());
                player.start();

            } else {
                pos++;
                player.play(mediaPlayers.get(pos).getUri());
                player.start();

        }
    }
}

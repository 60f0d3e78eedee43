/*
 * Shows a draggable video window that floats over other apps. It is started with an Intent that
 * carries a list of items, a position, a path and a seek offset. onStartCommand inflates the
 * layout, picks the ModelPojo list or the model MediaPlayer list depending on the "Morgan" extra,
 * adds the view to the WindowManager, then seeks and starts playback. Taps pass through onClick to
 * previous and next (both wrap around the list), pause/play, mute, close, and full screen. Full
 * screen passes the list and playback position to an activity and stops the service, and onDestroy
 * removes the window.
 */
package com.example.mediaplayer.app.service;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.example.mediaplayer.app.R;
import com.example.mediaplayer.app.activity.PlayScreenActivity;
import com.example.mediaplayer.app.activity.videoplayerActivity;
import com.example.mediaplayer.app.model.ModelPojo;

import java.io.Serializable;
import java.util.List;

public class HomeScreenService extends Service implements View.OnClickListener, MediaPlayer.OnCompletionListener, View.OnTouchListener {
    private WindowManager mWindowManager;
    private RelativeLayout relativeLayout;
    View popupView;
    PopupWindow popupWindow;
    ImageView close_float_window, mute_unmute, previous, pause_play, next, full_screen_view;
    VideoView video_view;
    Intent playScreenIntent, videoPlayerIntent, serviceIntent;
    /**
     * Chooses which list next, previous and full screen read: list when true, mediaPlayers when
     * false; each start fills only one of them.
     */
    boolean isPlaylist = false;
    private List<ModelPojo> list;
    private List<com.example.mediaplayer.app.model.MediaPlayer> mediaPlayers;
    private Activity activity;
    /**
     * Static, so the index into the current list is shared by every instance and can be read
     * outside this class.
     */
    public static int position;
    String current_path, sourceType, next_path, previus_path;
    /**
     * The "Morgan" extra value that selects the ModelPojo list branch.
     */
    String playlistSource = "Jordan", packageName;
    /**
     * Written when playback is paused and read again when it resumes.
     */
    int pause_position, savedDuration;
    /**
     * Sent as the "Morgan" extra to the full-screen activity.
     */
    String fullScreenSourceType = "Jordan2";
    /**
     * This object is replaced, and released, by the VideoView's prepared player, so volume changes
     * reach the audio that is actually playing.
     */
    MediaPlayer mediaPlayer = new MediaPlayer();
    /**
     * 1 means sound on and 2 means muted; any other value is treated as on, so the next tap mutes.
     */
    int muteState = 1;
    /**
     * Shared by onStartCommand and onTouch; dragging changes x and y on this object.
     */
    WindowManager.LayoutParams params;
    Context context;
    /**
     * Window position and raw finger position saved at ACTION_DOWN, used as the base for each
     * move.
     */
    private int initialX;
    private int initialY;
    private float initialTouchX;
    private float initialTouchY;
    /**
     * Start offset in milliseconds; it is cut to an int for seekTo, so 12345.9 becomes 12345.
     */
    private double positionForExo;

    public HomeScreenService() {
        super();
    }


    /**
     * onStartCommand replaces context with the application context, so the value set here does not
     * last past the start.
     */
    public HomeScreenService(Activity activity) {
        super();
        context = activity;

    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Kept so that close and full screen can stop this same service with stopService.
        serviceIntent = intent;
        context = getApplicationContext();
        // Throws NullPointerException if the "Morgan" extra is missing, because sourceType is
        // dereferenced at the equals call below.
        sourceType = intent.getStringExtra("Morgan");
        packageName = getApplicationContext().getPackageName();
        LayoutInflater inflater = (LayoutInflater) getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);

        // Inflated without a parent, so the window's size and position come from the params given
        // to addView.
        popupView = inflater.inflate(R.layout.floating_screen_helper, null);

        relativeLayout = popupView.findViewById(R.id.video_layout_floating);
        popupWindow = new PopupWindow(popupView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        close_float_window = popupView.findViewById(R.id.close_float_window);
        mute_unmute = popupView.findViewById(R.id.mute_unmute);
        previous = popupView.findViewById(R.id.previous);
        pause_play = popupView.findViewById(R.id.pause_play);
        next = popupView.findViewById(R.id.next);
        full_screen_view = popupView.findViewById(R.id.full_screen_view);

        video_view = popupView.findViewById(R.id.vv);
        // Keep the prepared player so mute/unmute can change its volume; a muted window stays
        // muted on the next video.
        video_view.setOnPreparedListener(mediaPlayer -> {
            // The player it replaces is released: the placeholder made above, or an earlier
            // prepared player that the VideoView has already let go of.
            if (HomeScreenService.this.mediaPlayer != mediaPlayer) {
                HomeScreenService.this.mediaPlayer.release();
            }
            HomeScreenService.this.mediaPlayer = mediaPlayer;
            if (muteState == 2) {
                customMute();
            }
        });
        // Reads 0 when the "duration" key is absent.
        savedDuration = getSharedPreferences("Jordan", MODE_PRIVATE).getInt("duration", 0);
        System.out.println("DurationIs " + savedDuration);
        if (sourceType.equals(playlistSource)) {
            // Unchecked cast: the extra must hold a List of ModelPojo, or a ClassCastException
            // follows when an element is read.
            list = (List<ModelPojo>) intent.getSerializableExtra("list");
            position = intent.getIntExtra("position", 0);
            current_path = intent.getStringExtra("path");
            video_view.setVideoURI(Uri.parse(current_path));
            positionForExo = intent.getDoubleExtra("positionForExo", 0);
            Log.d("FBAudienceNetwork", "onStartCommand:IF\t " + positionForExo);

            isPlaylist = true;
        } else {
            mediaPlayers = (List<com.example.mediaplayer.app.model.MediaPlayer>) intent.getSerializableExtra("list");
            position = intent.getIntExtra("position", 0);
            current_path = intent.getStringExtra("path");
            positionForExo = intent.getDoubleExtra("positionForExo", 0);
            Log.d("FBAudienceNetwork", "onStartCommand:else\t " + positionForExo);
            video_view.setVideoURI(Uri.parse(current_path));
        }

        // The type given here is replaced below, based on the SDK level. FLAG_NOT_FOCUSABLE stops
        // the window from taking key focus away from the app underneath.
        params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);

 // From Android O onward, overlay windows must use TYPE_APPLICATION_OVERLAY; older releases use
 // TYPE_SYSTEM_ALERT.
 if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
 } else {
            params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
 }




        // Top-left gravity makes x and y offsets from the screen's top-left corner, so the window
        // starts 50 pixels down.
        params.gravity = Gravity.TOP | Gravity.LEFT;
        params.x = 0;
        params.y = 50;

        mWindowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        // Adding the view makes it visible; onDestroy removes it again.
        mWindowManager.addView(popupView, params);

        // The seek is issued before start so playback begins at the passed offset instead of at 0.
        video_view.seekTo((int) positionForExo);
        video_view.start();
        video_view.setOnCompletionListener(this);
        popupView.setOnTouchListener(this);
        close_float_window.setOnClickListener(this);
        mute_unmute.setOnClickListener(this);
        previous.setOnClickListener(this);
        pause_play.setOnClickListener(this);
        next.setOnClickListener(this);
        full_screen_view.setOnClickListener(this);
        // If the process is killed, the system restarts the service and hands it the same Intent
        // again, so onStartCommand runs with the same extras.
        return START_REDELIVER_INTENT;
    }

    private void customUnmute() {

        mute_unmute.setImageDrawable(getResources().getDrawable(R.drawable.ic_unmute));
        mediaPlayer.setVolume(1, 1);
    }

    private void customMute() {

        mute_unmute.setImageDrawable(getResources().getDrawable(R.drawable.ic_mute));
        mediaPlayer.setVolume(0, 0);

    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service can only be started; binding to it throws.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onDestroy() {
        mWindowManager.removeView(popupView);
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.close_float_window:
                onCloseFloatWindowIconClick();
                break;

            case R.id.mute_unmute:
                onMuteUnmuteIconClick();
                break;

            case R.id.previous:
                onPreviusBtnClick();
                break;

            case R.id.pause_play:
                onPausePlayBtnClick();
                break;

            case R.id.next:
                onNextBtnClick();
                break;

            case R.id.full_screen_view:
                onFullScreenIconClick();
                break;
        }
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // Moves to the next item when a video ends; any failure is only printed, so playback
        // simply stops.
        try {
            onNextBtnClick();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void onNextBtnClick() {

        if (video_view.isPlaying()) {
            System.gc();
        }
        if (isPlaylist) {
            // The index wraps from the last item to 0: with 3 items, position 2 becomes 0. With an
            // empty list, 0 becomes 1 and get throws, which the catch below logs.
            if (position == list.size() - 1) {
                position = 0;
            } else {
                position++;
            }
            try {
                next_path = list.get(position).getUri();
                System.out.println("PreviousURLIS" + next_path);
                // The new path gets a new prepared player, which the prepared listener stores and
                // mutes again if muteState is 2.
                video_view.setVideoPath(next_path);
                video_view.start();
            } catch (Exception e) {
                Log.e(String.valueOf(e), "ErrorIsHere");
            }
        } else {
            // Same wrap as above, using the mediaPlayers list.
            if (position == mediaPlayers.size() - 1) {
                position = 0;
            } else {
                position++;
            }
            try {
                next_path = mediaPlayers.get(position).getUri();
                System.out.println("PreviousURLIS" + next_path);
                video_view.setVideoPath(next_path);
                video_view.start();
            } catch (Exception e) {
                Log.e(String.valueOf(e), "ErrorIsHere");
            }
        }

    }

    private void onPreviusBtnClick() {

        if (video_view.isPlaying()) {
            video_view.pause();
        }
        if (isPlaylist) {
            // The index wraps from 0 to the last item: with 3 items it becomes 2. With an empty
            // list it becomes -1 and get throws, which is caught and logged.
            if (position == 0) {
                position = list.size() - 1;

            } else {
                position--;
            }
            try {
                previus_path = list.get(position).getUri();
                System.out.println("PreviousURLIS" + previus_path);
                video_view.setVideoPath(previus_path);
                video_view.start();
            } catch (Exception e) {
                Log.e(String.valueOf(e), "ErrorIsHere");
            }
        } else {
            if (position == 0) {
                position = mediaPlayers.size() - 1;

            } else {
                position--;
            }
            try {
                previus_path = mediaPlayers.get(position).getUri();
                System.out.println("PreviousURLIS" + previus_path);
                video_view.setVideoPath(previus_path);
                video_view.start();
            } catch (Exception e) {
                Log.e(String.valueOf(e), "ErrorIsHere");
            }

        }

    }

    private void onPausePlayBtnClick() {
        if (video_view.isPlaying()) {
            video_view.pause();
            // Saves the paused position so that the resume branch can seek back to it.
            pause_position = video_view.getCurrentPosition();
            pause_play.setImageDrawable(getResources().getDrawable(R.drawable.ic_play));
        } else {
            // Resumes from the saved pause position; before any pause that value is 0, so playback
            // starts from the beginning.
            video_view.seekTo(pause_position);
            video_view.start();
            pause_play.setImageDrawable(getResources().getDrawable(R.drawable.ic_pause));
        }

    }

    private void onMuteUnmuteIconClick() {
        // Flips between the two states and updates both the icon and the player volume.
        if (muteState == 2) {
            customUnmute();
            muteState = 1;
        } else {
            customMute();
            muteState = 2;

        }
    }

    private void onFullScreenIconClick() {
        // Milliseconds into the current video, passed on as "currentPosition" so the activity can
        // continue from there.
        int currentPosition = video_view.getCurrentPosition();
        Log.d("Position", String.valueOf(currentPosition));
        if (isPlaylist) {
            playScreenIntent = new Intent(context, PlayScreenActivity.class);
            playScreenIntent.putExtra("Morgan", fullScreenSourceType);
            playScreenIntent.putExtra("list", (Serializable) list);
            playScreenIntent.putExtra("currentPosition", currentPosition);
            // context holds the application context here, so starting an activity from it needs
            // FLAG_ACTIVITY_NEW_TASK.
            playScreenIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            popupView.setVisibility(View.GONE);
            // This branch stops the service before starting the activity; the other branch starts
            // the activity first.
            stopService(serviceIntent);
            context.startActivity(playScreenIntent);
        } else {
            videoPlayerIntent = new Intent(context, videoplayerActivity.class);
            videoPlayerIntent.putExtra("Morgan", fullScreenSourceType);
            // Only this branch passes the index, as "adapterpostion"; the playlist branch sends no
            // position in the list.
            videoPlayerIntent.putExtra("adapterpostion", position);
            videoPlayerIntent.putExtra("list", (Serializable) mediaPlayers);
            videoPlayerIntent.putExtra("currentPosition", currentPosition);
            videoPlayerIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            popupView.setVisibility(View.GONE);
            context.startActivity(videoPlayerIntent);
            stopService(serviceIntent);

        }
    }

    private void onCloseFloatWindowIconClick() {
        // The view is hidden here and removed from the WindowManager in onDestroy.
        popupView.setVisibility(View.GONE);
        stopService(serviceIntent);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Drag the floating window with the finger
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Saves the starting points and returns true, so this view goes on to receive the
                // move events.
                initialX = params.x;
                initialY = params.y;
                initialTouchX = event.getRawX();
                initialTouchY = event.getRawY();
                return true;

            case MotionEvent.ACTION_MOVE:
                // For example, with the window at (0,50), the finger down at (100,200) and moved
                // to (130,260), the window moves to (30,110).
                params.x = initialX + (int) (event.getRawX() - initialTouchX);
                params.y = initialY + (int) (event.getRawY() - initialTouchY);
                mWindowManager.updateViewLayout(popupView, params);
                return true;
        }
        // Other actions, such as ACTION_UP, are not consumed.
        return false;
    }


}

/*
 * Helpers for a video player's screens: a MediaStore scan builds MediaPlayer entries (file name,
 * duration, size in MB, date text, path), and other methods group those entries by folder, sort
 * them, total their sizes and build info dialogs from them. Interstitial ads run as a chain: the
 * Facebook ad is tried first, an error falls back to AdMob, and closing or failing the ad moves on
 * to Main2Activity or, for a list item, to the player through openVideoPlayerActivity. Many
 * methods write the same instance fields (mediaPlayer, view, builder, year, day) as scratch space,
 * so one call's values are overwritten by the next. The scan and dialog methods need the Context
 * constructor. The tab-bar helpers fetch views from Main2Activity.getInstance() and time their
 * changes with a Handler.
 */
package com.example.mediaplayer.app.utility;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.mediaplayer.app.R;
import com.example.mediaplayer.app.activity.Main2Activity;
import com.example.mediaplayer.app.activity.videoplayerActivity;
import com.example.mediaplayer.app.model.FolderListPojo;
import com.example.mediaplayer.app.model.MediaPlayer;
import com.example.mediaplayer.app.model.MediaPojo;
import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeBannerAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class Common {
    /**
     * Most fields below are scratch space reused across methods rather than lasting state; for
     * example, mediaPlayer is reassigned by the scan, the folder grouping, infoOfVideo and
     * shareVideo.
     */
    private String videoname=null,duration=null;
    private File file=null;
    private Date lastModifiedDate,cutoffDate;
    private Cursor videocursor;
    private MediaPlayer mediaPlayer;
    private List<MediaPlayer> mediaPlayerList;
    private View view;
    private Context context;
    private TextView location,videoMb,totalVideo,createdDate,videoResolution,videoFormat;
    private long fileSizeInBytes;
    private double fileSizeInKB,fileSizeInMB,totalMb=0.00;
    private int sizeColumnIndex,columnIndex,year,month,day;
    private Bitmap bMap=null;
    private String dateformat;
    private String videofilename;
    private Calendar calendar;
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this object, so a
     * Common built on a thread without a Looper throws here; helperForHiding posts its delayed
     * hide through it.
     */
    private Handler mHandler = new Handler();
    private TabLayout tabLayout;
    private Animation animationDtoU, animationUtoD;
    private RelativeLayout relativeLayout;
    private Intent intent;
    private List<String> folderList;
    private FolderListPojo folderListPojo;
    private List<FolderListPojo> listFolderPojo;
    private StringBuilder stringBuilder;
    private String[] pathParts;
    /**
     * Static, so each call to loadAdmobAdd replaces the previous AdMob interstitial for the whole
     * app.
     */
    public static InterstitialAd interstialForAdMob;
    private ProgressDialog mProgressDialog;
    private  AlertDialog.Builder builder;
    private  AlertDialog mAlertDialog;
    private  String size;
    /**
     * Public, static and not final, so any code can reassign this key.
     */
    public static String SHOW_UPDATE="SHOW_UPDATE";
    /**
     * printNamesToLogCat, displayProgressDialog, showInfoDialog and showVideoInfo all read this
     * context, so build the instance this way before calling them.
     */
    public Common(Context context){
        this.context=context;
    }

    /**
     * Leaves context null; only the static helpers, the sorts, uniqueFolderGet, infoOfVideo,
     * milliSecondsToTimer and the methods that take their own Context work on such an instance.
     */
    public Common() {
    }

    public static void inflateAd(NativeBannerAd nativeBannerAd,View v, Context context) {
        // Detaching the ad from any view it was registered with before keeps an earlier layout
        // from receiving this ad's clicks when the same ad object is inflated again.
        nativeBannerAd.unregisterView();

        // Add the Ad view into the ad container.
        NativeAdLayout nativeAdLayout = v.findViewById(R.id.native_banner_ad_container);
        // The layout may use either container id; if neither is present nativeAdLayout stays null
        // and addView throws.
        if(nativeAdLayout==null){
            nativeAdLayout=v.findViewById(R.id.native_banner_ad_container1);
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflate the Ad view.
        LinearLayout adView = (LinearLayout) inflater.inflate(R.layout.nativeads, nativeAdLayout, false);
        nativeAdLayout.addView(adView);

        // Add the AdChoices icon
        RelativeLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(context, nativeBannerAd, nativeAdLayout);
        // Clearing the container before inserting at index 0 keeps a single AdChoices icon when
        // the same layout is filled more than once.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        AdIconView nativeAdIconView = adView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        // INVISIBLE rather than GONE keeps the button's space, so the ad row keeps its size when
        // there is no call to action.
        nativeAdCallToAction.setVisibility(nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // Register the Title and CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        // Only the title and the call-to-action button become clickable; the icon is passed to
        // registerViewForInteraction separately as the media view.
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        nativeBannerAd.registerViewForInteraction(adView,nativeAdIconView,clickableViews);
    }

    /**
     * The ad is shown as soon as it loads. On an error the AdMob fallback takes over, and
     * dismissing the ad opens Main2Activity, so mContext must be an Activity for the finish() cast
     * in callMain2Activity.
     */
    public static void loadFacebookAd(com.facebook.ads.InterstitialAd interstitialAd, Context mContext) {
        interstitialAd.setAdListener(new AbstractAdListener(){
            @Override
            public void onError(Ad ad, AdError adError) {
                super.onError(ad, adError);
             // The fallback starts before the error is logged, so the AdMob request is already
             // under way when the log lines appear.
             loadAdmobAdd(mContext);
                Log.d("fromfacebookcode",String.valueOf(adError.getErrorCode()));
                Log.d("fromfacebookmessage",String.valueOf(adError.getErrorMessage()));
            }

            @Override
            public void onAdLoaded(Ad ad) {
                super.onAdLoaded(ad);
                interstitialAd.show();
            }

            @Override
            public void onAdClicked(Ad ad) {
                super.onAdClicked(ad);
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
                super.onInterstitialDisplayed(ad);
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                super.onInterstitialDismissed(ad);
                // This is the only exit to Main2Activity on the Facebook path; if the ad loads but
                // is never dismissed, no navigation happens.
                callMain2Activity(mContext);
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                super.onLoggingImpression(ad);
            }
        });
        interstitialAd.loadAd();
    }

    private static void callMain2Activity(Context context) {
        context.startActivity(new Intent(context,Main2Activity.class));
        ((Activity)context).finish();
    }

    /**
     * Every outcome of the AdMob ad ends in callMain2Activity: a failed load goes there at once,
     * and a loaded ad is shown and goes there when closed.
     */
    private static void loadAdmobAdd(final Context mContext) {

        interstialForAdMob=new InterstitialAd(mContext);
        interstialForAdMob.setAdUnitId(mContext.getResources().getString(R.string.admob_intercial));
        interstialForAdMob.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                callMain2Activity(mContext);
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                callMain2Activity(mContext);
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdLoaded() {
                // show() runs before super.onAdLoaded(); the ad is shown from the load callback
                // because there is no separate trigger for it.
                interstialForAdMob.show();
                super.onAdLoaded();
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
            }
        });
        interstialForAdMob.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Scans every external video in MediaStore (no selection, default order) and returns one entry
     * per file whose last-modified time is after the cutoff. It reads through the context field,
     * so it needs the Context constructor.
     */
    public List<MediaPlayer> printNamesToLogCat() throws ParseException {
        //it check only above string date
        cutoffDate = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss").parse("1970-01-01 05:30:00");
        mediaPlayerList=new ArrayList<>();
        final String[] projection = new String[]{MediaStore.Video.Media._ID,
                MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.DISPLAY_NAME,
                MediaStore.Video.Media.DURATION,
                MediaStore.Video.Media.SIZE};
        // query can return null, in which case the method returns an empty list instead of
        // throwing.
        videocursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);
        System.gc();
        if (videocursor != null) {
            while (videocursor.moveToNext()) {
                columnIndex=videocursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
                videoname=videocursor.getString(columnIndex);
                    // The DATA column holds the file's path, so File gives both the display file
                    // name and the lastModified time used for the date and the cutoff check.
                    file=new File(videoname);
                    videofilename=file.getName();
                columnIndex=videocursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION);
                duration=videocursor.getString(columnIndex);
                Log.i("videopath",videoname);
                sizeColumnIndex=videocursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE);
                size=videocursor.getString(sizeColumnIndex);
                fileSizeInBytes = videocursor.getLong(sizeColumnIndex);
                // Convert the bytes to Kilobytes (1 KB = 1024 Bytes)
                fileSizeInKB = fileSizeInBytes / 1024;
                // Convert the KB to MegaBytes (1 MB = 1024 KBytes)
                fileSizeInMB = fileSizeInKB / 1024;
                lastModifiedDate=new Date(file.lastModified());
                calendar=Calendar.getInstance();
                calendar.setTime(lastModifiedDate);
                year=calendar.get(Calendar.YEAR);
                // Calendar.MONTH counts from 0, so 1 is added; the date text is day-month-year
                // with no zero padding, so the fifth day of the third month reads "5-3-" followed
                // by the year.
                month=calendar.get(Calendar.MONTH)+1;
                day=calendar.get(Calendar.DAY_OF_MONTH);
                dateformat=String.valueOf(day)+"-"+String.valueOf(month)+"-"+String.valueOf(year);
                Log.i("videouri", lastModifiedDate.toString());
                // bMap is passed as the thumbnail, and nothing in this class assigns it, so it is
                // always null here. The last argument is always false for a new entry.
                mediaPlayer=new MediaPlayer(videofilename,duration,String.valueOf(fileSizeInMB),bMap,videoname,dateformat,false);
                // The entry is built before this check, and an entry that fails it is simply
                // dropped.
                if (lastModifiedDate.after(cutoffDate)) {
                    mediaPlayerList.add(mediaPlayer);

                }
            }
            // The cursor is closed only after the loop completes; an exception from
            // getColumnIndexOrThrow inside the loop leaves it open.
            videocursor.close();
        }
        return mediaPlayerList;
    }

    /**
     * Splits each entry's path on "/" to get two deduplicated lists: the parent folder names and
     * the full parent paths with a trailing slash. Both keep first-seen order.
     */
    public MediaPojo uniqueFolderGet(List<MediaPlayer> list) {
        listFolderPojo=new ArrayList<>();
        folderList=new ArrayList<>();
        List<String> listFolderPath=new ArrayList<>();
        for (int i=0;i<list.size();i++){
            stringBuilder=new StringBuilder();
            mediaPlayer=list.get(i);
            String[] parts = mediaPlayer.getUri().split("/");
            // For "/storage/emulated/0/Movies/a.mp4" the parts are "", "storage", "emulated", "0",
            // "Movies", "a.mp4", so the folder name is "Movies" and the builder below gives
            // "/storage/emulated/0/Movies/". A path with no "/" makes this index -1 and throws.
            String uniqueFolderPath =parts[parts.length-2];
            for(int k=0;k<parts.length-1;k++){
                stringBuilder.append(parts[k]+"/");
            }
            // Names are deduplicated by name alone, so two folders named "Movies" under different
            // parents give one name and one FolderListPojo but two paths; the name list and path
            // list can therefore differ in length.
            if(!folderList.contains(uniqueFolderPath)){
                folderList.add(uniqueFolderPath);
                // Each new folder starts with the false flag, matching the flag each scanned video
                // gets.
                folderListPojo=new FolderListPojo(uniqueFolderPath,false);
                listFolderPojo.add(folderListPojo);
                Log.i("uniquefoldername",uniqueFolderPath);
            }
            Log.i("stringbuilder123",stringBuilder.toString());
            if(!listFolderPath.contains(stringBuilder.toString())){
                listFolderPath.add(stringBuilder.toString());
            }
        }
        return new MediaPojo(folderList,listFolderPath,listFolderPojo);
    }

    /**
     * Returns the dialog without showing it; the caller must call show(). Because it cannot be
     * cancelled, only code dismisses it, which the ad-for-adapter callbacks do on load or failure.
     */
    public ProgressDialog displayProgressDialog(){
        mProgressDialog=new ProgressDialog(context);
          mProgressDialog.setMessage("Please Wait");
        mProgressDialog.setTitle("Ad Is Loading");
           mProgressDialog.setCancelable(false);
           mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
           return mProgressDialog;
    }

    /**
     * Shows the AdMob interstitial for a list item and opens the player after the ad is closed.
     * On a load failure the dialog is dismissed and the player opens at once.
     */
    public void loadAdMobAdForAdapter(final InterstitialAd interstialForAdMob,
                                      String adapterPostion, List<MediaPlayer> mVideoList, String s, Context context,
                                      ProgressDialog mProgressDialog) {

        // onAdClosed leaves the dialog alone because onAdLoaded has already dismissed it before
        // showing the ad.
        interstialForAdMob.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                openVideoPlayerActivity(context,new videoplayerActivity(),adapterPostion,mVideoList,s);
            }

            @Override
            public void onAdFailedToLoad(int i) {
                mProgressDialog.dismiss();
                openVideoPlayerActivity(context,new videoplayerActivity(),adapterPostion,mVideoList,s);
            }

            @Override
            public void onAdLeftApplication() {

            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdLoaded() {
               mProgressDialog.dismiss();
                interstialForAdMob.show();
            }
        });
        // A fresh request is sent on each call, so the passed InterstitialAd is reloaded even if
        // it already holds an ad.
        interstialForAdMob.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Tries the Facebook interstitial first. An error dismisses the dialog and hands the same
     * arguments to loadAdMobAdForAdapter, and dismissing a shown ad opens the player for the
     * chosen item.
     */
    public void loadFacebookAdForAdapter(InterstitialAd interstialForAdMob,
                                          com.facebook.ads.InterstitialAd interstitialAd, String adapterPostion,
                                          List<MediaPlayer> mDataList,
                                          String s, Context context, ProgressDialog mProgressDialog) {
        interstitialAd.setAdListener(new AbstractAdListener(){
            @Override
            public void onError(Ad ad, AdError adError) {
                super.onError(ad, adError);
                // The dialog is dismissed here and then passed to the AdMob path, which dismisses
                // it again when its own ad loads or fails.
                mProgressDialog.dismiss();
                loadAdMobAdForAdapter(interstialForAdMob,adapterPostion,mDataList,s,context,mProgressDialog);
                Log.d("fromfacebookcode",String.valueOf(adError.getErrorCode()));
                Log.d("fromfacebookmessage",String.valueOf(adError.getErrorMessage()));
            }

            @Override
            public void onAdLoaded(Ad ad) {
                super.onAdLoaded(ad);
                mProgressDialog.dismiss();
                interstitialAd.show();
            }

            @Override
            public void onAdClicked(Ad ad) {
                super.onAdClicked(ad);
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
                super.onInterstitialDisplayed(ad);
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                super.onInterstitialDismissed(ad);
                // Opening the player happens only on dismissal; a loaded ad that is never
                // dismissed leaves the user on the list.
                openVideoPlayerActivity(context,new videoplayerActivity(),adapterPostion,mDataList,s);
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                super.onLoggingImpression(ad);
            }
        });
        interstitialAd.loadAd();
    }

    /**
     * Reads the video's pixel size from its metadata and returns a size-only MediaPlayer. The
     * method also overwrites the shared year, day and mediaPlayer fields.
     */
    public MediaPlayer infoOfVideo(String path) {
        MediaMetadataRetriever media=new MediaMetadataRetriever();
        media.setDataSource(path);
      // The width is stored in year and the height in day, then both are passed to MediaPlayer.
      // Integer.valueOf throws if either metadata value is missing; the retriever is released
      // either way.
      try {
      year=Integer.valueOf(media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
      day=Integer.valueOf(media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
      } finally {
      // release() declares IOException from API 29 on.
      try {
      media.release();
      } catch (IOException e) {
          e.printStackTrace();
      }
      }
        // Width and height are passed in that order, taken from the year and day fields set above.
        mediaPlayer=new MediaPlayer(year,day);
        return mediaPlayer;
    }

    /**
     * Builds, without showing, a dialog with the number of videos and their total size. The sizes
     * are summed as megabyte strings, the form printNamesToLogCat stores.
     */
    public AlertDialog.Builder showInfoDialog(List<MediaPlayer> list) {
      view= LayoutInflater.from(context).inflate(R.layout.infodialog,null);
      totalVideo= view.findViewById(R.id.txttotalvideocount);
      videoMb=view.findViewById(R.id.txtvideototalmb);
      totalVideo.setText(String.valueOf(list.size())+" "+context.getResources().getString(R.string.video));
      totalMb=0.00;
      for (int i=0;i<list.size();i++){
          // Double.valueOf throws on a null or non-numeric size, so every entry must carry a
          // numeric size string.
          totalMb+=Double.valueOf(list.get(i).getSize());
        }
      // Totals of 1024 MB and more are shown in GB; 1536.0 MB gives 1536 / 1024 = 1.5 and the text
      // "1.5" plus the GB label, and "##.##" keeps at most two decimals, so 3.14159 shows as
      // "3.14".
      if(totalMb<1024){
          videoMb.setText(new DecimalFormat("##.##").format(totalMb)+" "+context.getResources().getString(R.string.mb));
      }else {
          double totalGb=totalMb/1024;
          videoMb.setText(new DecimalFormat("##.##").format(totalGb)+" "+context.getResources().getString(R.string.gb));
      }
      builder= new AlertDialog.Builder(context);
      builder.setView(view);
      // The button only cancels the dialog; nothing else happens on close.
      builder.setNegativeButton("ok", new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
              dialog.cancel();
          }
      });
      return builder;
    }

    /**
     * Only the class of activity is used to build the intent, not the instance itself. The
     * adapters' null ad slots are left out of the list the player gets, and the position counts
     * the videos alone.
     */
    public void openVideoPlayerActivity(Context context, Activity activity, String adapterPostion, List<MediaPlayer> mDataList, String s) {
        intent = new Intent(context, activity.getClass());
        int position = Integer.parseInt(adapterPostion);
        ArrayList<MediaPlayer> videos = new ArrayList<>(mDataList);
        videos.removeAll(Collections.singleton(null));
        // For the list null, A, null, B with adapter position 3, one null lies before it, so the
        // player gets position 2 in the filtered list A, B; a position past the list size makes
        // subList throw.
        intent.putExtra("adapterpostion", String.valueOf(position - Collections.frequency(mDataList.subList(0, position), null)));
        intent.putExtra("list", videos);
        // The player reads both a constant marker extra and the url s alongside the list and
        // position.
        intent.putExtra("Morgan","Morgan");
        intent.putExtra("url",s);
        context.startActivity(intent);
    }

    /**
     * Shares the video at the holder's current adapter position; a holder no longer bound returns
     * -1 there, and get(-1) throws.
     */
    public void shareVideo(Context context,RecyclerView.ViewHolder holder, List<MediaPlayer> mVideoList) {
           int position=holder.getAdapterPosition();
         mediaPlayer= mVideoList.get(position);
        // The stored uri is a plain file path, so Uri.parse yields a Uri with no scheme whose
        // getPath() is that whole path, which the newer branch turns back into a File.
        Uri message = Uri.parse(mediaPlayer.getUri());
        // On API 19 and lower the raw path Uri is sent to any matching app, and read permission is
        // granted to each package that can take the intent.
        if (Build.VERSION.SDK_INT<=Build.VERSION_CODES.KITKAT){
            Intent shareIntent =new Intent(Intent.ACTION_SEND);
            shareIntent.setType("video/*");
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            shareIntent.putExtra(Intent.EXTRA_STREAM, message);
            List<ResolveInfo> resInfoList = context.getPackageManager().queryIntentActivities(shareIntent, PackageManager.MATCH_DEFAULT_ONLY);
            for (ResolveInfo resolveInfo : resInfoList) {
                context.grantUriPermission(resolveInfo.activityInfo.packageName, message, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            // startActivity runs only when some activity resolves the intent, so the call does
            // nothing, rather than throwing, when no app can take it.
            if (shareIntent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(shareIntent);
            }
        }else {
            // From API 20 on, the file is wrapped in a FileProvider content Uri, and getUriForFile
            // throws IllegalArgumentException if the file lies outside the provider's configured
            // paths.
            Uri uri= FileProvider.getUriForFile(context,"com.hd.float.videopleyer.provider",new File(message.getPath()));
            Intent sendIntent=new Intent(Intent.ACTION_SEND);
            sendIntent.setType("*/*");
            // The intent is limited to one fixed package, so if that app is not installed the
            // resolve check below fails and nothing is shared.
            sendIntent.setPackage("com.whatsapp");
            sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
            if (sendIntent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(sendIntent);
            }
        }
    }

    /**
     * Builds, without showing, a dialog with the video's path, format, size, resolution and date.
     * The size must be a numeric megabyte string and mediaPlayer should come from infoOfVideo.
     */
    public AlertDialog.Builder showVideoInfo(MediaPlayer mediaPlayer, String uri, String size, String date) {
        view=LayoutInflater.from(context).inflate(R.layout.videoinfodialog,null);
        location=view.findViewById(R.id.txtvideolocation);
        videoMb=view.findViewById(R.id.txtvideosize);
        videoFormat=view.findViewById(R.id.txtformat);
        videoResolution=view.findViewById(R.id.txtresolution);
        createdDate=view.findViewById(R.id.txtcreateddate);


        pathParts = uri.split("/");
        videofilename=pathParts[pathParts.length-1];
       // The format is found by substring anywhere in the file name, checked in this order, so a
       // name such as "clip.mp4.3gp" reports mp4.
       if(videofilename.contains("mp4")){
           videoFormat.setText("mp4");
       }else if(videofilename.contains("3gp")){
           videoFormat.setText("3gp");
       }else if(videofilename.contains("webm")){
           videoFormat.setText("webm");
       }else {
          videoFormat.setText("no format found");
       }

       location.setText(uri);
       // parseFloat throws on a null or non-numeric size. Sizes of 1024 MB and more are divided
       // down to GB, so 2048 shows as "2.0" with the GB label.
       float sizeInFloat=Float.parseFloat(size);
       if(sizeInFloat<1024){
            videoMb.setText(sizeInFloat+" "+context.getResources().getString(R.string.mb));
       }else{
           sizeInFloat=sizeInFloat/1024;
           videoMb.setText(sizeInFloat+" "+context.getResources().getString(R.string.gb));
       }
         // The resolution text is the height, then " X ", then the width.
         videoResolution.setText(mediaPlayer.getHeight()+" X "+mediaPlayer.getWidth());
         createdDate.setText(date);
        builder= new AlertDialog.Builder(context);
        builder.setView(view);
        builder.setNegativeButton("ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        return builder;
    }

    /**
     * Sorts the passed list in place and returns the same list object; Collections.sort is stable,
     * so entries of equal size keep their order.
     */
    public List<MediaPlayer> sortByVideoSizeAscending(List<MediaPlayer> listAll){
        Collections.sort(listAll, new Comparator<MediaPlayer>() {
            @Override
            public int compare(MediaPlayer o1, MediaPlayer o2) {
                // Sizes are compared as numbers, not text, so "9.5" sorts before "10.2"; a
                // non-numeric size throws NumberFormatException.
                return Double.valueOf(o1.getSize()).compareTo(Double.valueOf(o2.getSize()));
            }
        });
        return  listAll;
}

    public List<MediaPlayer> sortByVideoNameAscending(List<MediaPlayer> listAll) {
        Collections.sort(listAll, new Comparator<MediaPlayer>() {
            @Override
            public int compare(MediaPlayer o1, MediaPlayer o2) {
                // Names are lowercased before comparing, so case does not affect the order; a null
                // name throws.
                return o1.getVideoname().toLowerCase().compareTo(o2.getVideoname().toLowerCase());
            }
        });
        return  listAll;
    }

    public List<MediaPlayer> sortByVideoDateAscending(List<MediaPlayer> listAll) {
        Collections.sort(listAll, new Comparator<MediaPlayer>() {
            @Override
            public int compare(MediaPlayer o1, MediaPlayer o2) {
             // Dates are read from the file system on every comparison, and a missing file reports
             // 0, so it sorts before all existing files.
             return new Date(new File(o1.getUri()).lastModified())
                  .compareTo(new Date(new File(o2.getUri()).lastModified()));
            }
        });
        return  listAll;
    }

    public List<MediaPlayer> sortByVideoSizeDescending(List<MediaPlayer> listAll){
        // The same size comparator as the ascending sort is passed through ReverseOrder, and the
        // passed list is changed in place and returned.
        Collections.sort(listAll, new ReverseOrder<>(new Comparator<MediaPlayer>() {
            @Override
            public int compare(MediaPlayer o1, MediaPlayer o2) {
                return Double.valueOf(o1.getSize()).compareTo(Double.valueOf(o2.getSize()));
            }
        }));
        return  listAll;
    }

    public List<MediaPlayer> sortByVideoNameDescending(List<MediaPlayer> listAll) {
        // The same case-insensitive name comparator as the ascending sort is passed through
        // ReverseOrder.
        Collections.sort(listAll, new ReverseOrder<>(new Comparator<MediaPlayer>() {
            @Override
            public int compare(MediaPlayer o1, MediaPlayer o2) {
                return o1.getVideoname().toLowerCase().compareTo(o2.getVideoname().toLowerCase());
            }
        }));
        return  listAll;
    }

    public List<MediaPlayer> sortByVideoDateDescending(List<MediaPlayer> listAll) {
        // The same file-system date comparator as the ascending sort is passed through
        // ReverseOrder, so every comparison again reads the files.
        Collections.sort(listAll, new ReverseOrder<>(new Comparator<MediaPlayer>() {
            @Override
            public int compare(MediaPlayer o1, MediaPlayer o2) {
                return new Date(new File(o1.getUri()).lastModified())
                        .compareTo(new Date(new File(o2.getUri()).lastModified()));
            }
        }));
        return  listAll;
    }

    /**
     * Copies the tab layout and the top bar layout from Main2Activity into fields. The
     * two methods below use these fields right after this call returns.
     */
    private void helperForGetData() {
        Main2Activity.getInstance().sendComponents((imgclose, totalVideoSelected, totalVideo, bottomNavigationView,
                                                    tabLayout, toolbar1, relativeLayout) -> {

            this.tabLayout=tabLayout;
        this.relativeLayout=relativeLayout;
        });
    }

        /**
         * The animations are loaded with Main2Activity's instance as the context, so that activity
         * must exist when this runs.
         */
        private void passAnimation() {
            animationDtoU = AnimationUtils.loadAnimation(Main2Activity.getInstance(), R.anim.down_to_up_animation);
            animationUtoD = AnimationUtils.loadAnimation(Main2Activity.getInstance(), R.anim.up_to_down);
        }

        /**
         * Relies on helperForGetData having filled tabLayout and relativeLayout; if they are still
         * null, the visibility calls throw.
         */
        public void visibleWthoutAnimation(){
            helperForGetData();

            tabLayout.setVisibility(View.VISIBLE);
            relativeLayout.setVisibility(View.VISIBLE);

        }

        /**
         * Hides the top bar at once and slides the tabs in. After 2500 ms, if the ViewPager is
         * still on index 2, it slides the tabs out and sets them to GONE 300 ms later, once the
         * animation has had time to play.
         */
        public void helperForHiding() {

            helperForGetData();
            passAnimation();
            // The top bar is hidden at once without animation, while the tabs slide in.
            relativeLayout.setVisibility(View.GONE);
            tabLayout.startAnimation(animationUtoD);
            tabLayout.setVisibility(View.VISIBLE);

        // Hide the tabs again after a delay if the third page is still shown
        mHandler.postDelayed(() -> {
            // The check runs when the delay ends, not when it is posted, so switching away from
            // index 2 within 2500 ms keeps the tabs visible.
            if (Main2Activity.getInstance().viewPager.getCurrentItem() == 2) {
                tabLayout.startAnimation(animationDtoU);
                new Handler().postDelayed(() -> {
                    tabLayout.setVisibility(View.GONE);
                }, 300);
            }
        }, 2500);
    }

        /**
         * Formats a duration as MM:SS, or HH:MM:SS once it reaches one hour; 3,725,000 ms gives 1
         * h, 125,000 ms left is 2 min, and 5,000 ms is 5 s, so "01:02:05", while 65,000 ms gives
         * "01:05".
         */
        public String milliSecondsToTimer(long milliSeconds) {
        String finalTimerString = "";
        String secondsString = "";

        // Convert total duration into time
        int hours = (int) (milliSeconds / (1000 * 60 * 60));
        // The cast applies to the remainder, which is below 3,600,000 and so fits an int, before
        // dividing down to minutes.
        int minutes = (int) (milliSeconds % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) ((milliSeconds % (1000 * 60 * 60)) % (1000 * 60) / 1000);
        // Add hours if there
        if (hours > 0) {
            // Hours are padded to two digits only below 10; 100 or more hours print in full.
            finalTimerString = hours < 10 ? "0" + hours : "" + hours;
            finalTimerString = finalTimerString + ":";
        }

        // Prepending 0 to seconds if it is one digit
        if (seconds < 10) {
            secondsString = "0" + seconds;
        } else {
            secondsString = "" + seconds;
        }

        finalTimerString = finalTimerString + (minutes < 10 ? "0" + minutes : "" + minutes) + ":" + secondsString;

        // return timer string
        return finalTimerString;
    }
}

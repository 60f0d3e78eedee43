package com.example.mediaplayer.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.example.mediaplayer.app.activity.Main2Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

import host.Host;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp")
public class PlayersTest {

    @Test
    public void playFromList() throws Exception {
        File videos = Host.sampleVideos();
        Host.install(videos, "1.3");
        Main2Activity main = (Main2Activity) Host.start();
        main.viewPager.setCurrentItem(1);
        Host.settle();
        RecyclerView list = main.findViewById(R.id.recyclerView5);
        System.out.println("rows " + list.getChildCount() + " items " + list.getAdapter().getItemCount());
        list.getChildAt(2).performClick();
        Host.settle();
        Activity player = Host.follow();
        System.out.println(player);
        VideoView vv = player.findViewById(R.id.video_view);
        System.out.println(shadowOf(vv).getVideoPath());
        player.findViewById(R.id.app_video_next).performClick();
        System.out.println(shadowOf(vv).getVideoPath());
        player.findViewById(R.id.app_video_previous).performClick();
        player.findViewById(R.id.app_video_previous).performClick();
        System.out.println(shadowOf(vv).getVideoPath());
        player.findViewById(R.id.app_video_previous).performClick();
        System.out.println(shadowOf(vv).getVideoPath());
    }
}

package com.example.mediaplayer.app.Interface;

import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Receives Main2Activity's shared views: close icon, selected count, total count, bottom
 * navigation, tabs, selection toolbar and the top bar layout.
 */
public interface ImageViewForTestad {
    /**
     * The callers here set the counts and switch the selection toolbar, bottom bar, tabs and top
     * bar between select mode and browse mode.
     */
    void getImageView(ImageView imgclose, TextView txtSelectCount, TextView txtTotal,
                      BottomNavigationView bottomNavigationView, TabLayout tabLayout,
                      Toolbar toolbar, RelativeLayout relativeLayout);
}

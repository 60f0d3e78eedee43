package com.example.mediaplayer.app.Interface;

import android.support.design.widget.BottomNavigationView;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Receives SubVideoListActivity's shared views: close icon, selected count, total count, bottom
 * navigation, main toolbar, selection toolbar and the top bar layout.
 */
public interface ImageViewInterface {
    /**
     * There are two Toolbar parameters in a row: toolbar is the main one and selectionToolbar the
     * one for select mode, so keep their order.
     */
    void getImageView(ImageView imgclose, TextView txtSelectCount, TextView txtTotal,
                      BottomNavigationView bottomNavigationView, Toolbar toolbar,
                      Toolbar selectionToolbar, RelativeLayout relativeLayout);
}

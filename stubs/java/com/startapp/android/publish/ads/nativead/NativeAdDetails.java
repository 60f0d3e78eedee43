// Stand-in for the StartApp SDK's NativeAdDetails: one native ad's content (the stand-in never has any).
package com.startapp.android.publish.ads.nativead;

import android.graphics.Bitmap;
import android.view.View;

public interface NativeAdDetails {
    Bitmap getImageBitmap();

    String getTitle();

    String getDescription();

    String getPackacgeName();

    void registerViewForInteraction(View view);
}

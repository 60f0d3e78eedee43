// Stand-in for the Facebook Audience Network SDK's NativeAdsManager: only its Listener is used by the app.
package com.facebook.ads;

public class NativeAdsManager {
    public interface Listener {
        void onAdsLoaded();

        void onAdError(AdError adError);
    }
}

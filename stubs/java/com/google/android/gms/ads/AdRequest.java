// Stand-in for Google Mobile Ads' (AdMob) AdRequest and its Builder: an empty request.
package com.google.android.gms.ads;

public class AdRequest {
    /** The code the stand-in interstitial fails every load with. */
    public static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}

// Stand-in for the StartApp SDK's Ad: the common type of its ads, handed to AdEventListener.
package com.startapp.android.publish.adsCommon;

public abstract class Ad {
}

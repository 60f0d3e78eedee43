// Stand-in for Glide's RequestOptions: the video frame time (µs), placeholder and error drawables.
package com.bumptech.glide.request;

public class RequestOptions {
    private long frameUs = -1;
    private int placeholderId;
    private int errorId;

    public RequestOptions frame(long frameTimeMicros) {
        frameUs = frameTimeMicros;
        return this;
    }

    public RequestOptions placeholder(int resourceId) {
        placeholderId = resourceId;
        return this;
    }

    public RequestOptions error(int resourceId) {
        errorId = resourceId;
        return this;
    }

    /** Takes over every option that other has set. */
    public RequestOptions apply(RequestOptions other) {
        // A default value (below zero, or 0) counts as unset here, so it never overrides another
        // value; Glide's apply instead tracks which options were explicitly set.
        if (other.frameUs >= 0) {
            frameUs = other.frameUs;
        }
        if (other.placeholderId != 0) {
            placeholderId = other.placeholderId;
        }
        if (other.errorId != 0) {
            errorId = other.errorId;
        }
        return this;
    }

    public long getFrameUs() {
        return frameUs;
    }

    public int getPlaceholderId() {
        return placeholderId;
    }

    public int getErrorId() {
        return errorId;
    }
}

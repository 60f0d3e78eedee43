// Stand-in for Glide's RequestManager (and the request builder its load() returns): loads at once,
// on the calling thread. A drawable resource id is set as it is; any other model is taken as a
// video (Uri, file Uri or path) whose frame at the options' frame time, read with
// MediaMetadataRetriever, is set as the bitmap, else the error or placeholder drawable.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;

public class RequestManager {
    private final Context context;
    private final RequestOptions options = new RequestOptions();
    private Object model;

    RequestManager(Context context) {
        this.context = context;
    }

    public RequestManager setDefaultRequestOptions(RequestOptions requestOptions) {
        options.apply(requestOptions);
        return this;
    }

    public RequestManager asBitmap() {
        return this;
    }

    /** Starts a request for the model, carrying this manager's default options. */
    public RequestManager load(Object model) {
        RequestManager request = new RequestManager(context);
        request.options.apply(options);
        request.model = model;
        return request;
    }

    public RequestManager apply(RequestOptions requestOptions) {
        options.apply(requestOptions);
        return this;
    }

    /**
     * Loads at once on any thread. Glide's into asserts the main thread and loads in the
     * background.
     */
    public void into(ImageView view) {
        if (model instanceof Integer) {
            view.setImageResource((Integer) model);
            return;
        }
        Bitmap frame = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            Uri uri = model instanceof Uri ? (Uri) model : Uri.parse(String.valueOf(model));
            if (uri.getScheme() == null || "file".equals(uri.getScheme())) {
                retriever.setDataSource(uri.getPath());
            } else {
                retriever.setDataSource(context, uri);
            }
            frame = retriever.getFrameAtTime(options.getFrameUs());
            retriever.release();
        } catch (Exception e) {
            // no frame: the error drawable below
        }
        if (frame != null) {
            view.setImageBitmap(frame);
        } else {
            int fallback = options.getErrorId() != 0 ? options.getErrorId() : options.getPlaceholderId();
            if (fallback != 0) {
                view.setImageResource(fallback);
            } else {
                view.setImageDrawable(null);
            }
        }
    }
}

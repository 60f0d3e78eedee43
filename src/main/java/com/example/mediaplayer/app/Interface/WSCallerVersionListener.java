package com.example.mediaplayer.app.Interface;

/**
 * Answer of the store version check: true when the store has a newer version than this app.
 */
public interface WSCallerVersionListener {
    /**
     * Called on the main thread from onPostExecute; false also stands for any failure.
     */
    void onGetResponse(boolean isUpdateAvailable);
}

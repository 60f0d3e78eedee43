/*
 * Asks for a scroll on past a finished position; answers an int.
 */
package com.example.mediaplayer.app.Interface;

import android.content.Context;

public interface MyInterface {
    void autoScrollOnComplete(int position, Context context);

    int returnData();
}

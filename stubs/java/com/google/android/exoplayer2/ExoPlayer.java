// Stands in for ExoPlayer's ExoPlayer interface: a Player that is given its media by prepare.
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.source.MediaSource;

public interface ExoPlayer extends Player {
    void prepare(MediaSource mediaSource);
}

// Stands in for the device's media store (the MediaStore provider, authority "media") and for the
// video decoder behind MediaMetadataRetriever: it lists the video files under the folder named by
// the system property "videos" and reads each one's duration, width and height from its MP4 header.
package host;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

public class MediaStoreStandIn extends ContentProvider {
    private static final String[] COLUMNS = {MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA,
            MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.DURATION, MediaStore.Video.Media.SIZE};

    @Override
    public boolean onCreate() {
        return true;
    }

    /** Answers video queries: one row per video file under the folder, sorted by path. */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(projection != null ? projection : COLUMNS);
        if (!uri.getPathSegments().contains("video")) {
            return cursor;
        }
        List<File> files = new ArrayList<>();
        collect(new File(System.getProperty("videos", ".")), files);
        // Selection, its arguments and sortOrder are ignored, unlike the media store: every video
        // under the folder comes back, in path order.
        files.sort(null);
        for (int i = 0; i < files.size(); i++) {
            File f = files.get(i);
            long[] h = header(f);
            describe(f, h, i);
            Object[] row = new Object[cursor.getColumnCount()];
            for (int c = 0; c < row.length; c++) {
                switch (cursor.getColumnName(c)) {
                    // _ID is the row's place in this listing, so it shifts when files are added;
                    // the media store keeps each file's id.
                    case MediaStore.Video.Media._ID: row[c] = i + 1; break;
                    case MediaStore.Video.Media.DATA: row[c] = f.getAbsolutePath(); break;
                    case MediaStore.Video.Media.DISPLAY_NAME: row[c] = f.getName(); break;
                    case MediaStore.Video.Media.DURATION: row[c] = h[0]; break;
                    case MediaStore.Video.Media.SIZE: row[c] = f.length(); break;
                }
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    private static void collect(File dir, List<File> out) {
        File[] list = dir.listFiles();
        if (list == null) {
            return;
        }
        for (File f : list) {
            if (f.isDirectory()) {
                collect(f, out);
            } else if (f.getName().toLowerCase().matches(".*\\.(mp4|m4v|mov|3gp|mkv|webm|avi)")) {
                out.add(f);
            }
        }
    }

    /**
     * Gives Robolectric's MediaMetadataRetriever the file's duration, width and height, and a
     * plain frame (a colour told apart by the file's place) at every whole second, under its path and its file:// URI.
     */
    public static void describe(File f, long[] h, int place) {
        Bitmap frame = Bitmap.createBitmap((int) Math.max(h[1], 1), (int) Math.max(h[2], 1), Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.HSVToColor(new float[]{place * 137.5f % 360, .7f, .85f}));
        for (String key : new String[]{f.getAbsolutePath(), Uri.fromFile(f).toString()}) {
            ShadowMediaMetadataRetriever.addMetadata(key, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(h[0]));
            ShadowMediaMetadataRetriever.addMetadata(key, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, String.valueOf(h[1]));
            ShadowMediaMetadataRetriever.addMetadata(key, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, String.valueOf(h[2]));
            for (long us = 0; us <= Math.max(h[0], 1) * 1000; us += 1000000) {
                ShadowMediaMetadataRetriever.addFrame(key, us, frame);
            }
        }
    }

    /** {duration in ms, width, height} from moov/mvhd and the first moov/trak/tkhd with a size; zeros when absent. */
    public static long[] header(File f) {
        long[] out = new long[3];
        try (RandomAccessFile in = new RandomAccessFile(f, "r")) {
            walk(in, 0, in.length(), out);
        } catch (IOException e) {
            // not readable as MP4: the zeros stand
        }
        return out;
    }

    private static void walk(RandomAccessFile in, long pos, long end, long[] out) throws IOException {
        while (pos + 8 <= end) {
            in.seek(pos);
            long size = in.readInt() & 0xffffffffL;
            byte[] t = new byte[4];
            in.readFully(t);
            String type = new String(t, "ISO-8859-1");
            long body = pos + 8;
            if (size == 1) {
                size = in.readLong();
                body += 8;
            } else if (size == 0) {
                size = end - pos;
            }
            if (size < 8) {
                return;
            }
            if (type.equals("moov") || type.equals("trak")) {
                walk(in, body, pos + size, out);
            } else if (type.equals("mvhd")) {
                int version = in.readUnsignedByte();
                in.skipBytes(3 + (version == 1 ? 16 : 8));
                long scale = in.readInt() & 0xffffffffL;
                long duration = version == 1 ? in.readLong() : in.readInt() & 0xffffffffL;
                out[0] = scale == 0 ? 0 : duration * 1000 / scale;
            } else if (type.equals("tkhd") && out[1] == 0) {
                // width and height are 16.16 fixed point after the times, ids, duration, layer,
                // volume and matrix; only the video track has a non-zero size
                int version = in.readUnsignedByte();
                in.skipBytes(3 + (version == 1 ? 84 : 72));
                out[1] = in.readInt() >>> 16;
                out[2] = in.readInt() >>> 16;
            }
            pos += size;
        }
    }

    /**
     * Always null here; the media store gives each URI's MIME type.
     */
    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}

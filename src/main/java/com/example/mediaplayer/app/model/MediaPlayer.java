/*
 * Holds one video entry: its name, duration text, size text, thumbnail, URI string, last-modified
 * text, selection state and adapter position, with width and height as a separate pair. It is
 * Serializable so that lists of entries can travel as Intent extras; the floating player service
 * casts its "list" extra to a List of this type and plays each entry's URI. Each constructor fills
 * only some fields, and the rest keep their defaults.
 */
package com.example.mediaplayer.app.model;

import android.graphics.Bitmap;

import java.io.Serializable;

public class MediaPlayer implements Serializable
{
    private int height;
    private int width;
    private String videoname;
    private String duration1;
    private String size;
    private Bitmap bitmap;
    private String uri;
    private int adapterPostion;
    private String lastmodifieddate;
    private boolean isSelected;

    /**
     * Width and height can be set only here and have no setters; the other constructors leave both
     * at 0.
     */
    public MediaPlayer(int height, int width) {

        this.height = height;
        this.width = width;
    }

    public MediaPlayer()
    {

    }

    /**
     * Leaves width, height and adapter position at 0.
     */
    public MediaPlayer(String videoname, String duration1, String size, Bitmap bitmap, String uri, String lastmodifieddate, boolean isSelected)
    {
        this.videoname = videoname;
        this.duration1 = duration1;
        this.size = size;
        this.bitmap = bitmap;
        this.uri = uri;
        this.lastmodifieddate = lastmodifieddate;
        this.isSelected = isSelected;
    }

    /**
     * Leaves size, bitmap and last-modified date null, and isSelected false.
     */
    public MediaPlayer(String videoname, String duration1, String uri)
    {
        this.videoname = videoname;
        this.duration1 = duration1;
        this.uri = uri;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    public String getVideoname() {
        return videoname;
    }

    public void setVideoname(String videoname) {
        this.videoname = videoname;
    }

    /**
     * Backed by the field duration1, so the accessor name differs from the field name.
     */
    public String getDuration() {
        return duration1;
    }

    public void setDuration(String duration1) {
        this.duration1 = duration1;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * The floating player passes this string directly to VideoView.setVideoPath.
     */
    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getLastmodifieddate() {
        return lastmodifieddate;
    }

    public void setLastmodifieddate(String lastmodifieddate) {
        this.lastmodifieddate = lastmodifieddate;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public int getAdapterPostion() {
        return adapterPostion;
    }

    public void setAdapterPostion(int adapterPostion) {
        this.adapterPostion = adapterPostion;
    }
}

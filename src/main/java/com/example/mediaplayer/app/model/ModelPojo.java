package com.example.mediaplayer.app.model;

import java.io.Serializable;

/**
 * One video of the feeds: file name, path, date text, duration in ms and size in GB, all as text.
 */
public class ModelPojo implements Serializable {
    private String name;
    /**
     * A file system path, not a Uri string: callers wrap it with Uri.fromFile(new File(...)).
     */
    private String uri;
    private String lastmodifieddate;
    /**
     * Duration and size are text. Parse them before comparing or summing, since text order puts
     * "9.5" after "10.0".
     */
    private String duration;
    private String size;

    public ModelPojo(String name, String uri, String lastmodifieddate, String duration, String size) {
        this.name = name;
        this.uri = uri;
        this.lastmodifieddate = lastmodifieddate;
        this.duration = duration;
        this.size = size;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getLastmodifieddate() {
        return lastmodifieddate;
    }

    public String getDuration() {
        return duration;
    }

    public String getSize() {
        return size;
    }
}

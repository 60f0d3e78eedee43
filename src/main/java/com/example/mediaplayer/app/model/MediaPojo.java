/*
 * Groups folder names, video URL strings and folder entries into one Serializable object. There
 * are no setters, so the fields are fixed once it is built, although the lists themselves are the
 * caller's own objects.
 */
package com.example.mediaplayer.app.model;

import java.io.Serializable;
import java.util.List;

public class MediaPojo implements Serializable {
    private List<String> folderList;
    private List<String> videoUrlList;
    private List<FolderListPojo> listFolderPojos;

    public MediaPojo() {

    }

    /**
     * Leaves listFolderPojos null, so getListFolderPojos returns null for objects built this way.
     */
    public MediaPojo(List<String> folderList, List<String> videoUrlList) {
        this.folderList = folderList;
        this.videoUrlList = videoUrlList;
    }

    public MediaPojo(List<String> folderList, List<String> videoUrlList, List<FolderListPojo> listFolderPojos) {
        this.folderList = folderList;
        this.videoUrlList = videoUrlList;
        this.listFolderPojos = listFolderPojos;
    }

    public List<String> getFolderList() {
        return folderList;
    }

    public List<String> getVideoUrlList() {
        return videoUrlList;
    }

    public List<FolderListPojo> getListFolderPojos() {
        return listFolderPojos;
    }
}

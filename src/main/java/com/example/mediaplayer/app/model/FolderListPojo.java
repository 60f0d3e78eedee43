/*
 * Describes one folder row in a list: its name, whether it is selected, its position in the
 * adapter, and its contents as a File list, a MediaPlayer model list, a file count, or a mix of
 * these. Each constructor fills a different subset of fields, and any field it skips keeps its
 * default of null, false or 0. The folder location is set only through its setter. Getters hand
 * back the stored list objects themselves, so changes made through them show up in this object.
 */
package com.example.mediaplayer.app.model;

import java.io.File;
import java.util.List;

public class FolderListPojo {
    private String folderName;
    private boolean isSelected;
    private int adapterPostion;
    /**
     * MediaPlayer here is the model class in this package, not the Android media player.
     */
    private List<MediaPlayer> mediaPlayerList;
    private String folderlocation;
    /**
     * Set directly, not computed from fileList or mediaPlayerList, so it can differ from their
     * sizes.
     */
    private int totalFiles;
    private List<File> fileList;

    /**
     * Leaves every field at its default; the setters fill it in.
     */
    public FolderListPojo() {

    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public FolderListPojo(String folderName, boolean isSelected) {
        this.folderName = folderName;
        this.isSelected = isSelected;
    }

    /**
     * Leaves totalFiles at 0 and mediaPlayerList null.
     */
    public FolderListPojo(String folderName, boolean isSelected, int adapterPostion, List<File> fileList) {
        this.folderName = folderName;
        this.isSelected = isSelected;
        this.adapterPostion = adapterPostion;
        this.fileList = fileList;
    }

    /**
     * Gives only the count; fileList and mediaPlayerList stay null.
     */
    public FolderListPojo(String folderName, boolean isSelected, int adapterPostion, int totalFiles) {
        this.folderName = folderName;
        this.isSelected = isSelected;
        this.adapterPostion = adapterPostion;
        this.totalFiles = totalFiles;
    }

    /**
     * Sets the count and the item list separately, so the two are not checked against each other.
     */
    public FolderListPojo(String folderName, boolean isSelected, int adapterPostion, int totalFiles, List<MediaPlayer> mediaPlayerList) {
        this.folderName = folderName;
        this.isSelected = isSelected;
        this.adapterPostion = adapterPostion;
        this.totalFiles = totalFiles;
        this.mediaPlayerList = mediaPlayerList;
    }

    public String getFolderName() {
        return folderName;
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

    public String getFolderlocation() {
        return folderlocation;
    }


    public List<File> getFileList() {
        return fileList;
    }

    public void setFileList(List<File> fileList) {
        this.fileList = fileList;
    }

    public List<MediaPlayer> getMediaPlayerList() {
        return mediaPlayerList;
    }

    public int getTotalFiles() {
        return totalFiles;
    }

    public void setFolderlocation(String folderlocation) {
        this.folderlocation = folderlocation;
    }

    public void setMediaPlayerList(List<MediaPlayer> mediaPlayerList) {
        this.mediaPlayerList = mediaPlayerList;
    }

    public void setTotalFiles(int totalFiles) {
        this.totalFiles = totalFiles;
    }

}

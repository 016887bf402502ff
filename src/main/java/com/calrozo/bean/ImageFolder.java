/*
 * Describes a folder of images by its path, name, first image and image count. The name is derived
 * from the path rather than set on its own.
 */
package com.calrozo.bean;

public class ImageFolder {

    private String dir;
    private String firstImagePath;
    private String name;
    private int count;

    public String getDir() {
        return dir;
    }

    /**
     * The folder name is the last part of the path.
     */
    public void setDir(String dir) {
        this.dir = dir;
        // For "/sdcard/DCIM/Camera" the name becomes "Camera". With no slash, lastIndexOf gives -1
        // and the whole string is used; a null dir throws.
        this.name = dir.substring(dir.lastIndexOf('/') + 1);
    }

    public String getFirstImagePath() {
        return firstImagePath;
    }

    public void setFirstImagePath(String firstImagePath) {
        this.firstImagePath = firstImagePath;
    }

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}

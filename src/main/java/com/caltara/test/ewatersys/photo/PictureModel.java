/*
 * A plain holder: id and path are fixed when it is built, and only the checked flag changes. id
 * has no getter.
 */
package com.caltara.test.ewatersys.photo;

/**
 * 相册里的一张图片：媒体库 id、文件路径和是否选中。
 */
public class PictureModel {
    private String id;
    private String path;
    private boolean isChecked;

    public PictureModel(String id, String path) {
        this.id = id;
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public boolean getIsChecked() {
        return isChecked;
    }

    public void setIsChecked(boolean checked) {
        isChecked = checked;
    }
}

/*
 * Holds an id, a name and an imageViewId fixed by the constructor, plus a newsNum count that alone
 * has a setter.
 */
package com.caltara.test.ewatersys.model;

public class GenerateModel {

    private int id;
    private String name;
    private int imageViewId;
    private int backGround;
    private int newsNum;

    public GenerateModel(int id, String name, int imageViewId) {
        this.id = id;
        this.name = name;
        this.imageViewId = imageViewId;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getImageViewId() {
        return imageViewId;
    }

    public int getBackGround() {
        return backGround;
    }

    public int getNewsNum() {
        return newsNum;
    }

    /**
     * newsNum starts at 0 and is the only field that can change after construction.
     */
    public void setNewsNum(int newsNum) {
        this.newsNum = newsNum;
    }
}

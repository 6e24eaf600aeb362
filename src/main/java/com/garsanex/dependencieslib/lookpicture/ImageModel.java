/*
 * Mutable value holder for one viewer image; width and height default to 0, which ImageAdapter
 * treats as unknown and then applies no aspect ratio.
 */
package com.garsanex.dependencieslib.lookpicture;

/**
 * 看图页的一张图：地址（网址或本地 URI）和原图宽高（用来定显示比例）。
 */
public class ImageModel {

    private String uri;
    private int width;
    private int height;

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}

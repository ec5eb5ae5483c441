package com.talvirio.sdk.export.entity;

public class AdSize {
    private Integer width = 0;
    private Integer height = 0;

    public Integer getWidth() {
        return width;
    }

    public void setWidth(Integer width) {
        this.width = width;
    }

    public Integer getHeight() {
        return height;
    }

    public void setHeight(Integer height) {
        this.height = height;
    }

    public AdSize() {
    }

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public boolean isEmpty() {
        return width == null || height == null || width <= 0 || height <= 0;
    }
}

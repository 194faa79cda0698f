/*
 * Data holder for one downloadable music item; id and size can be set but have no getters here,
 * while name, url and the category parentId can be read back.
 */
package com.drarator.model;

/**
 * 可下载的音乐
 */
public class MusicModel {
    private int id;
    private String name;
    private String size;
    private String url;
    /** 分类: 100 到 800 */
    private int parentId;

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }
}

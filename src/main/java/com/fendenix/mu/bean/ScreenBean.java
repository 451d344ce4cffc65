package com.fendenix.mu.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * One row of the filter screen, built locally. id is the row's number (0–9), name its label,
 * content the chosen value shown on the right (the screen rewrites it after a pick), and itemType
 * 1 for a name/content row or 2 for a section title.
 */
public class ScreenBean implements MultiItemEntity {
    public int id;
    public String name;
    public String content;
    public int itemType;

    public ScreenBean(int id, String name, String content, int itemType) {
        this.id = id;
        this.name = name;
        this.content = content;
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}

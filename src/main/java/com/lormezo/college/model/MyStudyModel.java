package com.lormezo.college.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * One row of the study list; the item type picks the row layout.
 */
public class MyStudyModel implements MultiItemEntity {
    private int itemType;

    /**
     * The no-argument constructor leaves itemType at 0, so the row takes the layout for type 0.
     */
    public MyStudyModel() {
    }

    public MyStudyModel(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}

package com.github.library.entity;

/**
 * An item of a list whose rows come in several types; the type picks the row layout.
 */
public interface MultiItemEntity {

    /**
     * Items returning the same value share one row layout.
     */
    int getItemType();
}

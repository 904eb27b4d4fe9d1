/*
 * Holds one int fixed at construction and returns it unchanged as the list item type.
 */
package com.lormezo.college.value;

public class IntHolder implements com.github.library.entity.MultiItemEntity {
    private int value;

    public IntHolder (int valueHolder) {
        value = valueHolder;
    }

    @Override
    public int getItemType () {
        return value;
    }
}

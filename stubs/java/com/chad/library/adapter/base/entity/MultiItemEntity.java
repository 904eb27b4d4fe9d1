// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library, BRVAH), not served here:
// an item that says which of a BaseMultiItemQuickAdapter's layouts it uses.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}

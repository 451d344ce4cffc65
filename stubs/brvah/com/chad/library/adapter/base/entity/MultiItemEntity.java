// Stand-in for BaseRecyclerViewAdapterHelper 2.x MultiItemEntity, written from this app's calls.
package com.chad.library.adapter.base.entity;

/**
 * An item of a {@link com.chad.library.adapter.base.BaseMultiItemQuickAdapter}; its item type
 * chooses the layout registered with addItemType.
 */
public interface MultiItemEntity {
    int getItemType();
}

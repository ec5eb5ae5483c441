// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library), whose 2.x API Maven Central does not serve.
package com.chad.library.adapter.base.entity;

/** A row that tells its own view type. */
public interface MultiItemEntity {
    int getItemType();
}

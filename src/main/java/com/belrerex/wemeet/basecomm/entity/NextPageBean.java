/*
 * Page wrapper that reports more pages while the current page's item list is non-empty.
 */
package com.belrerex.wemeet.basecomm.entity;

public class NextPageBean<T> extends BasePageBean<T> {

    @Override
    public boolean hasMore() {
        if (this.getItems() != null && this.getItems().size() > 0) {
            return true;
        }
        return false;
    }
}

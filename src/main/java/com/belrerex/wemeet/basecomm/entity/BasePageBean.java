/*
 * Generic page of JSON results: items plus count, limit and offset, with getPageIndex and hasMore
 * deriving paging state from those three numbers.
 */
package com.belrerex.wemeet.basecomm.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class BasePageBean<T> extends BaseBean{

    @JSONField(name = "count")
    private int count;

    @JSONField(name = "items")
    private List<T> items;

    @JSONField(name = "limit")
    private int limit;

    @JSONField(name = "offset")
    private int offset;

    public int getCount() {
        return count;
    }

    public List<T> getItems() {
        return items;
    }

    public int getLimit() {
        return limit;
    }

    public int getOffset() {
        return offset;
    }

    /**
     * Page index derived from offset and limit; -1 when it cannot be determined.
     * An empty first page (offset == count == 0) counts as page 1.
     * */
    public int getPageIndex() {
        // Checked first so the later modulo and division never divide by zero.
        if (limit == 0){
            return -1;
        }else if (offset == count && limit > count && (items == null || items.size() == 0)){
            if (offset == 0){
                return 1;
            }
            return -1;
        }else if (offset % limit == 0){
            return offset / limit;
        }else {
            return offset / limit + 1;
        }
    }

    public boolean hasMore() {
        // True while offset is below count, e.g. count 30 with offset 20 gives true, and offset 30
        // gives false.
        return count > offset;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setItems(List<T> items) {
        this.items = items;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }
}

/*
 * Popup description from JSON whose "type" string is mapped to an int code when asked.
 */
package com.belrerex.wemeet.basecomm.entity;

import com.alibaba.fastjson.annotation.JSONField;

public class Popup extends BaseBean {
    public static final int TYPE_UNKNOWN = 0;
    public static final int TYPE_FOLLOW = 1;

    @JSONField(name = "type")
    private String typeStr;
    @JSONField(name = "title")
    private String title;

    public String getTitle() {
        return title;
    }

    public String getTypeStr() {
        return typeStr;
    }

    /**
     * Only the exact, case-sensitive "follow" yields TYPE_FOLLOW; null, "Follow" or any other
     * value gives TYPE_UNKNOWN. Putting the literal first keeps a null typeStr from throwing.
     */
    public int getType() {
        if (("follow").equals(typeStr)) {
            return TYPE_FOLLOW;
        }
        return TYPE_UNKNOWN;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTypeStr(String typeStr) {
        this.typeStr = typeStr;
    }
}

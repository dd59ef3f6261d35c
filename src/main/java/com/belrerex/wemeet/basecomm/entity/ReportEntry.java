/*
 * One selectable report option from JSON: a numeric id, its label under "entry", and a flag saying
 * whether picking it needs a typed reason.
 */
package com.belrerex.wemeet.basecomm.entity;

import com.alibaba.fastjson.annotation.JSONField;

public class ReportEntry extends BaseBean {
    @JSONField(name = "entry_id")
    private int id;

    /**
     * The JSON key "reason" is bound to a boolean flag here, not to reason text.
     */
    @JSONField(name = "reason")
    private boolean needReason;

    @JSONField(name = "entry")
    private String content;

    /**
     * No-argument constructor that fastjson uses when building entries.
     */
    public ReportEntry() {
        super();
    }

    public ReportEntry(int id, boolean needReason, String content) {
        this.id = id;
        this.needReason = needReason;
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public int getId() {
        return id;
    }

    public boolean isNeedReason() {
        return needReason;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setNeedReason(boolean needReason) {
        this.needReason = needReason;
    }
}

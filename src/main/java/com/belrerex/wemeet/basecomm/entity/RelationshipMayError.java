/*
 * Relationship response that may carry an error instead; isValid is true exactly when no "error"
 * value was set.
 */
package com.belrerex.wemeet.basecomm.entity;

import com.alibaba.fastjson.annotation.JSONField;

public class RelationshipMayError extends Relationship {
    @JSONField(name = "error")
    private String error = null;

    @JSONField(name = "message")
    private String message = null;

    public boolean isValid() {
        return error == null ? true : false;
    }
}

/*
 * Gives entity subclasses a toString that renders the object as JSON through JsonUtils.
 */
package com.belrerex.wemeet.basecomm.entity;

import com.belrerex.wemeet.comm.json.JSONFormatException;
import com.belrerex.wemeet.comm.json.JsonUtils;

public class BaseBean {

    @Override
    public String toString() {
        try {
            return JsonUtils.toJson(this);
        } catch (JSONFormatException e) {
            e.printStackTrace();
        }
        // Fallback after a JSON conversion failure: Object's class-name-and-hash string.
        return super.toString();
    }

}

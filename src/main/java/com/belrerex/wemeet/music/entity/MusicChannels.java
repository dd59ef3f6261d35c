/*
 * Wraps the list of MusicChannel entries that fastjson reads from the JSON key channels, on top of
 * the shared BaseBean fields.
 */
package com.belrerex.wemeet.music.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.belrerex.wemeet.basecomm.entity.BaseBean;

import java.util.List;

public class MusicChannels extends BaseBean {

    @JSONField(name = "channels")
    private List<MusicChannel> items;

    public List<MusicChannel> getItems() {
        return items;
    }

    public void setItems(List<MusicChannel> items) {
        this.items = items;
    }
}

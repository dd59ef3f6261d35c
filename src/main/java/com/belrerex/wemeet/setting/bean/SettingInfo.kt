/*
 * Carries three integer settings bound by fastjson to the annotated JSON keys; each defaults to 0,
 * and SettingServiceImpl uses -1 to mark a failed fetch.
 */
package com.belrerex.wemeet.setting.bean

import com.alibaba.fastjson.annotation.JSONField
import com.belrerex.wemeet.basecomm.entity.BaseBean

data class SettingInfo(@JSONField(name = "comment_friend_only") var commentFriendOnly: Int = 0,
                       @JSONField(name = "chat_friend_only") var chatFriendOnly: Int = 0,
                       @JSONField(name = "feeds_same_city_hide") var feedsSameCityHide: Int = 0) : BaseBean()

/*
 * Wraps one User in a public field, set at construction and reassignable.
 */
package com.belrerex.wemeet.basecomm.model;

import com.belrerex.wemeet.basecomm.entity.User;

public class UserInfoHolder {
    public User user;

    public UserInfoHolder(User user) {
        this.user = user;
    }
}

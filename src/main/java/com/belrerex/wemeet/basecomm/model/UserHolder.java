/*
 * Wraps one User in a private field set at construction.
 */
package com.belrerex.wemeet.basecomm.model;

import com.belrerex.wemeet.basecomm.entity.User;

public class UserHolder {
    private User user;

    public UserHolder(User user) {
        this.user = user;
    }
}

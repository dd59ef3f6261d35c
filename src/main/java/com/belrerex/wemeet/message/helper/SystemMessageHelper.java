/*
 * Declares an empty helper type with a public no-argument constructor marked for dependency
 * injection.
 */
package com.belrerex.wemeet.message.helper;

import javax.inject.Inject;

/**
 * 说明 : 系统通知助手
 */

public final class SystemMessageHelper {

    @Inject
    public SystemMessageHelper(){
    }

}

/*
 * Huawei push target with no members beyond its empty base class.
 */
package com.belrerex.wemeet.target.huawei;

import com.belrerex.wemeet.target.BasePushTarget;

public final class HuaweiPushSupport extends BasePushTarget {
}

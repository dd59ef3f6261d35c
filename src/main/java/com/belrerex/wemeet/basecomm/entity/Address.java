/*
 * An empty entity; its JSON-rendering toString is inherited from BaseBean.
 */
package com.belrerex.wemeet.basecomm.entity;

public class Address extends BaseBean {
}

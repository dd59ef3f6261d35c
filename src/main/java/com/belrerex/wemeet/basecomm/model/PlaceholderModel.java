/*
 * Declares no members, so its instances carry no data.
 */
package com.belrerex.wemeet.basecomm.model;

public class PlaceholderModel {
}

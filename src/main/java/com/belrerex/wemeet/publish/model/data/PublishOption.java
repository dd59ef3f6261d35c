/*
 * Public holder for path, position, size and title, plus non-final static type codes.
 */
package com.belrerex.wemeet.publish.model.data;

public class PublishOption {
    public String path;
    public int position;
    public int size;
    public String title;
    public static int TYPE_IMAGE = 1;
    public static int TYPE_VIDEO = 2;
    public static int TYPE_TEXT = 3;
}

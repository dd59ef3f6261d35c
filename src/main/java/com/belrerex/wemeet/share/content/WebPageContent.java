/*
 * Web-page share item: inherits link, title, description and image, reporting WEB_PAGE as its
 * type.
 */
package com.belrerex.wemeet.share.content;

/**
 * 网页分享内容
 *
 */
public final class WebPageContent extends ShareContent {
	@Override
	public final ContentType getContentType() {
		return ContentType.WEB_PAGE;
	}

	@Override
	public final String toString() {
		return "ContentVideo [url=" + url + ", title=" + title + ", des=" + description + "]";
	}
}

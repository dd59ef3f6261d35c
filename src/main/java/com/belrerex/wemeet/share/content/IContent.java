/*
 * Declares the content kind each shareable item reports; ShareContent subclasses return one of
 * these constants from getContentType.
 */
package com.belrerex.wemeet.share.content;

public interface IContent {

	ContentType getContentType();
	
	/**
	 * Each constant overrides toString to give a lowercase name, so TEXT_IMAGE prints as
	 * text_image.
	 */
	enum ContentType {
		IMAGE
		{
			@Override
			public final String toString() {
				return "image";
			}
		},
		VIDEO
		{
			@Override
			public final String toString() {
				return "video";
			}
		},
		MUSIC
		{
			@Override
			public final String toString() {
				return "music";
			}
		},
		TEXT
		{
			@Override
			public final String toString() {
				return "text";
			}
		},
		TEXT_IMAGE
		{
			@Override
			public final String toString() {
				return "text_image";
			}
		},
		WEB_PAGE
		{
			@Override
			public final String toString() {
				return "web_page";
			}
		};
	}
}

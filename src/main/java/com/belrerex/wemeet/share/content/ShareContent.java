/*
 * Base for shareable items carrying a link, title, description and optional image. Setters return
 * this so calls chain, and load builds the ImageContent by checking its argument's runtime type
 * and wrapping it in the matching ImageSource. Subclasses only supply the content type.
 */
package com.belrerex.wemeet.share.content;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;

/**
 * 
 * 图文分享内容，包含图片、标题、链接、描述。
 *
 */
public abstract class ShareContent implements IContent {
	protected String url = "";
	protected String title = "";
	protected String description = "";

	/**
	 * Returned by getFallbackTitle; no setter here changes it.
	 */
	protected String fallbackTitle = "章鱼视频";
	protected ImageContent image;

	/**
	 * 加载网络、本地、字节流、Bitmap图片
	 * @param ctx 调用该方法的Activity或Application的上下文句柄
	 * @param data bitmap、二进制字节流、本地文件、资源文件和网络链接
	 */
	public final ShareContent load(Context ctx, Object data) {
		ImageContent img = new ImageContent();
		
		// Null fails every instanceof check and so reaches the exception below.
		if (data instanceof File) {
			img.sourceType = ImageContent.typeFile;
			img.source = img.new FileSource((File) data);
		} else if (data instanceof String) {
			img.sourceType = ImageContent.typeUrl;
			img.source = img.new UrlSource((String) data);
		} else if (data instanceof Integer) {
			img.sourceType = ImageContent.typeResource;
			Bitmap bmp = null;
			// When decoding is enabled and succeeds, the decoded bitmap is kept; otherwise the
			// resource is read later through ResourceSource.
			if (img.decodeBitmap) {
				bmp = img.loadResource(ctx, (Integer)data);
			}
			if (bmp == null) {
				// ctx must be non-null on this path because getApplicationContext is called on it;
				// keeping the application context means the source does not retain an Activity.
				img.source = img.new ResourceSource(ctx.getApplicationContext(), (Integer) data);
			} else {
				img.source = img.new BitmapSource(bmp);
			}
		} else if (data instanceof byte[]) {
			img.sourceType = ImageContent.typeBytes;
			boolean gotBitmap = false;
			if (img.decodeBitmap) {
				Bitmap bmp = img.decodeBytes((byte[])data);
				if (bmp != null) {
					gotBitmap = true;
					img.source = img.new BitmapSource(bmp);
				}
			}
			if (!gotBitmap) {
				img.source = img.new ByteArraySource((byte[])data);
			}
		} else if (data instanceof Bitmap) {
			img.sourceType = ImageContent.typeBitmap;
			Bitmap bmp = null;
			if (img.decodeBitmap) {
				// Passing true lets processBitmap recycle the caller's bitmap when it creates a
				// scaled copy.
				bmp = img.processBitmap((Bitmap)data, true);
			}
			// Falls back to the caller's bitmap when processing is off or returned null.
			if (bmp == null) {
				bmp = (Bitmap)data;
			}
			img.source = img.new BitmapSource(bmp);
		} else {
			throw new RuntimeException("ContentImage构造类型只支持bitmap、二进制字节流、本地文件、" +
					"资源文件和网络链接，传入的格式有误");
		}
		
		// Replaces any image loaded earlier on this content.
		this.image = img;
		return this;
	}
	
	/**
	 * 设置分享内容描述
	 * @param description 分享内容描述
	 */
	public final ShareContent setDescription(String description) {
		this.description = description;
		return this;
	}

	/**
	 * 设置分享网页链接地址
	 * @param url 分享网页链接地址
	 */
	public final ShareContent setUrl(String url) {
		this.url = url;
		return this;
	}
	
	/**
	 * 设置分享内容标题
	 * @param title 分享内容标题
	 */
	public final ShareContent setTitle(String title) {
		this.title = title;
		return this;
	}

	/**
	 * 获取分享内容描述
	 * @return 分享内容描述
	 */
	public final String getDescription() {
		return description;
	}
	
	/**
	 * 获取分享网页链接地址
	 * @return 分享网页链接地址
	 */
	public final String getUrl() {
		return url;
	}
	
	/**
	 * 获取分享内容图片
	 * @return 分享内容图片
	 */
	public final ImageContent getImage() {
		return image;
	}
	
	/**
	 * 获取分享内容标题
	 * @return 分享内容标题
	 */
	public final String getTitle() {
		return title;
	}
	
	/**
	 * 获取备用标题
	 * @return 备用标题
	 */
	public final String getFallbackTitle() {
		return fallbackTitle;
	}
	
	@Override
	public String toString() {
		return "ShareContent [url=" + url + ", title=" + title + ", thumb=" + 
				"]";
	}
}

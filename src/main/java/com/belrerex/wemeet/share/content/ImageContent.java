/*
 * Holds one share image and turns its source (file, URL, resource id, bitmap or byte array) into
 * bytes sized for a thumbnail or a full image. ShareContent.load picks one of the inner
 * ImageSource subclasses, and getBytes reads that source once and caches the result. getPath
 * either returns a source's own path or writes the bytes to a new cache file. The thumbnail flag
 * chooses the bounds used by the file, URL and resource sources and by the decode helpers; those
 * three sources also pass the maxBytes cap for thumbnails.
 */
package com.belrerex.wemeet.share.content;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import com.belrerex.wemeet.share.util.BitmapUtils;
import com.belrerex.wemeet.share.util.ShareCacheManager;
import com.belrerex.wemeet.share.util.ShareImageConfig;

import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class ImageContent extends ShareContent {
	/**
	 * Codes stored in sourceType by ShareContent.load to record which kind of input was given.
	 */
	public static int typeFile = 1, typeUrl = 2, typeResource = 3, typeBitmap = 4, typeBytes = 5;
	/**
	 * Static bounds shared by every instance: full-image and thumbnail pixel limits, plus the byte
	 * cap passed to compressBytes for thumbnails.
	 */
	public static int maxWidth = 768, maxHeight = 1024;
	public static int thumbWidth = 256, thumbHeight = 256;
	public static int maxBytes = 32000;
	
	int sourceType;
	boolean decodeBitmap;
	ShareImageConfig processor;
	ImageSource source = null;
	private byte[] bytes;
	private boolean bytesLoaded;
	
	/**
	 * Passed to BitmapUtils.resourceToBytes by ResourceSource.
	 */
	public boolean scaleDown = true;
	/**
	 * Starts true and nothing in this class assigns it, so getWidth and getHeight yield 256x256
	 * and sources request the maxBytes cap.
	 */
	private boolean thumbnail = true;
	/**
	 * Used by every source except ByteArraySource when encoding or recompressing.
	 */
	public Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
	
	@Override
	public final ContentType getContentType() {
		return ContentType.IMAGE;
	}
	
	public final String getPath() {
		return source == null ? "" : source.getPath();
	}
	
	/**
	 * The bytes are read once and kept, so ShareBuilder can load them off the main thread before
	 * the platform packs them there.
	 */
	public final byte[] getBytes() {
		// A null result is cached too, because bytesLoaded is set either way, so a failed read is
		// not retried.
		if (!bytesLoaded) {
			bytes = source == null ? null : source.getBytes();
			bytesLoaded = true;
		}
		return bytes;
	}
	
	/**
	 * Returns the larger ratio of size to bound, or -1 when the image already fits; 1000x800
	 * against 256x256 gives max(3.906, 3.125) = 3.906.
	 */
	private static float computeScale(float width, float height, float tmpMaxWidth, float tmpMaxHeight) {
		float scale = -1;
		if (width > tmpMaxWidth || height > tmpMaxHeight) {
			float widthScale = width / tmpMaxWidth;
			float heightScale = height / tmpMaxHeight;
			scale = widthScale > heightScale ? widthScale : heightScale;
		}
		return scale;
	}
	
	private static void closeQuietly(Closeable c) {
		try {
			if (c != null) {
				c.close();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private int getWidth() {
		return thumbnail ? ImageContent.thumbWidth : ImageContent.maxWidth;
	}

	private int getHeight() {
		return thumbnail ? ImageContent.thumbHeight : ImageContent.maxHeight;
	}
	
	final Bitmap loadResource(Context ctx, int resId) {
		if (resId == 0 || ctx == null || processor == null) {
			return null;
		}

		InputStream rs = null;
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			rs = ctx.getResources().openRawResource(resId);
			BitmapFactory.decodeStream(rs, null, options);
			closeQuietly(rs);

			// The cast truncates, so 3.906 becomes 3 and the decoded image can still exceed the
			// bound; a -1 or 0 result leaves inSampleSize at its default.
			int sampleSize = (int) computeScale(options.outWidth, options.outHeight, 
					getWidth(), getHeight());
			if (sampleSize > 0) {
				options.inSampleSize = sampleSize;
			}
			options.inJustDecodeBounds = false;
			// The first stream was consumed by the bounds pass, so the resource is opened again
			// for the real decode.
			rs = ctx.getResources().openRawResource(resId);
			Bitmap bmp = BitmapFactory.decodeStream(rs, null, options);
			// The bitmap is already subsampled, so processBitmap only runs its final check here.
			return processBitmap(bmp, false);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			closeQuietly(rs);
		}
		return null;
	}
	
	// Scales the bitmap down (recycling the source) only when recycleSrc is set
	final Bitmap processBitmap(Bitmap data, boolean recycleSrc) {
		// Without a processor the bitmap is returned untouched, even when recycleSrc is set.
		if (processor == null) {
			return data;
		}
		
		if (data == null) {
			return null;
		}
		
		Bitmap bmp = data;
		try {
			if (recycleSrc) {
				int w = data.getWidth();
				int h = data.getHeight();
				
				float scale = computeScale(w, h, getWidth(), getHeight());
				// Scaling happens only when computeScale reported an oversize; the ratio is
				// inverted, so 1536x2048 against 256x256 gives 8, then 0.125, producing 192x256.
				if (!(scale < 0)) {
					scale = 1 / scale;
					Matrix m = new Matrix();
					m.postScale(scale, scale);
					bmp = Bitmap.createBitmap(data, 0, 0, w, h, m, true);
					
					// createBitmap can hand back the same instance, which must not be recycled
					// because it is the result.
					if (data != null && bmp != data) {
						try {
							if (!data.isRecycled()) {
								data.recycle();
							}
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}
				}
			}
			
			return ShareImageConfig.checkBitmap(bmp);
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}

	final Bitmap decodeBytes(byte[] bytes) {
		if (bytes == null || processor == null) {
			return null;
		}
		
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);

			// Same two-pass decode as loadResource: read bounds only, pick a truncated sample
			// size, then decode.
			int sampleSize = (int) computeScale(options.outWidth, options.outHeight, getWidth(), getHeight());
			if (sampleSize > 0) {
				options.inSampleSize = sampleSize;
			}
			options.inJustDecodeBounds = false;
			Bitmap bmp = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
			return processBitmap(bmp, false);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}
	
	interface BytesProvider {
		byte[] getBytes();
	}
	
	/**
	 * By default getFile writes getBytes() to a new cache file on every call, so each getPath()
	 * may create another file. Returns null when there are no bytes or the file cannot be
	 * written.
	 */
	abstract static class ImageSource implements BytesProvider {
		ImageSource() {
			
		}
		
		/**
		 * Falls back to an empty string when no file could be produced.
		 */
		public String getPath() {
			File f = getFile();
			return f == null ? "" : f.getAbsolutePath();
		}
		
		public File getFile() {
			byte[] bytes = getBytes();
			if (bytes != null && bytes.length > 0) {
				// A new cache file on each call; if the manager returns null, that null is
				// returned below.
				File f = ShareCacheManager.getInstance().createCacheFile();
				if (f != null) {
					BufferedOutputStream bufOut = null;
					boolean written = false;
					try {
						FileOutputStream fo = new FileOutputStream(f);
						bufOut = new BufferedOutputStream(fo);
						bufOut.write(bytes);
						bufOut.close();
						// Clearing the reference after a successful close keeps the finally block
						// from closing the stream a second time.
						bufOut = null;
						written = true;
					} catch (Exception ex) {
					} finally {
						if (bufOut != null) {
							try {
								bufOut.close();
							} catch (IOException ioex) {
							}
						}
					}
					// A partly written file is removed, so callers get null rather than a
					// truncated image.
					if (!written) {
						f.delete();
						return null;
					}
				}
				return f;
			}
			return null;
		}
	}
	
	final class FileSource extends ImageSource {
		private File file;
		
		FileSource(File file) {
			this.file = file;
		}

		@Override
		public final byte[] getBytes() {
			File file = this.file;
			int wd = getWidth(), ht = getHeight();
			// -1 is passed instead of maxBytes when not producing a thumbnail.
			int compressBytesSize = thumbnail ? maxBytes : -1;
			Bitmap.CompressFormat compressFormat = ImageContent.this.compressFormat;
			if (file != null) {
				File f = file.getAbsoluteFile();
				if (f.exists()) {
					byte[] bytes = ShareCacheManager.getInstance().readFileBytes(file);
					if (bytes != null && bytes.length > 0) {
						String type = BitmapUtils.getImageMimeType(bytes);
						// GIF bytes are returned as read, skipping recompression.
						if (type.equals("gif")) {
							return bytes;
						} else {
							bytes = BitmapUtils.compressBytes(bytes, wd, ht, compressBytesSize, compressFormat);
							return bytes;
						}
					}
				}
			}
			return null;
		}
		
		/**
		 * Returns the original file, so getPath points at it instead of writing a cache copy.
		 */
		@Override
		public final File getFile() {
			return file;
		}
	}
	
	final class UrlSource extends ImageSource {
		private String url = null;
		
		UrlSource(String url) {
			this.url = url;
		}

		@Override
		public final byte[] getBytes() {
			// Downloads on every call; only ImageContent.getBytes caching prevents repeat
			// downloads.
			byte[] bytes = BitmapUtils.downloadBytes(url);
			bytes = BitmapUtils.compressBytes(bytes, getWidth(), getHeight(), 
					thumbnail ? maxBytes : -1, compressFormat);
			return bytes;
		}
		
		/**
		 * The path of a URL source is the URL itself, so no cache file is written.
		 */
		@Override
		final public String getPath() {
			return url;
		}
	}

	final class ByteArraySource extends ImageSource {
		private byte[] bytes;
		
		ByteArraySource(byte[] bytes) {
			this.bytes = bytes;
		}

		@Override
		public final byte[] getBytes() {
			return bytes;
		}
	}
	
	final class BitmapSource extends ImageSource {
		private Bitmap bitmap;
		
		BitmapSource(Bitmap bitmap) {
			this.bitmap = bitmap;
		}
		
		@Override
		public final byte[] getBytes() {
			// Encodes the bitmap without the size bounds or byte cap the other encoding sources
			// apply.
			return BitmapUtils.bitmapToBytes(bitmap, compressFormat);
		}
	}
	
	final class ResourceSource extends ImageSource {
		private Context context;
		private int resourceId = 0;
		
		ResourceSource(Context ctx, int resourceId) {
			this.context = ctx;
			this.resourceId = resourceId;
		}

		@Override
		public final byte[] getBytes() {
			byte[] bytes = BitmapUtils.resourceToBytes(context, resourceId, scaleDown, compressFormat);
			bytes = BitmapUtils.compressBytes(bytes, getWidth(), getHeight(), 
					thumbnail ? maxBytes : -1, compressFormat);
			return bytes;
		}
	}
}

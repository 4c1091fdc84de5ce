/*
 * Process-wide map from image URL to bitmap, backed by PNG files in a cache folder. Because it is
 * a WeakHashMap, an entry disappears once nothing else holds its key string, and isCached then
 * reloads it from disk. isCached therefore both tests and fills the map, which NetworkImageLoader
 * relies on before calling get. Writes go through put, or putBitmap with toDisk true, which save
 * the file and then store the entry.
 */
package com.elberex.travel.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.WeakHashMap;

@SuppressWarnings("rawtypes")
public class LayeredBitmapCache extends WeakHashMap {

	/**
	 * 图片缓存的文件夹地址，放在sd卡的根目录下
	 */
	private static final String CACHE_DIR_NAME = "/ZDCXImageCache";
	
	private static LayeredBitmapCache INSTANCE = new LayeredBitmapCache();
	
	private LayeredBitmapCache() {
		super();
	}
	
	public static LayeredBitmapCache getInstance() {
		return INSTANCE;
	}
	
	public boolean isCached(String bitmapUrl) {
		boolean isCached = this.containsKey(bitmapUrl);
		if (!isCached) {
			// A successful disk read stores the bitmap in the map, so a following get finds it.
			isCached = loadFromDisk(bitmapUrl);
		}
		return isCached;
	}
	
	private boolean loadFromDisk(String bitmapUrl) {
		String cacheFilePath = toCacheFileName(bitmapUrl), rootPath = getCacheDirectory();
		File cacheFile = new File(rootPath, cacheFilePath);
		if (cacheFile.exists()) {
			return decodeFileIntoCache(cacheFile, bitmapUrl);
		} else {
			return false;
		}
	}

	private boolean decodeFileIntoCache(File file, String bitmapUrl) {
		boolean success = false;
		InputStream fis = null;
		try {
			fis = new FileInputStream(file);
			success = true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return false;
		}
		byte[] data = readStream(fis);
		Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
		if (bitmap != null) {
			// false avoids rewriting the file the bitmap was just read from.
			this.putBitmap(bitmapUrl, bitmap, false);
		} else {
			success = false;
		}
		return success;
	}
	
	private byte[] readStream(InputStream is) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = 0;
		boolean hasMoreData = true;
		while (len != -1&&hasMoreData) {
			try {
				// A read error ends the loop and returns the bytes read so far, which may then
				// fail to decode.
				len = is.read(buffer);
				if (len != -1) {
					baos.write(buffer, 0, len);
				}
			} catch (IOException e) {
				hasMoreData=false;
				try {
					is.close();
				} catch (IOException e1) {
				}
			}
		}
		if (is != null)

			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		return baos.toByteArray();
	}
	
	private String getCacheDirectory() {
		String zdcxImageCache;
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {// 有sd卡
			zdcxImageCache = Environment.getExternalStorageDirectory()
					.toString() + CACHE_DIR_NAME;
		} else {// 没有sd卡
			zdcxImageCache = "" + CACHE_DIR_NAME;
		}
		File file = new File(zdcxImageCache);
		if (!file.exists()) {
			// mkdirs also creates missing parent folders.
			file.mkdirs();
		}
		return zdcxImageCache;
	}

	
	private String toCacheFileName(String url) {
		String fileName = url;
		fileName = fileName.replaceAll(":", "_");
		fileName = fileName.replaceAll("//", "_");
		fileName = fileName.replaceAll("/", "_");
		fileName = fileName.replaceAll("=", "_");
		fileName = fileName.replaceAll(",", "_");
		fileName = fileName.replaceAll("&", "_");
		return fileName;
	}

	@SuppressWarnings("unchecked")
	@Override
	public Object put(Object key, Object value) {
		
		String url = (String)key;
		Bitmap bitmap = (Bitmap)value;
		
		// Plain put also writes a file, so every map write through this method reaches disk.
		return saveToDisk(url, bitmap);
	}

	@SuppressWarnings("unchecked")
	public Bitmap saveToDisk(String url, Bitmap bitmap) {
		String rootPath = getCacheDirectory();
		String fileName = toCacheFileName(url);
		File file = new File(rootPath, fileName);
		OutputStream outStream = null;
		try {
			outStream = new FileOutputStream(file);
			// If the file cannot be opened, the PNG is not written but the bitmap is still stored
			// in the map below.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} 
		if (outStream != null) {
			try {
				outStream.flush();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if (outStream != null) {
			try {
				outStream.flush();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if (outStream != null) {
			try {
				outStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// super.put stores the entry without re-entering the overridden put, which would call
		// saveToDisk again and recurse.
		return (Bitmap)super.put(url, bitmap);
	}

	@SuppressWarnings("unchecked")
	public Bitmap putBitmap(String bitmapUrl, Bitmap bitmap, boolean toDisk) {
		if (toDisk) {
			return this.saveToDisk(bitmapUrl, bitmap);
		} else {
			return (Bitmap)super.put(bitmapUrl, bitmap);
		}
	}

}

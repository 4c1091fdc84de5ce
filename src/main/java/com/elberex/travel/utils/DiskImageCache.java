/*
 * Stores bitmaps as PNG files in one folder, under external storage when it is mounted and
 * otherwise under the app cache directory, and reads them back by file name. Every method
 * recomputes the folder through getFolderPath, so a change in storage state between a save and a
 * load switches folders. The constructor sets the shared static cacheDir, so the last instance
 * built decides the fallback path for all instances.
 */
package com.elberex.travel.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class DiskImageCache 
{

	/**
	 * 图片缓存的文件夹地址，放在sd卡的根目录下
	 */
	private static final String CACHE_DIR_NAME = "/ZDCXImageCache";

    /**
     * sd卡路径
     */
	private static String externalDir = Environment.getExternalStorageDirectory().getPath();
	
    /**
     * app私有路径
     */
	private static String cacheDir = null;

	
	public DiskImageCache(Context context)
	{
		cacheDir = context.getCacheDir().getPath();
	}
	
	/**
	 * 获取图片存放的路径
	 * 有sd卡则用sd卡路径
	 * 
	 * @return
	 */
	private String  getFolderPath()
	{
	    return	Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) ? 
	    	    	externalDir + CACHE_DIR_NAME : cacheDir + CACHE_DIR_NAME;
	}
	
	
	/**
	 * 保存图片到文件夹中
	 * 
	 * @param fileName
	 * @param bitmap
	 * @throws IOException
	 */
	public void saveBitmap(String fileName, Bitmap bitmap) throws IOException
	{
		if(bitmap == null)
		{
			return;
		}
		
		String folderPath = getFolderPath();
		File folder = new File(folderPath);		
		if(!folder.exists())
		{
			// mkdir creates only the last folder level; its parent must already exist.
			folder.mkdir();		
		}
		
		File imageFile = null;
		FileOutputStream fileoutputstream = null;
		String filePath = folderPath + File.separator + fileName;
		
		try 
		{
		    imageFile = new File(filePath);						
			imageFile.createNewFile();
			fileoutputstream = new FileOutputStream(imageFile);		
			// PNG is lossless, so the quality value 100 has no effect on the output.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileoutputstream);
			fileoutputstream.flush();
			fileoutputstream.close();			
		}
		catch(IOException e)
		{
			throw e;		
		}		
	}
	
	/**
	 * 根据文件名，从文件夹中加载图片
	 * 
	 * @param fileName
	 * @return
	 */
	public Bitmap loadBitmap(String fileName)
	{
		String filePath = getFolderPath() + File.separator + fileName;
	
		// decodeFile yields null when the file is missing or cannot be decoded.
		return BitmapFactory.decodeFile(filePath);
	}
	
	
	/**
	 * 检查图片是否存在
	 * 
	 * @param fileName
	 * @return
	 */
	public boolean exists(String fileName)
	{
		
		File file = new File(getFolderPath() + File.separator + fileName);
		return file.exists();
	}


   public long getFileLength(String fileName)
   {
	   File file = new File(getFolderPath() + File.separator + fileName);
	   // Returns 0 when the file does not exist.
	   return file.length();
   }
     
   
	/**
	 * 清理缓存
	 */
	public void clearCache()
	{
		File dir = new File(getFolderPath());     
		if (dir.exists()) 
		{
			if (dir.isDirectory()) 
			{
				String[] children = dir.list();      
				for (int i = 0; i < children.length; i++) 
				{          
					// Deletes only direct children; the folder itself is removed after them, since
					// a directory must be empty to be deleted.
					new File(dir, children[i]).delete();      
				}      
			} 
			dir.delete();      
		}
	 }
}

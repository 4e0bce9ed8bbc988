/*
 * Caches images as files in one folder on external storage, naming each file after the last path
 * segment of its URI, and reads them back as bitmaps. readBitMapByFile loads the whole file into a
 * byte array and decodes it as RGB_565, retrying with coarser sampling after each
 * OutOfMemoryError, and removes a file that fails to decode through deleteFile. saveFile makes the
 * folder with a .nomedia marker on first use and writes a JPEG only when no file of that name
 * exists yet.
 */
package com.sytanex.hmct.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class BitmapUtil{
	/**
	 * Ends with "/" so a bare file name can be appended directly.
	 */
	public static String path = Environment.getExternalStorageDirectory().getAbsolutePath()+"/hmct/";

	public static Bitmap readBitMapByFile(String uri) {
		Bitmap bitmap = null;
		InputStream in = null;
		try {
			File file = new File(path+uri.substring(uri.lastIndexOf("/")+1));
			in = new FileInputStream(file);
			ByteArrayOutputStream swapStream = new ByteArrayOutputStream();  
			byte[] buff = new byte[1024 * 2];  
			for (;;) {  
				int rc = in.read(buff, 0, buff.length);  
				// read returns -1 at end of stream, which stops the copy.
				if (rc <= 0) {  
					break;  
				}  
				swapStream.write(buff, 0, rc);  
			}  
			byte[] in_b = swapStream.toByteArray(); 
			final BitmapFactory.Options opt = new BitmapFactory.Options();
			opt.inPreferredConfig = Bitmap.Config.RGB_565;
			opt.inPurgeable = true;
			opt.inInputShareable = true;
			opt.inSampleSize = 1;
			// Each OutOfMemoryError raises inSampleSize by one, so the next try decodes a smaller
			// image; any return from decodeByteArray, null included, ends the loop.
			for (;;) {
				try {
					bitmap = BitmapFactory.decodeByteArray(in_b, 0, in_b.length, opt);
					// Null means the bytes are not a decodable image, so the cached file is
					// removed.
					if(bitmap==null){
						deleteFile(uri);
					}
					break;
				} catch (OutOfMemoryError e) {
					System.gc();
					opt.inSampleSize++;
				}
			}
			return bitmap;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
		// Reached only when opening or reading the file threw; the finally block has already
		// closed the stream.
		return null;
	}
	
	public static void deleteFile(String uri){
		File file = new File(path+uri.substring(uri.lastIndexOf("/")+1));
		file.delete();
	}
	
	public static boolean saveFile(Bitmap bm,String uri) throws IOException {
		boolean result = true;
		if (!(new File(path)).exists()) {
			(new File(path)).mkdir();
			(new File(path, ".nomedia")).createNewFile();
		}
		// An existing file is never overwritten, and the method returns true for it.
		if (!(new File(path + uri.substring(uri.lastIndexOf("/")+1))).exists()) {
			File myCaptureFile = new File(path+uri.substring(uri.lastIndexOf("/")+1));  
			BufferedOutputStream bos = null;
			try {
				bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));  
				bm.compress(Bitmap.CompressFormat.JPEG, 50, bos);  
				bos.flush();  
				bos.close(); 
			} catch (Exception e) {
				result = false;
				// A partly written file would pass the exists check above next time.
				if (bos != null) {
					try {
						bos.close();
					} catch (IOException e2) {
					}
				}
				myCaptureFile.delete();
			}
		}
		return result;
	}
}

/*
 * Hands out paths for one voice recording at a time and for a download cache directory, through
 * one lazily created shared instance. The first call to getRecorderFilePath or
 * getRecorderFileSdcardPath picks a file name, and later calls reuse it until
 * cancelRecorderFilePath clears it. getRecorderFileSdcardPath copies the recording from internal
 * storage to the app's external music folder and returns the copy's path, or the internal path if
 * the copy fails. Each directory it prepares is given a .nomedia marker.
 */
package com.brireno.quizup.utils;

import android.content.Context;
import android.os.Environment;

import com.brireno.quizup.app.BasicDataManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class FilePathUtils {

	
	private static FilePathUtils mInstance;
	private String recorderSDCard="";                    //问答 录制文件 单次的存放 路径
	private String recorderCopyPath="";                  //问答 录制文件 临时的SDCARD 路径
	private String downloadSDCard = Environment.getExternalStorageDirectory().getAbsolutePath()+"/dada/cache/music";  //异步下载 音效 临时缓存路径
	private String recorder_file_name = "";
	
	
	private FilePathUtils() {
		
	}
	
	
	
	public static FilePathUtils getInstance() {
		if (mInstance==null) {
			mInstance = new FilePathUtils();
		}
		return mInstance;
	}
	
	
	
	
	/**
	 * Sets both directory fields and a new name from uid and current millis; for uid "42" at 1000
	 * ms the name is "/42_1000.amr" and the result is filesDir + "/42_1000.amr".
	 */
	private String createRecorderFilePath(Context context) {
		recorderSDCard = context.getFilesDir().getAbsolutePath();
		recorderCopyPath = context.getExternalFilesDir(Environment.DIRECTORY_MUSIC).getAbsolutePath()+"/amr";
		createMkdirs(recorderSDCard);
		createMkdirs(recorderCopyPath);
		String uidStr = BasicDataManager.getMineUserInfo(context).uidStr;
		long date = System.currentTimeMillis();
		// The leading slash lets the name be appended to either directory; copyFile strips it
		// again with substring(1).
		recorder_file_name = "/"+uidStr+"_"+date+".amr";
		return recorderSDCard+recorder_file_name;
	}
	
	
	
	public String getDownloadMusicFilePath() {
		createMkdirs(downloadSDCard);
		return downloadSDCard;
	}
	
	
	public void cancelRecorderFilePath() {
		recorder_file_name = "";
	}
	
	
	public String getRecorderFilePath(Context context) {
		// An empty name means no recording path exists yet; otherwise the cached directory and
		// name are reused.
		return recorder_file_name.equals("") ? createRecorderFilePath(context) : recorderSDCard+recorder_file_name;
	}
	
	public String getRecorderFileSdcardPath(Context context) {
		if (recorder_file_name.equals("")) {
			createRecorderFilePath(context);
		}
		boolean result = copyFile(context,recorderSDCard+recorder_file_name, recorderCopyPath+recorder_file_name);
		return result ? recorderCopyPath+recorder_file_name : recorderSDCard+recorder_file_name;
	}
	
	
	public void deleteRecorderFile() {
		// Works on the whole internal files directory, not only the current recording.
		deleteFile(new File(recorderSDCard));
	}
	
	
	
	public void createMkdirs(String path){
		File file = new File(path);
        if(!file.exists()){
            // The .nomedia file tells Android media scanners to skip this folder.
            File nomedia = new File(path+"/"+".nomedia");

            file.mkdirs();
            try {
                if(!nomedia.exists()){
                    nomedia.createNewFile();
                }
            } catch (IOException e) {

                e.printStackTrace();
            }


        }else{
            File nomedia = new File(path +"/"+".nomedia");
            try {
                if(!nomedia.exists()){
                    nomedia.createNewFile();
                }
            } catch (IOException e) {

                e.printStackTrace();
            }
        }
	}
	
	
	/**
	 * 删除文件
	 * @param file
	 */
	public void deleteFile(File file) {  
		if (file.isFile()) {  
			file.delete();  
			return;  
		}  
		// A directory is removed only if it is empty when visited; one that had children is left
		// after they are deleted.
		if(file.isDirectory()){  
			File[] childFiles = file.listFiles();  
			if (childFiles == null || childFiles.length == 0) {  
				file.delete();  
				return;  
			}  

			for (int i = 0; i < childFiles.length; i++) {  
				deleteFile(childFiles[i]);  
			}  
		}  
	}  
	
	public void deleteFile(String filePath) {
		File file = new File(filePath);
		if (file.exists()) {
			try {
				file.delete();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	
	
	/**
	 * 判断文件是否存在
	 * @param filePath
	 * @return
	 */
	public boolean existsFile(String filePath) {
		File file = new File(filePath);
		return file.exists();
	}
	
	
	
	private boolean copyFile(Context context, String fromFilePath, String toFilePath) {
		File fromFile = new File(fromFilePath);
		File toFile = new File(toFilePath);
		if (fromFile.exists()) {
			try {
				// Reads through openFileInput by bare name, so the source is always in the app's
				// internal files directory; fromFilePath only decides whether to try.
				FileInputStream fis = context.openFileInput(recorder_file_name.substring(1));
				FileOutputStream fos = new FileOutputStream(toFile);
				byte [] buff = new byte[1024*4];
				int count;
				// Copies in 4 KB chunks until read returns -1.
				while ((count=fis.read(buff))!=-1) {
					fos.write(buff,0,count);
				}
				fis.close();
				fos.close();
				return true;
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		// Reached when the source is missing or any stream step throws.
		return false;
	}
	
	
	
}

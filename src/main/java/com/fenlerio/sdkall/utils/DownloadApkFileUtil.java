/*
 * Resolves names against the external storage root and copies an input stream into a file there in
 * 4 KB chunks. When a messager is given, it sends message 1 with the running byte total after each
 * read and message 2 once writing ends, whether or not the write succeeded.
 */
package com.fenlerio.sdkall.utils;

import android.content.Context;
import android.os.Environment;

import com.fenlerio.sdkall.frame.AllMainRequest;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DownloadApkFileUtil {
    /**
     * Stays null when the constructor gets null; every send checks for null first.
     */
    AllMainRequest.DownloadFileMessager messager = null;

    public DownloadApkFileUtil(AllMainRequest.DownloadFileMessager msger) {
        if (msger != null) {
            messager = msger;
        }
        // The root is read once, at construction; every name below is appended to it, so callers
        // pass relative paths.
        SDPATH = Environment.getExternalStorageDirectory() + "/";
    }

    private String SDPATH;

    /*
     * 在SD卡上创建文件
     */
    public File createSdFile(String fileName) {
        File file = new File(SDPATH + fileName);
        try {
            // createNewFile returns false for an existing file, which FileOutputStream later
            // truncates; errors are only printed and the File is returned either way.
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    /*
     * 在SD卡上创建目录
     *
     * @param dirName
     */
    public File createSDDir(String dirName) {
        File dir = new File(SDPATH + dirName);
        // mkdir creates only the last level, so parent directories must already exist; its false
        // result is ignored.
        dir.mkdir();
        return dir;
    }

    /*
     * 判断SD卡上的文件是否存在
     */
    public boolean isFileExist(String fileName) {
        File file = new File(SDPATH + fileName);
        return file.exists();
    }

    /**
     * 将输入流写入SD卡上的文件
     */
    public File writeToSDFromInput(Context context, String filePath,
                                   String fileName, InputStream input) {
        File file = null;
        OutputStream output = null;

        try {
            createSDDir(filePath);
            file = createSdFile(filePath + fileName);
            output = new FileOutputStream(file);
            byte[] buffer = new byte[4 * 1024];
            int len;

            int totalRead = 0;
            // Progress is sent before each chunk is written, e.g. a 10000-byte stream sends 4096,
            // 8192, 10000.
            while ((len = input.read(buffer)) != -1) {
                totalRead += len;
                if (messager != null) {//向界面传递已完成下载的byte数量
                    messager.sendMsg(1, totalRead);
                }
                output.write(buffer, 0, len);
            }
            output.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (output != null) {
                try {
                    output.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Also sent after an IOException, so callers must check the returned file; it is non-null
        // once createSdFile has run, even if writing failed.
        if (messager != null) {//标记下载结束,后面需要跟着进一步的判断：下载是否成功，是下一步安装还是重新下载
            messager.sendMsg(2, 0);
        }
        return file;
    }

}

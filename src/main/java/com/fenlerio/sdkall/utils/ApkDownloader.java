/*
 * Downloads a URL into a file under external storage unless that file already exists. It returns 1
 * if the file was already present, 0 if it was written and -1 on failure. The instance method
 * reports through DownloadFileMessager: message 0 carries the content length and message 2 marks
 * the end, while DownloadApkFileUtil sends message 1 with the bytes read. The instance method also
 * keeps the written file for getDownloadedFile; directDownload works the same way with no messages
 * and no state. Both use 10-second connect and read timeouts.
 */
package com.fenlerio.sdkall.utils;

import android.content.Context;

import com.fenlerio.sdkall.frame.AllMainRequest;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ApkDownloader {

    private URL url = null;
    /**
     * Set only after a successful write; stays null if the file already existed or the download
     * failed.
     */
    File downloadedFile = null;
    AllMainRequest.DownloadFileMessager messager;

    public ApkDownloader(AllMainRequest.DownloadFileMessager msger) {
        messager = msger;
    }

    /**
     * path and fileName are joined with no separator added, so path must end with one, e.g. "apk/"
     * + "game.apk" gives apk/game.apk under the storage root.
     */
    public int download(Context context, String urlstr, String path,
                        String fileName) {
        //是否成功下载
        int result = -1;
        InputStream is = null;
        DownloadApkFileUtil fileUtil = new DownloadApkFileUtil(messager);
        //apk文件是否已经下载
        if (fileUtil.isFileExist(path + fileName)) {
            messager.sendMsg(2, 0);//已经下载了
            result = 1;//已经下载了游戏后，则进行安装即可
        } else {
            // An IOException from opening the stream is only printed; is stays null and the result
            // stays -1.
            try {
                is = getInputStreamFromUrl(context, urlstr);
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (is != null) {
                File resultFile = fileUtil.writeToSDFromInput(context, path,
                        fileName, is);
                if (resultFile != null) {
                    downloadedFile = resultFile;
                    result = 0;//下载并安装
                }
            }
        }

        return result;
    }

    public static int directDownload(Context context, String urlstr,
                                     String path, String fileName) {
        //是否成功下载
        int result = -1;
        InputStream is = null;
        // Passing null turns off every progress message in DownloadApkFileUtil.
        DownloadApkFileUtil fileUtil = new DownloadApkFileUtil(null);
        //apk文件是否已经下载
        if (fileUtil.isFileExist(path + fileName)) {
            result = 1;//已经下载了游戏后，则进行安装即可
        } else {
            try {
                is = staticGetInputStreamFromUrl(context, urlstr);
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (is != null) {
                File file = fileUtil.writeToSDFromInput(context, path,
                        fileName, is);
                if (file != null) {
                    result = 0;//下载并安装
                }
            }
        }
        return result;
    }

    public static InputStream staticGetInputStreamFromUrl(Context context, String urlstr) throws IOException {

        // getInputStream throws IOException when the connection fails or the server answers with
        // an HTTP error status.
        HttpURLConnection conn = (HttpURLConnection) new URL(urlstr).openConnection();
        conn.setConnectTimeout(10 * 1000);
        conn.setReadTimeout(10 * 1000);
        return conn.getInputStream();
    }

    public InputStream getInputStreamFromUrl(Context context, String urlstr) throws IOException {

        // After connecting, the content length is sent as message 0; getContentLength gives -1
        // when the server sends no length, and that -1 is passed on unchanged.
        InputStream is;
        url = new URL(urlstr);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setConnectTimeout(10 * 1000);
        conn.setReadTimeout(10 * 1000);
        is = conn.getInputStream();
        //发送apk文件的长度给界面
        messager.sendMsg(0, conn.getContentLength());

        return is;
    }

    public File getDownloadedFile() {
        return downloadedFile;
    }
}

/*
 * Downloads path over HTTP into saveDir and reports the running byte count to a listener after
 * every chunk. exit() may be called from another thread. The volatile flag is checked before each
 * read, so the loop stops within one chunk and returns a partial count.
 */
package com.fenlerio.sdkall.download.net;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 文件下载：把path下载到saveDir，文件名取自path。
 * The download runs in one stream on the calling thread; threadNum is not used.
 */
public class FileDownloader {

	private final String path;
	private final File saveFile;
	private int fileSize;
	private volatile boolean exit;

	public FileDownloader(Context context, String path, File saveDir, int threadNum) {
		this.path = path;
		// The file name is everything after the last '/', so ".../files/game.apk" saves as
		// "game.apk", and any query string stays in the name.
		this.saveFile = new File(saveDir, path.substring(path.lastIndexOf('/') + 1));
	}

	/** 下载，返回已下载的字节数 */
	public int download(DownloadProgressListener listener) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(path).openConnection();
		conn.setConnectTimeout(10 * 1000);
		// getContentLength gives -1 when the server sends no length, and getFileSize then returns
		// -1.
		fileSize = conn.getContentLength();
		int downloaded = 0;
		// FileOutputStream truncates an existing file with the same name, so every call writes the
		// file from the start.
		try (InputStream in = conn.getInputStream(); FileOutputStream out = new FileOutputStream(saveFile)) {
			byte[] buffer = new byte[8192];
			int len;
			while (!exit && (len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
				downloaded += len;
				if (listener != null) {
					listener.onDownloadSize(downloaded);
				}
			}
		} finally {
			conn.disconnect();
		}
		// Compare this with getFileSize to tell a finished download from one cut short by exit().
		return downloaded;
	}

	public int getFileSize() {
		return fileSize;
	}

	public File getDownloadedFile() {
		return saveFile;
	}

	/** 停止下载 */
	public void exit() {
		exit = true;
	}
}

package com.fenlerio.sdkall.download.net;

/**
 * 下载进度回调
 */
public interface DownloadProgressListener {

	/** size：已下载的字节数 */
	void onDownloadSize(int size);
}

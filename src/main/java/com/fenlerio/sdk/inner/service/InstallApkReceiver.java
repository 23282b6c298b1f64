/*
 * Installs an APK when a DownloadManager broadcast arrives, but only for download IDs recorded in
 * uiState.downloadList, whose value is the file name under the external storage "download" folder.
 */
package com.fenlerio.sdk.inner.service;

import android.annotation.TargetApi;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.fenlerio.sdk.inner.ui.uiState;
import com.fenlerio.sdk.inner.utils.CommonFunctionUtils;

import java.io.File;

public class InstallApkReceiver extends BroadcastReceiver { 

	@TargetApi(11) @Override 
	public void onReceive(Context context, Intent intent) { 
		// A missing extra gives -1, which matches only if the map holds a -1 key.
		long downloadApkId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1); 
		// 只处理下载列表中记录的 DownLoadId，安装后移除以免重复安装
		if (uiState.downloadList.keySet().contains(downloadApkId) ) { 
			CommonFunctionUtils.install(new File(Environment.getExternalStorageDirectory()+"/download/"+uiState.downloadList.get(downloadApkId)), context);
			uiState.downloadList.remove(downloadApkId);
		} 
	}
}

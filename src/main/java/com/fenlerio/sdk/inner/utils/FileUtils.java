/*
 * Keeps username and password pairs in userinfo.txt under a login_list folder in the app's private
 * files directory. Entries are written back to back as user#pwd## with no line breaks, so the
 * whole list sits on the first line. saveUser appends only names that getTxtFileInfo does not
 * already return. deleteUser removes one entry through delete and then rewrites the file with
 * saveNewInfo. Every path comes from getDir, which needs ControlCenter to already hold a context.
 */
package com.fenlerio.sdk.inner.utils;

import android.annotation.SuppressLint;
import android.content.Context;

import com.fenlerio.sdk.inner.base.LoginInfo;
import com.fenlerio.sdk.inner.log.LogUtil;
import com.fenlerio.sdk.inner.platform.ControlCenter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FileUtils {
  @SuppressLint("NewApi")
  public static String getDir() {
	  // 保存的账号密码放在本应用的私有目录，其他应用读不到
    String path = ControlCenter.getInstance().getCtx().getFilesDir().getPath() + "/login_list";

    return path;
  }

  public static void saveUser(Context mCtx, String username, String pwd) {
    try {
      File dir = new File(getDir());
      if (!dir.exists())
        dir.mkdirs();
      File file = new File(getDir(), "userinfo.txt");
      if (!file.exists())
        file.createNewFile();
      // A null list from a failed read is treated like an empty one, so the pair is still
      // appended.
      List<LoginInfo> list = getTxtFileInfo(mCtx);
      if (list != null) {
        boolean isNewUser = true;
        for (LoginInfo user : list) {
          if (user.getU().equals(username)) {
            isNewUser = false;
            break;
          }
        }
        if (!isNewUser) {
          System.out.println("用户名已经存在列表里了");
          return;
        }
      }

      System.out.println("新用户名来的");
      FileOutputStream fos = new FileOutputStream(file, true);
      // Append mode keeps earlier entries; saving "ab1" and "123" after "cd2#456##" gives
      // "cd2#456##ab1#123##".
      String s = username + "#" + pwd + "##";
      fos.write(s.getBytes());
      fos.close();
    } catch (Exception e) {
      // Any failure, including I/O errors, reaches the caller as an unchecked RuntimeException.
      throw new RuntimeException();
    }
  }

  public static List<LoginInfo> getTxtFileInfo(Context mCtx) {
    try {
    	
      File dir = new File(getDir());
      if (!dir.exists())
        dir.mkdirs();
      File file = new File(getDir(), "userinfo.txt");
      if (!file.exists())
        file.createNewFile();
      List<LoginInfo> list = new ArrayList<LoginInfo>();
      FileInputStream inputStream = new FileInputStream(file);
      BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
      // Only the first line is read; it holds every entry because the writers never emit newlines.
      // An empty file yields an empty list.
      String info = reader.readLine();
      if (info == null) {
        reader.close();
        return list;
      }
      if (info.endsWith("##")) {
        info = info.substring(0, info.length() - 2);
      }
      // Example: "ab1#123##cd2#456" splits into "ab1#123" and "cd2#456", and each of those splits
      // on '#' into a name and a password.
      String[] useInfo = info.split("##");
      for (int i = 0; i < useInfo.length; i++) {
        String[] users = useInfo[i].split("#");
        String usernameString = users[0];
        // An entry without '#' throws here, and the catch below turns the whole read into null.
        String pwdString = users[1];
        LoginInfo user = new LoginInfo();
        user.setU(usernameString);
        user.setP(pwdString);
        list.add(user);
      }
      inputStream.close();
      reader.close();
      return list;
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }

  // 删除
  public static void deleteUser(String username) {
    try {
      // 读取存储的用户信息
      File file = new File(FileUtils.getDir(), "userinfo.txt");
      if (!file.exists())
        try {
          file.createNewFile();
        } catch (IOException e1) {
          e1.printStackTrace();
        }
      FileInputStream inputStream = new FileInputStream(file);
      // 将字节流转换为字符流
      BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
      String info = reader.readLine();
      if (info == null) {
        reader.close();
        return;
      }
      // 去掉末尾的"##"
      String str = info.substring(0, info.length() - 2);
      // 存入到数组中
      String[] useInfo = str.split("##");
      String[] remaining = null;
      for (int i = 0; i < useInfo.length; i++) {
        // Each match is applied to the original useInfo array, so when a name appears more than
        // once only the last match is removed.
        if (useInfo[i].split("#")[0].equals(username))
          remaining = delete(useInfo, i);
      }
      // 没有匹配的用户时保留原文件
      if (remaining != null)
        FileUtils.saveNewInfo(remaining);
      inputStream.close();
      reader.close();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Returns a new array one element shorter that skips index and keeps order, so [a, b, c] with
   * index 1 gives [a, c]; an out-of-range index returns the same array.
   */
  public static String[] delete(String[] a, int index) {
    LogUtil.e("SDK", "delete index-->>"+index);
    int i = 0;
    if (index >= 0 && index < a.length) {
      String[] result = new String[a.length - 1];
      for (int j = 0; j < a.length; j++) {
        if (j != index) {
          result[i++] = a[j];
        }
      }
      return result;
    } else {
      System.out.println("没有对应的元素可删除");
      return a;
    }
  }

  public static void saveNewInfo(String[] a) {
    try {
      File file = new File(FileUtils.getDir(), "userinfo.txt");
      if (file.exists()) {
        try {
          // Deleting and recreating empties the file, so the append-mode stream below writes the
          // list from scratch.
          file.delete();
          LogUtil.e("SDK", "======== delete and create new file =======");
          file.createNewFile();
        } catch (IOException e1) {
          e1.printStackTrace();
        }
      }
      StringBuilder sb = new StringBuilder();
      // Each entry gets its ## terminator back, restoring the format getTxtFileInfo parses; an
      // empty array leaves an empty file.
      for (int i = 0; i < a.length; i++) {
        sb.append(a[i]);
        sb.append("##");
      }
      FileOutputStream fos = new FileOutputStream(file, true);
      fos.write(sb.toString().getBytes());
      fos.close();
    } catch (Exception e) {
      throw new RuntimeException();
    }
  }
}

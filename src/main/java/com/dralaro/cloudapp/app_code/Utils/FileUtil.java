/*
 * Static helpers for files on device storage: checking that external storage is mounted and
 * writable, creating folders, reading a UTF-8 text file as lines or as one string, writing text,
 * deleting, and copying streams or files through a 1024-byte buffer. Most helpers catch their own
 * errors and report them as false or null. SaveInputStreamToFile and CopyFile pass IOException on
 * to the caller.
 */
package com.dralaro.cloudapp.app_code.Utils;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class FileUtil {
    /**
     * 验证sd卡是否存在
     */
    public static boolean IsExistSDCard(String path) {
        try {
            // Returns false without touching the path unless external storage is mounted. mkdir
            // creates only the last folder, so a missing parent makes the check return false.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                File file = new File(path);
                return file.exists() || file.mkdir();
            }

            return false;
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * 验证是否存在读写权限
     */
    public static boolean IsReadWritePermission(String Path) {
        try {
            // Path is joined without a separator, so it needs a trailing one: "/data/app/" gives
            // "/data/app/Temp.dat".
            String tempFile = Path + "Temp.dat";
            File temp = new File(tempFile);
            if (temp.isFile() && temp.exists()) {
                temp.delete();
            }

            // Writing, reading and then deleting the probe file tests both access rights. Any
            // failure along the way is logged and yields false.
            FileWriter fw = new FileWriter(temp);
            fw.write("");
            fw.close();

            FileReader fr = new FileReader(temp);
            fr.read();
            fr.close();

            temp.delete();
            return true;
        } catch (Exception ex) {
            Log.e("FileUtil", "IsReadWritePermission: " + ex.getMessage());
            return false;
        }
    }

    /**
     * 创建多层目录文件夹
     */
    public static boolean CreateDirectory(String path) {
        try {
            File file = new File(path);
            // mkdirs creates every missing parent. An existing path counts as success, even if it
            // is a plain file.
            return file.exists() || file.mkdirs();
        } catch (Exception ex) {
            Log.e("FileUtil", "CreateDirectory: " + ex.getMessage());
            return false;
        }
    }

    /**
     * 读取文件
     *
     * @param filefullname 文件全路径名称
     */
    public static List<String> ReadFile(String filefullname) {
        try {
            File f = new File(filefullname);
            // A missing path or a directory returns null, while an empty file returns an empty
            // list.
            if (f.isFile() && f.exists()) {
                InputStreamReader read = new InputStreamReader(new FileInputStream(f), "utf-8");
                BufferedReader bufferedReader = new BufferedReader(read);

                List<String> lst = new ArrayList<String>();
                String lineTXT = null;
                while ((lineTXT = bufferedReader.readLine()) != null) {
                    lst.add(lineTXT);
                }
                read.close();
                return lst;
            } else {
                return null;
            }
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * 读取文件
     *
     * @param filefullname 文件全路径名称
     */
    public static String ReadFileToString(String filefullname) {
        // Lines are joined with "\n"; a final line break is not kept.
        List<String> lst = ReadFile(filefullname);
        // A null result from ReadFile and a file with no lines both give null, so callers can't
        // tell a missing file from an empty one.
        if (lst == null || lst.size() == 0)
            return null;
        String result = "";
        for (int i = 0; i < lst.size(); i++) {
            if (i > 0)
                result += "\n";
            result += lst.get(i);
        }

        return result;
    }

    /**
     * 写文件
     *
     * @param filefullname 文件全路径名称
     */
    public static boolean WriteFile(String filefullname, String Content) {
        try {
            // FileWriter replaces any existing content and encodes with the platform default
            // charset, whereas ReadFile always decodes UTF-8.
            FileWriter fw = new FileWriter(filefullname);
            fw.write(Content);
            fw.flush();
            fw.close();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /*
     删除文件
     */
    public static void DeleteFile(String filefullname) {
        try {
            File temp = new File(filefullname);
            // Directories and missing paths are skipped, and a failed delete is ignored, so
            // callers get no signal either way.
            if (temp.isFile() && temp.exists()) {
                temp.delete();
            }
        } catch (Exception ex) {
        }
    }

    public static void SaveInputStreamToFile(InputStream inputStream, File file) throws IOException {
        // Any existing file is removed first. The finally block closes the caller's inputStream as
        // well as the output, so that stream can't be reused after this call.
        if (file.exists()) {
            file.delete();
        }

        OutputStream outputStream = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[1024];
            int length;
            while ((length = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, length);
            }
            outputStream.flush();
        } finally {
            outputStream.close();
            inputStream.close();
        }
    }

    public static void CopyFile(String oldPath, String tempPath) throws IOException {
        FileInputStream input = null;
        FileOutputStream output = null;
        try {
            // The source is opened first, so a missing source throws before the destination is
            // created. An existing file at tempPath is overwritten.
            input = new FileInputStream(oldPath);
            output = new FileOutputStream(tempPath);
            byte[] buf = new byte[1024];
            int len;
            while ((len = input.read(buf)) > 0) {
                output.write(buf, 0, len);
            }
        } finally {
            if (input != null) {
                input.close();
            }

            if (output != null) {
                output.close();
            }
        }
    }
}

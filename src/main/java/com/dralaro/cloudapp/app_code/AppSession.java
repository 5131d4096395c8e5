/*
 * Keeps the signed-in user's token, id and name in static fields and mirrors them to a three-line
 * text file under AppBase.RootFolderPath. Load reads the file back, SubmitChange rewrites it from
 * the fields, and Clear resets the fields and then rewrites the file. RootFolderPath must be set
 * first.
 */
package com.dralaro.cloudapp.app_code;

import android.util.Log;

import com.dralaro.cloudapp.app_code.Utils.FileUtil;

import java.util.List;

public class AppSession {
    public static String Authorization = "";
    public static int UserId = 0;
    public static String UserName = "";

    private static final String fileName = "AppSession.dat"; // 第1行：Authorization（授权），第2行：UserId（用户ID），第3行：UserName（用户名）

    /**
     * Missing lines keep their current values. UserId and UserName are read only when all 3 lines
     * that SubmitChange writes exist.
     */
    public static void Load() {
        String filePath = AppBase.RootFolderPath + fileName;
        try {
            // 会话文件内容
            List<String> sessionReader = FileUtil.ReadFile(filePath);
            if (sessionReader == null)
                return;
            if (sessionReader.size() > 0) {
                Authorization = sessionReader.get(0).trim();
            }
            if (sessionReader.size() > 2) {
                try {
                    // A non-numeric id line is ignored and UserId keeps its value. This line is
                    // not trimmed, so a line such as " 5" fails to parse.
                    UserId = Integer.parseInt(sessionReader.get(1));
                }
                catch (Exception e) { }
            }
            if (sessionReader.size() > 2) {
                UserName = sessionReader.get(2).trim();
            }
        }
        catch (Exception e) {
           Log.e(AppSession.class.getSimpleName(), "Load => " + e.toString());
        }
    }

    // 修改后提交到文件保存
    public static void SubmitChange() {
        try {
            String filePath = AppBase.RootFolderPath + fileName;
            // Each value ends with \n, so the file has the 3 lines Load needs. Example: token abc,
            // id 7 and name Ann give abc\n7\nAnn\n.
            String content = Authorization + "\n";
            content += UserId + "\n";
            content += UserName + "\n";
            FileUtil.WriteFile(filePath, content);
        }
        catch (Exception e) {
            Log.e(AppSession.class.getSimpleName(), "SubmitChange => " + e.toString());
        }
    }

    // 签退
    public static void Clear() {
        // Writes an empty token, 0 and an empty name to disk instead of deleting the file, so a
        // later Load restores the signed-out state.
        Authorization = "";
        UserId = 0;
        UserName = "";
        SubmitChange();
    }

}

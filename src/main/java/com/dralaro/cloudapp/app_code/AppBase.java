/*
 * Holds process-wide static settings that initialize fills in once from the Application. These are
 * the package id, version, language, the app's files directory, and a Reports folder under it.
 * initialize then loads the saved session. AppSession reads its file from RootFolderPath, so
 * initialize has to run before AppSession is used.
 */
package com.dralaro.cloudapp.app_code;

import android.app.Application;

import com.dralaro.cloudapp.app_code.Utils.FileUtil;

import java.io.File;

public class AppBase {

    public static final boolean IsBeta = false;
    public static final String Domain = "h5-cloud.cloudapp.example";
    public static String AppId;
    public static String AppLanguage = "en_US";
    public static String AppVersion = "";
    public static Application context;
    public static String RootFolderPath;
    public static String ReportFolderPath;

    private static final String TAG = AppBase.class.getSimpleName();

    /**
     * Returns false on a null context, a root folder that fails the read/write check, a Reports
     * folder that can't be created, or any exception. Fields set before the failing step keep
     * their new values.
     */
    public static boolean initialize(Application _context) {
        if (_context == null)
            return false;

        try {
            context = _context;
            AppId = AppUtil.getApplicationId(context);
            AppVersion = AppUtil.getVersion(context);
            AppLanguage = AppUtil.GetLanguage(context);

            // 主目录
            RootFolderPath = context.getFilesDir().getPath() + File.separator;
            if (!FileUtil.IsReadWritePermission(RootFolderPath))
                return false;

            // 数据的监测记录目录
            ReportFolderPath = RootFolderPath + "Reports" + File.separator;
            if (!FileUtil.CreateDirectory(ReportFolderPath))
                return false;

            // 加载会话
            AppSession.Load();

            return true;
        }
        catch (Exception e) {
            return false;
        }
    }

}

package com.dralaro.cloudapp;

import com.dralaro.cloudapp.app_code.AppApplication;
import com.dralaro.cloudapp.app_code.AppBase;
import com.dralaro.cloudapp.app_code.AppSession;

import java.io.File;

import cloudserver.CloudRoute;

/**
 * The app as it starts after a sign-in: the token in the system property cloudapp.session is
 * stored in AppSession.dat before the app starts, and the cloud hosts are routed to the server at
 * cloudapp.server (host:port).
 */
public class StoredSessionApp extends AppApplication {
    @Override
    public void onCreate() {
        // Routing must be in place before super.onCreate starts the message thread, whose first
        // request is sent at once.
        CloudRoute.install();
        String token = System.getProperty("cloudapp.session");
        if (token != null) {
            // The path must be set before SubmitChange writes AppSession.dat.
            AppBase.RootFolderPath = getFilesDir().getPath() + File.separator;
            AppSession.Authorization = token;
            AppSession.UserId = 1;
            AppSession.UserName = "user";
            AppSession.SubmitChange();
            // Clears the token in memory, so the app gets it only by reading AppSession.dat back,
            // as after a restart.
            AppSession.Authorization = "";
        }
        super.onCreate();
    }
}

package com.dralaro.cloudapp.app_code;

import android.app.Application;

public class AppApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        AppBase.initialize(this);
    }
}

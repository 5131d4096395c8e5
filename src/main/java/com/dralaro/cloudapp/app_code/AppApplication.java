/*
 * Initializes the app's shared state through AppBase when the process starts, then starts a
 * background thread that polls AppNotification for messages. The thread turns each returned
 * Message into a notification keyed by its ID. Each pass reads the static AppSession.Authorization
 * again, so a session that is stored or cleared elsewhere takes effect on the next cycle.
 */
package com.dralaro.cloudapp.app_code;

import android.app.Application;

import com.dralaro.cloudapp.app_code.Model.Message;
import com.dralaro.cloudapp.app_code.Utils.StringUtil;

import java.util.List;

public class AppApplication extends Application {
    // 消息检查周期（毫秒）
    private static final long MessageCheckPeriod = 60 * 1000;

    @Override
    public void onCreate() {
        super.onCreate();
        // This runs before the thread starts, so the first poll already sees the session that
        // initialize loaded from the stored file.
        AppBase.initialize(this);

        // 后台检查未读消息：启动时一次，之后每个周期一次，仅在已保存会话时
        Thread messageThread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    if (!StringUtil.IsNullOrEmpty(AppSession.Authorization)) {
                        List<Message> messages = AppNotification.GetMessages(AppApplication.this);
                        // GetMessages returns null when there is nothing to post, so the check
                        // skips the loop rather than failing.
                        if (messages != null) {
                            for (Message message : messages) {
                                AppNotification.Push(AppApplication.this, message.getID(), message.getSubject(), message.getBody());
                            }
                        }
                    }
                    try {
                        Thread.sleep(MessageCheckPeriod);
                    } catch (InterruptedException e) {
                        // An interrupt ends the polling for good.
                        return;
                    }
                }
            }
        });
        // As a daemon, the thread does not keep the JVM alive once other threads end.
        messageThread.setDaemon(true);
        messageThread.start();
    }
}

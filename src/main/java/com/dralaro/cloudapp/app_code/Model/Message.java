/*
 * Plain data holder for one message: a numeric ID, a subject, a body and a creation time, set
 * through setters and read by the polling thread to build notifications.
 */
package com.dralaro.cloudapp.app_code.Model;

// 消息
public class Message {
    private int ID;
    private String Subject;
    private String Body;
    private long CreateTime;

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getSubject() {
        return Subject;
    }

    public void setSubject(String subject) {
        Subject = subject;
    }

    public String getBody() {
        return Body;
    }

    public void setBody(String body) {
        Body = body;
    }

    public void setCreateTime(long createTime) {
        CreateTime = createTime;
    }
}

/*
 * Fetches a release-info XML file on a background thread and stores its version, date, two
 * description texts and download URL in static fields. It reports the outcome to the caller's
 * Handler as a Message whose what is PARSESUCCWSS or PARSEFAIL. The Handler is kept in a static
 * field, so overlapping getXml calls send their results to the last handler given. The fields are
 * written from the worker thread, so they are read only after the success message arrives.
 */
package com.dralaro.cloudapp.app_code;

import android.os.Handler;
import android.os.Message;
import android.util.Xml;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.xmlpull.v1.XmlPullParser;

public class AppPublish {
    public static final int PARSEFAIL = 0;
    public static final int PARSESUCCWSS = 1;

    private static Handler _Handler;
    public static String PublishVersion;
    public static String PublishDate;
    /**
     * Index 0 holds the en-US text and index 1 the zh-CN text. Both stay null if the XML lacks
     * those tags.
     */
    public static String[] PublishDescription = new String[2];
    /**
     * This default stays in place when the XML has no PublishDownloadUrl element.
     */
    public static String PublishDownloadUrl = "https://d.cloudapp.example/f/app/CloudApp/Android/app.apk";

    private static final String url = "https://d.cloudapp.example/f/app/CloudApp/Android/app_publish.xml";

    /**
     * Returns at once, and the result arrives later through handler on the thread its looper runs
     * on.
     */
    public static void getXml(Handler handler) {
        _Handler = handler;
        new Thread(new Runnable() {  //开线程发送请求
            @Override
            public void run() {
                HttpURLConnection httpURLConnection = null;
                try {
                    URL requestURL = new URL(url); //把字符串转化成URL
                    httpURLConnection = (HttpURLConnection) requestURL.openConnection();
                    httpURLConnection.setConnectTimeout(5000);

                    httpURLConnection.setRequestMethod("GET");    //get请求
                    if (httpURLConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {  //连接成功
                        InputStream inputStream = httpURLConnection.getInputStream(); //获取返回的数据

                        // Only a 200 reply whose XML parses completely counts as success. The
                        // return skips the failure message below, while finally still disconnects.
                        if (pullXml(inputStream)) {
                            //创建一个Message
                            Message msg = new Message();
                            //记录状态为解析成功
                            msg.what = PARSESUCCWSS;
                            //发送Message数据到Handler
                            _Handler.sendMessage(msg);

                            return;
                        }
                    }
                } catch (Exception e) {
                } finally {
                    // 断开连接，同时关闭返回的数据流
                    if (httpURLConnection != null)
                        httpURLConnection.disconnect();
                }

                // Reached on a non-200 code, a parse failure or a caught exception, and the
                // handler then receives PARSEFAIL.
                Message msg = new Message();
                msg.what = PARSEFAIL;  //记录状态为解析失败
                _Handler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * Walks pull-parser events until END_DOCUMENT and fills fields by tag name wherever the tags
     * sit in the tree. Fields read before an error stay set even though false is returned.
     */
    private static boolean pullXml(InputStream inputStream) {
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(inputStream, "utf-8");//设置解析的数据源
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                String tagName = parser.getName(); //获取当前节点的名称
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:

                        break;
                    case XmlPullParser.START_TAG: {//开始标签
                        if ("Version".equals(tagName)) {
                            // Takes the first attribute of Version, whatever its name. A Version
                            // tag with no attributes throws, which makes the parse fail.
                            PublishVersion = parser.getAttributeValue(0); //获取Version标签的属性值
                        }
                        else if ("PublishDate".equals(tagName)) {
                            // nextText leaves the parser on the matching END_TAG, so the following
                            // next() moves past it.
                            PublishDate = parser.nextText(); //获取元素的文本内容
                        }
                        else if ("PublishDescription".equals(tagName)) {
                            // A fresh array clears both texts, so en-US or zh-CN text read before
                            // a PublishDescription tag is discarded.
                            PublishDescription = new String[2];
                        }
                        else if ("en-US".equals(tagName)) {
                            PublishDescription[0] = parser.nextText();
                        }
                        else if ("zh-CN".equals(tagName)) {
                            PublishDescription[1] = parser.nextText();
                        }
                        else if ("PublishDownloadUrl".equals(tagName)) {
                            PublishDownloadUrl = parser.nextText();
                        }
                        break;
                    }
                    case XmlPullParser.END_TAG: //结束标签
                        if ("Version".equals(tagName)) {

                        }
                        break;
                    default:
                        break;
                }
                eventType = parser.next();//获取下一标签类型
            }

            return true;
        } catch (Exception e) {
            return false;
        }
    }

}

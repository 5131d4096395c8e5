/*
 * Shows local notifications and calls the message API on AppBase.Domain with the stored session
 * token. GetMessages fetches unread messages and keeps only those with an id above the last one it
 * accepted. SetRead marks one message as read. Both treat a reply status of 2 as a lost session:
 * they push a notice and clear AppSession. The running notification id, the map of shown texts and
 * the last accepted message are static, so they last for the process.
 */
package com.dralaro.cloudapp.app_code;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.dralaro.cloudapp.R;
import com.dralaro.cloudapp.app_code.Model.Message;
import com.dralaro.cloudapp.app_code.Utils.StringUtil;
import com.dralaro.cloudapp.app_pages.NotificationActivity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Dictionary;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppNotification {
    /**
     * Starts at 0 and goes up by one after each Push that gets through, so every notification gets
     * its own id and none replaces an earlier one.
     */
    private static int nextNotifyId;
    /**
     * Maps each notification id to its title and text; Push only ever adds to it.
     */
    private static Dictionary<Integer, String[]> Notifications = new Hashtable<>();
    /**
     * Holds the message with the highest id GetMessages has accepted so far. It is null until the
     * first one and is never reset, so later calls skip ids at or below it.
     */
    private static Message LastUpdateMessage = null;

    private static final String TAG = AppNotification.class.getSimpleName();

    // Push消息提示
    public static void Push(Context context, int requestCode, String title, String message) {
        try {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            // Channels exist from API 26. The channel with id "1" is created on every call, and
            // the builder below posts to that same id.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel notificationChannel = new NotificationChannel("1", "CloudApp", NotificationManager.IMPORTANCE_DEFAULT);
                // 设置描述
                notificationChannel.setDescription("Notification messages from Cloud App");
                // 开启震动
                notificationChannel.enableVibration(true);
                // 设置震动模式
                notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400});
                manager.createNotificationChannel(notificationChannel);
            }

            // These extras carry the request code, title and text to NotificationActivity when the
            // user taps the notification.
            Intent intent = new Intent(context, NotificationActivity.class);
            intent.putExtra("id", requestCode);
            intent.putExtra("title", title);
            intent.putExtra("message", message);
            PendingIntent pendingIntent;
            //Android 31+
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // Each message's own request code keeps its extras apart from the other
                // notifications', since FLAG_UPDATE_CURRENT replaces the extras of a match.
                pendingIntent = PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            } else {
                // Below API 31 no mutability flag is required. FLAG_UPDATE_CURRENT still replaces
                // the extras of a PendingIntent that has the same request code.
                pendingIntent = PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            }

            Notification notification = new NotificationCompat.Builder(context, "1")
                    .setContentTitle(title)
                    .setContentText(message)
                    .setWhen(System.currentTimeMillis())
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentIntent(pendingIntent)
                    .setAutoCancel(true)
                    .build();

            // requestCode keys the PendingIntent, while nextNotifyId keys the shown notification.
            // Example: two session notices both use request code 0 but get ids such as 3 and 4.
            // Both stay visible, and tapping either opens the activity with the latest extras.
            manager.notify(nextNotifyId, notification);
            Notifications.put(nextNotifyId, new String[]{title, message});
            nextNotifyId++;
        }
        catch (Exception e) {
            Log.e(TAG, "Push: " + e.toString());
        }
    }

    // 获取未读消息
    public static List<Message> GetMessages(Context context) {
        // With no stored token, no request is made and null is returned, the same result as when
        // nothing new arrives.
        if (StringUtil.IsNullOrEmpty(AppSession.Authorization))
            return null;
        List<Message> messages = new ArrayList<>();
        String postUrl = "https://" + AppBase.Domain + "/api/MessageByAuthorization?op=GetUnReadMessages";
        String result = null;
        HttpURLConnection conn = null;
        try {
            URL url = new URL(postUrl);
            conn = (HttpURLConnection)url.openConnection();
            conn.setRequestMethod("GET");
            conn.setRequestProperty("Authorization", AppSession.Authorization);
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            // Any reply other than 200 leaves result null, so parsing is skipped and the method
            // returns null.
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream in = conn.getInputStream();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int len;
                // Copies the body in 1024-byte chunks until read returns -1 at the end of the
                // stream. It then decodes all of it as UTF-8 at once, so multi-byte characters
                // split across chunks still decode correctly.
                while((len = in.read(buffer)) !=- 1) {
                    out.write(buffer, 0, len);
                }
                in.close();
                out.close();
                result = new String(out.toByteArray(), "UTF-8");
            }
        }
        catch (Exception e) {
            Log.e(TAG, "GetMessages: " + e.getMessage());
        }
        finally {
            // Also closes the response stream when reading it failed.
            if (conn != null)
                conn.disconnect();
        }

        if (!StringUtil.IsNullOrEmpty(result))
        {
            try {
                JSONObject jsonObject = new JSONObject(result);
                // status arrives as a string and is trimmed before parsing, so " 1 " counts as 1.
                int status = Integer.parseInt(jsonObject.getString("status").trim());
                if (status == 1) {
                    JSONObject body = jsonObject.getJSONObject("body");
                    if (body != null) {
                        JSONArray dataList = body.getJSONArray("dataList");
                        // Each item is parsed in its own try, so one malformed entry is logged and
                        // skipped without losing the others.
                        for (int i = 0; i < dataList.length(); i++) {
                            try {
                                JSONObject item = dataList.getJSONObject(i);
                                Message msg = new Message();
                                msg.setID(item.getInt("id"));
                                msg.setSubject(item.getString("subject"));
                                msg.setBody(item.getString("body"));
                                msg.setCreateTime(item.getLong("createTime"));
                                // Ids are compared in array order against the last accepted
                                // message. Example: for ids 5, 7, 6 with nothing accepted yet, 5
                                // and 7 are kept and 6 is dropped because 6 < 7. A later call that
                                // returns 7 again yields nothing.
                                if (LastUpdateMessage == null || LastUpdateMessage.getID() < msg.getID()) {
                                    messages.add(msg);
                                    LastUpdateMessage = msg;
                                }
                            }
                            catch (Exception e) {
                                Log.e(TAG, "GetMessages: " + e.getMessage());
                            }
                        }
                    }
                }
                else if (status == 2) {
                    // Status 2 ends the session. A notice with request code 0 is pushed, then
                    // Clear empties the token and rewrites the session file, so later calls return
                    // early until a new token is stored.
                    AppNotification.Push(context, 0, context.getString(R.string.l_026), context.getString(R.string.l_027));
                    AppSession.Clear();
                }
            }
            catch (JSONException e) {
                Log.e(TAG, "GetMessages: " + e.getMessage());
            }
        }

        // An empty list is turned into null, so callers only need to check for null.
        if (messages.size() > 0)
            return messages;
        else
            return null;
    }

    // 读消息
    public static boolean SetRead(Context context, int id) {
        if (StringUtil.IsNullOrEmpty(AppSession.Authorization))
            return false;
        // The id goes into the query string as a plain decimal number, for example id=42.
        String postUrl = "https://" + AppBase.Domain + "/api/MessageByAuthorization?op=SetRead&id=" + id;
        String result = null;
        HttpURLConnection conn = null;
        try {
            URL url = new URL(postUrl);
            conn = (HttpURLConnection)url.openConnection();
            conn.setRequestMethod("GET");
            conn.setRequestProperty("Authorization", AppSession.Authorization);
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream in = conn.getInputStream();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int len;
                while((len = in.read(buffer)) !=- 1) {
                    out.write(buffer, 0, len);
                }
                in.close();
                out.close();
                result = new String(out.toByteArray(), "UTF-8");
            }
        }
        catch (Exception e) {
            Log.e(TAG, "SetRead: " + e.getMessage());
        }
        finally {
            if (conn != null)
                conn.disconnect();
        }
        if (!StringUtil.IsNullOrEmpty(result))
        {
            try {
                JSONObject jsonObject = new JSONObject(result);
                int status = Integer.parseInt(jsonObject.getString("status").trim());
                if (status == 1)
                    return true;
                else if (status == 2) {
                    // Handles session loss the same way as GetMessages, and the result is still
                    // false.
                    AppNotification.Push(context, 0, context.getString(R.string.l_026), context.getString(R.string.l_027));
                    AppSession.Clear();
                }
            }
            catch (JSONException e) {
                Log.e(TAG, "SetRead: " + e.getMessage());
            }
        }
        return false;
    }

}

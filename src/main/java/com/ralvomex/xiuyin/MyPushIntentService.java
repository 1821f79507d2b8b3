/*
 * Turns each incoming push into an in-app broadcast and a system notification. onMessage parses
 * the JSON in the intent's "body" extra, picks a broadcast action from keywords in the title, then
 * calls showNotification unless the title or text is literally "title" or "text".
 */
package com.ralvomex.xiuyin;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;

import com.umeng.message.UmengMessageService;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;

public class MyPushIntentService extends UmengMessageService {
    private static final String TAG = MyPushIntentService.class.getSimpleName();
    private int count = 0;
    @Override
    public void onMessage(Context context, Intent intent) {
        try {
            //消息体在"body"字段中
            String message = intent.getStringExtra("body");
            // A JSON parse error, or a null title at the contains calls below, throws and ends in
            // the catch block, so nothing is broadcast or shown for that message.
            UMessage msg = new UMessage(new JSONObject(message));
            // The checks stop at the first match, so a title containing both 点赞 and 评论 sends only
            // PUSH_ZAN, and a title with none of the three keywords sends no broadcast; each
            // broadcast carries title, text and the custom payload.
            if(msg.title.contains("点赞")){
                Intent broadcast = new Intent(Constant.LzkCode.PUSH_ZAN);
                broadcast.putExtra("title", msg.title);
                broadcast.putExtra("content", msg.text);
                broadcast.putExtra("jsonData", msg.custom);
                sendBroadcast(broadcast);
            }else if(msg.title.contains("关注")){
                Intent broadcast = new Intent(Constant.LzkCode.PUSH_FANS);
                broadcast.putExtra("title", msg.title);
                broadcast.putExtra("content", msg.text);
                broadcast.putExtra("jsonData", msg.custom);
                sendBroadcast(broadcast);
            }else if(msg.title.contains("评论")){
                Intent broadcast = new Intent(Constant.LzkCode.PUSH_DISCUSS);
                broadcast.putExtra("title", msg.title);
                broadcast.putExtra("content", msg.text);
                broadcast.putExtra("jsonData", msg.custom);
                sendBroadcast(broadcast);
            }

            // A message whose title or text equals "title" or "text" still gets its broadcast
            // above but no notification.
            if("title".equals(msg.title)||"text".equals(msg.title)||"title".equals(msg.text)||"text".equals(msg.text)){

            }else{
                showNotification(this, msg);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    private  void showNotification(Context context,UMessage msg){
        NotificationCompat.Builder compat = new NotificationCompat.Builder(context);
        compat.setContentText(msg.text)
                .setSmallIcon(R.drawable.ic_dousheng)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_dousheng))
                .setTicker(msg.title)
                .setAutoCancel(true);
        // The heading is always the fixed app name; the push title shows only as the ticker.
        compat.setContentTitle("逗声");
        compat.setDefaults(Notification.DEFAULT_VIBRATE);

        Intent resultIntent = new Intent(context, MainActivity.class);

        // Request code 888 with FLAG_UPDATE_CURRENT reuses one PendingIntent to MainActivity for
        // every push, and notify id 888 below makes each new notification replace the previous
        // one.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(context, 888, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        compat.setContentIntent(resultPendingIntent);
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.notify(888, compat.build());
    }

}

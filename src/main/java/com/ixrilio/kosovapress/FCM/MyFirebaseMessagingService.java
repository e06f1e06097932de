/*
 * Handles incoming Firebase data messages that carry a "job_id" entry and routes them to
 * MainActivity in one of two ways. If this app's process is in the foreground, onMessageReceived
 * starts MainActivity straight away with the job id as the "jobId" extra. Otherwise
 * sendNotification posts a system notification whose tap opens MainActivity with the same extra.
 * In both paths a missing or empty job id only logs an error. isAppOnForeground decides the
 * branch, and getNotificationIcon supplies the notification icon.
 */
package com.ixrilio.kosovapress.FCM;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.ixrilio.kosovapress.MainActivity;
import com.ixrilio.kosovapress.R;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.List;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onMessageReceived(RemoteMessage inRemoteMessage) {
        // Messages with an empty data map are ignored, so notification-only payloads never reach
        // either branch.
        if(inRemoteMessage == null || inRemoteMessage.getData().size() <=0)
            return;


        // The foreground check runs on each message, so the same payload can open the activity
        // directly or post a notification depending on the app's state when the message arrives.
        if(isAppOnForeground(this)){
            String jobId = inRemoteMessage.getData().get("job_id");

            if(jobId == null || jobId.length() < 1){
                Log.e("FCM", "notif gabim");
            }else{
                Log.e("FCM", "isAppOnForeground");
                Intent resultIntent = new Intent(this, MainActivity.class);
                resultIntent.putExtra("jobId", jobId);
                // NEW_TASK is needed because the activity is started from a service context, not
                // from an activity.
                resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(resultIntent);
            }
        }else{
            String jobId = inRemoteMessage.getData().get("job_id");

            if(jobId == null || jobId.length() < 1){
                Log.e("FCM", "notif gabim");
            } else{
                //display the notification
                sendNotification(inRemoteMessage);
            }
        }



    }


    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    void sendNotification(RemoteMessage inRemoteMessage){
        try {
            String title = inRemoteMessage.getData().get("title");
            String content = inRemoteMessage.getData().get("body");
            String job_id = inRemoteMessage.getData().get("job_id");

            Log.e("FCM", "job_id::" + job_id);

            // The vibration pattern waits 0 ms, then vibrates for 500 ms.
            long[] pattern = {0, 500};


            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(getApplicationContext());
            mBuilder.setSmallIcon(getNotificationIcon(mBuilder));

            // A null or empty title or body falls back to a fixed default text, so the
            // notification never shows blank lines.
            if(title == null || title.equalsIgnoreCase(""))
                title = "Tweak";
            mBuilder.setContentTitle(title);

            if(content == null || content.equalsIgnoreCase(""))
                content = "Your photo is ready";
            mBuilder.setContentText(content);

            mBuilder.setOngoing(false);
            mBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
            mBuilder.setVibrate(pattern);
            mBuilder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
            mBuilder.setAutoCancel(true);


            // This is the same activity and extra as the foreground path, with ACTION_VIEW set.
            Intent resultIntent = new Intent(this, MainActivity.class).setAction(Intent.ACTION_VIEW).putExtra("jobId", job_id);

            TaskStackBuilder stackBuilder = TaskStackBuilder.create(getApplicationContext());
            // addParentStack builds the back stack declared for MainActivity in the manifest, so
            // pressing Back after the tap follows that hierarchy.
            stackBuilder.addParentStack(MainActivity.class);
            stackBuilder.addNextIntent(resultIntent);

            // With request code 0 and FLAG_UPDATE_CURRENT, a matching pending intent is reused and
            // its extras are replaced, so the tap carries the newest jobId.
            PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
            mBuilder.setContentIntent(resultPendingIntent);
            NotificationManager mNotificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

            // The fixed id 10 makes each new notification replace the previous one instead of
            // stacking.
            mNotificationManager.notify(10, mBuilder.build());

        }catch(Exception e){
            // Any failure while building or posting is only printed, so the message is dropped
            // silently.
            e.printStackTrace();
        }
    }


    private int getNotificationIcon(NotificationCompat.Builder notificationBuilder) {
        // On Lollipop and later the default accent color is also set, and both branches return the
        // launcher icon.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            notificationBuilder.setColor(NotificationCompat.COLOR_DEFAULT);

            return R.mipmap.ic_launcher;
        }

        return R.mipmap.ic_launcher;
    }


    private boolean isAppOnForeground(Context context) {
        boolean isInForeground = false;
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        // A null process list is treated as not in the foreground.
        if (appProcesses == null) {
            return isInForeground;
        }
        final String packageName = context.getPackageName();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // The check matches only the process named exactly like the package, so other
            // processes of the same app are not counted.
            if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && appProcess.processName.equals(packageName)) {
                isInForeground = true;
                break;
            }
        }
        return isInForeground;
    }
}

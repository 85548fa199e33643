/*
 * Shows a pushed message as a dialog over the lock screen and also posts it as a status-bar
 * notification. onCreate splits the static GCM_msg into display text and an optional URL, then
 * builds the dialog and notification from that text, and finally wakes the device and lifts the
 * keyguard. Pressing the button closes the activity and opens the URL, if there is one. onDestroy
 * releases the wake lock and re-enables the keyguard that getUnlock took.
 */
package com.zalsalio;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.Window;
import android.view.WindowManager.LayoutParams;

public class Popup extends Activity {

   private static final int NOTI_ID = 1;
   /**
    * Must be set before this activity starts; if it is empty, the dialog and notification show
    * empty text.
    */
   public static String GCM_msg="";
   
   private String msg;
   private String url;
   /**
    * Text before this marker is shown, and text after it is used as the URL.
    */
   private final String chkmsg = "thisisurl";
   private boolean urlTrue;
   private PowerManager.WakeLock mWakelock;
   private KeyguardManager.KeyguardLock mKeyguardLock;
   
   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      
      Window window = getWindow(); 
      int flag = LayoutParams.FLAG_DISMISS_KEYGUARD 
           | LayoutParams.FLAG_KEEP_SCREEN_ON 
           | LayoutParams.FLAG_SHOW_WHEN_LOCKED 
           | LayoutParams.FLAG_TURN_SCREEN_ON; 
      // Lets the window turn the screen on and appear above the lock screen.
      window.addFlags(flag);
      
      // msgChack must run first, because Dialog and noti both read msg.
      msgChack();
      Dialog();
      noti();
      getUnlock();
   }
   
   public void msgChack() {
      urlTrue = false;
      // Only the first occurrence counts: "Sale!thisisurlX" gives msg "Sale!" and url "X".
      int msgIdx = GCM_msg.indexOf(chkmsg);
      
      if (msgIdx > -1) {
         urlTrue = true;
      } else {
         urlTrue = false;
      }
      
      if (urlTrue) {
         msg = GCM_msg.substring(0, msgIdx);
         url = GCM_msg.substring(msgIdx + chkmsg.length());
      } else {
         msg = GCM_msg;
      }
   }
   
   public void Dialog() {
      new AlertDialog.Builder(this)
      .setIcon(R.drawable.icon)
      .setTitle(getResources().getString(R.string.app_name))
      .setMessage(this.msg)
      .setPositiveButton("확인",
            new DialogInterface.OnClickListener() {
               @Override
               public void onClick(DialogInterface dialog, int which) {
                  Popup.this.finish();
                  dialog.dismiss();
                  
                  if (urlTrue == true) {
                     // Uri.parse does no validation; if no app can handle the URI, startActivity
                     // throws ActivityNotFoundException.
                     final Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                     startActivity(i);
                  }
               }
            }
      ).show();
   }
   
   public void noti() {
      //상태바를 드래그하면 보이는 정보에 대한 설정
      CharSequence from = getResources().getString(R.string.app_name);
      CharSequence contents = msg;

      //노티피케이션 매니져를 불러옵니다
      NotificationManager notificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);

      //각각의 설정값을 집어넣습니다
      Notification notification = new Notification(R.drawable.icon,  from, System.currentTimeMillis());
      // Each call reuses NOTI_ID, so a new message replaces the previous notification rather than
      // adding another.
      Intent notificationIntent = new Intent(this, GCMIntentService.class);
      PendingIntent contentIntent = PendingIntent.getActivity(this, NOTI_ID, notificationIntent, 1);

      //상태바를 드래그 했을때 보이는 정보 설정
      notification.setLatestEventInfo(this, from, contents, contentIntent);
      //누르면 자동으로 사라지도록 설정
      notification.flags |= Notification.FLAG_AUTO_CANCEL;
      notificationManager.notify(NOTI_ID, notification); /*Notification 보여주기 실행 */
   }
   
   public void getUnlock() {
      /* Lock 화면 초기화 부분 */
      PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
      // The screen turns on as the lock is acquired and stays lit for a short time after it is
      // released.
      mWakelock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, "SimpleTimer");
      mWakelock.acquire(); 
      KeyguardManager km = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
      mKeyguardLock = km.newKeyguardLock("key guard"); 
      // The keyguard is disabled only while it is actually showing.
      if(km.inKeyguardRestrictedInputMode()){
         mKeyguardLock.disableKeyguard();
      }
   } 

   // Both are held while the popup is shown.
   @Override
   protected void onDestroy() {
      super.onDestroy();
      // Relies on getUnlock having run in onCreate; otherwise both fields would still be null.
      mWakelock.release();
      mKeyguardLock.reenableKeyguard();
   }
}

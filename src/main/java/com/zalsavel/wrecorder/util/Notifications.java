/*
 * Static helpers for user feedback: a formatted date string, a status notification that opens Home
 * when tapped, an alert dialog whose positive button is meant to lead to app settings, and the
 * settings intent itself. Every notification is posted under one id, so a new one replaces the
 * last instead of stacking, and cancelNotifications clears them all.
 */
package com.zalsavel.wrecorder.util;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;

import com.hichamxp.callrecorder4whatsapp.R;
import com.zalsavel.wrecorder.Home;

import java.text.SimpleDateFormat;

public class Notifications {
   public static String formatDate(long date) {
      // Uses a 12-hour clock with an AM/PM marker and the default locale and time zone; a new
      // formatter per call avoids sharing SimpleDateFormat, which is not thread-safe.
      SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy, hh:mm a");
      return sdf.format(date);
   }

   public static void notifyCallFailed(Context context) {
      showNotification(context,"Failed to Record WhatsApp Call!", R.drawable.ic_launcher);
   }

   public static void showNotification(Context context, String message, int icon){
      NotificationCompat.Builder builder = (new NotificationCompat.Builder(context)).setSmallIcon(icon).setContentTitle(context.getString(R.string.app_name)).setContentText(message);
      Intent home = new Intent(context, Home.class);
      home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      TaskStackBuilder stack = TaskStackBuilder.create(context);
      stack.addNextIntent(home);
      // Request code 0 with FLAG_UPDATE_CURRENT makes each call update the same pending intent
      // instead of creating another.
      PendingIntent pending = stack.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
      builder.setContentIntent(pending);
      NotificationManager notificationmanager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
      // R.id.ivIcon serves as the notification id, so each call replaces the notification posted
      // before it.
      notificationmanager.notify(R.id.ivIcon, builder.build());

   }

   public static void showDialog(Context context, String title, String message, DialogInterface.OnClickListener listener){
      AlertDialog.Builder builder;
      // On Lollipop and later the dialog uses the Material alert theme; older versions use the
      // context's default.
      if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
         builder = new AlertDialog.Builder(context,android.R.style.Theme_Material_Dialog_Alert);
      } else {
         builder = new AlertDialog.Builder(context);
      }
      builder.setCancelable(true);
      builder.setMessage(message);
      builder.setTitle(title);
      // Only a positive button is set; because the dialog is cancelable, back still dismisses it.
      builder.setPositiveButton(R.string.go_to_app_settings, listener);
      builder.show();
   }

   public static void notifyCallRecording(Context context) {
      showNotification(context,"WhatsApp Call is being Recorded!", R.drawable.ic_launcher);
   }

   public static void cancelNotifications(Context context) {
      NotificationManager notificationmanager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
      notificationmanager.cancelAll();
   }

   public static void openAppSettings(Context context){
      Intent i = new Intent();
      i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
      // Targets this app's details screen through a package URI built from the context's package
      // name.
      Uri uri = Uri.fromParts("package", context.getPackageName(), null);
      i.setData(uri);
      context.startActivity(i);
   }
}

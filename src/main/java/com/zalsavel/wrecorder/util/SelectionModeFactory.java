/*
 * Single entry point that builds a MultiSelectController and registers it as the list's long-click
 * listener.
 */
package com.zalsavel.wrecorder.util;

import android.support.v7.app.ActionBarActivity;
import android.widget.ListView;

public class SelectionModeFactory {
   public static MultiSelectController attach(ListView listView, ActionBarActivity activity, SelectionListener listener) {
      return MultiSelectController.create(listView, activity, listener);
   }
}

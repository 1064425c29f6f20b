/*
 * Deferred task that MultiSelectController posts to a Handler to switch its list back to no-choice
 * mode after the action mode ends.
 */
package com.zalsavel.wrecorder.util;

import android.widget.ListView;

class ClearChoiceRunnable implements Runnable {
   final MultiSelectController controller;

   ClearChoiceRunnable(MultiSelectController controller) {
      this.controller = controller;
   }

   /**
    * Ends multi-selection on the list.
    */
   public void run() {
      this.controller.listView.setChoiceMode(ListView.CHOICE_MODE_NONE);
   }
}

package com.zalsavel.wrecorder.util;

class ClearChoiceRunnable implements Runnable {
   final MultiSelectController controller;

   ClearChoiceRunnable(MultiSelectController controller) {
      this.controller = controller;
   }

   /**
    * 0 is ListView.CHOICE_MODE_NONE, which ends multi-selection on the list.
    */
   public void run() {
      this.controller.listView.setChoiceMode(0);
   }
}

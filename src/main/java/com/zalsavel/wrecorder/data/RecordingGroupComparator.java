package com.zalsavel.wrecorder.data;

import com.zalsavel.wrecorder.model.RecordingGroup;

import java.util.Comparator;

// Orders groups newest first.
class RecordingGroupComparator implements Comparator {
   final RecordingDatabase database;

   RecordingGroupComparator(RecordingDatabase database) {
      this.database = database;
   }

   /**
    * Returns 1 when first is older, -1 when it is newer and 0 for equal dateTimes.
    */
   public int compareGroups(RecordingGroup first, RecordingGroup second) {
      int result;
      if(first.dateTime < second.dateTime) {
         result = 1;
      } else if(first.dateTime > second.dateTime) {
         result = -1;
      } else {
         result = 0;
      }

      return result;
   }

   public int compare(Object first, Object second) {
      return this.compareGroups((RecordingGroup)first, (RecordingGroup)second);
   }
}

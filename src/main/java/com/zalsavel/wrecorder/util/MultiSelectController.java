/*
 * Drives multi-selection on a ListView through a support action mode. A long click with no mode
 * active remembers the pressed position and id and starts the mode. onCreateActionMode then
 * installs this object as the item click listener, switches the list to multiple choice and checks
 * the remembered item. Each click reports the new checked state to the SelectionListener and
 * finishes the mode once nothing is checked. On destroy the checks are cleared, the original click
 * listener is restored and the choice mode reset is posted to the handler.
 */
package com.zalsavel.wrecorder.util;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.view.ActionMode;
import android.util.Pair;
import android.util.SparseBooleanArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.HashSet;
import java.util.Iterator;

public class MultiSelectController implements ActionMode.Callback, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
   private ActionMode actionMode;
   private ActionBarActivity activity = null;
   private SelectionListener listener = null;
   private AdapterView.OnItemClickListener originalClickListener;
   private HashSet<Pair<Integer, Long>> selectedItems;
   private Runnable resetChoiceRunnable = new ClearChoiceRunnable(this);

   /**
    * Package-private so ClearChoiceRunnable can reach it.
    */
   ListView listView = null;

   /**
    * Created with the no-argument constructor, so the controller must be built on a thread with a
    * Looper, normally the main thread.
    */
   private Handler handler = new Handler();

   private MultiSelectController() {
   }

   public static MultiSelectController create(ListView listView, ActionBarActivity activity, SelectionListener selectionListener) {
      MultiSelectController controller = new MultiSelectController();
      controller.listView = listView;
      controller.activity = activity;
      controller.listener = selectionListener;
      listView.setOnItemLongClickListener(controller);
      return controller;
   }

   /**
    * Bundle key, unique per list view id; for view id 7 it is "SelectionModeFactory_7".
    */
   private String getSelectionTag() {
      return SelectionModeFactory.class.getSimpleName() + "_" + this.listView.getId();
   }

   /**
    * Writes the checked item ids only while an action mode is active and the adapter has stable
    * ids, and returns whether it wrote them.
    */
   public boolean saveState(Bundle outState) {
      boolean saved = false;
      if (this.actionMode != null) {
         ListAdapter adapter = this.listView.getAdapter();
         if (adapter.hasStableIds()) {
            long[] state = this.listView.getCheckedItemIds();
            outState.putLongArray(this.getSelectionTag(), state);
            saved = true;
         }
      }

      return saved;
   }

   public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
      return this.listener.onActionItemClicked(mode, item);
   }

   public boolean onCreateActionMode(ActionMode mode, Menu menu) {
      boolean result = false;

      if (this.listener.onCreateActionMode(mode, menu)) {
         result = true;
         this.actionMode = mode;
         // Kept so onDestroyActionMode can put the previous listener back.
         this.originalClickListener = this.listView.getOnItemClickListener();
         this.listView.setOnItemClickListener(this);

         this.listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

         // Cancels a reset still pending from an earlier destroy, so it cannot drop this new mode
         // back to CHOICE_MODE_NONE.
         this.handler.removeCallbacks(this.resetChoiceRunnable);
         // Re-check the item whose long click started the action mode.
         if(this.selectedItems != null) {
            Iterator<Pair<Integer, Long>> iterator = this.selectedItems.iterator();
            while (iterator.hasNext()) {
               Pair<Integer, Long> pair = iterator.next();

               this.listView.setItemChecked(pair.first, true);
               this.listener.onItemCheckedChanged(this.actionMode, pair.first, pair.second, true);
            }
         }
      }

      return result;
   }

   public void onDestroyActionMode(ActionMode mode) {
      this.listener.onDestroyActionMode(mode);
      // Unchecks every position held in the array, including entries already false, before the old
      // listener returns.
      SparseBooleanArray checkedItemPositions = this.listView.getCheckedItemPositions();
      if (checkedItemPositions != null) {
         for(int index = 0; index < checkedItemPositions.size(); ++index) {
            this.listView.setItemChecked(checkedItemPositions.keyAt(index), false);
         }
      }

      this.listView.setOnItemClickListener(this.originalClickListener);
      this.actionMode = null;
      // The reset runs later on the handler's thread, and onCreateActionMode removes it if a new
      // mode starts first.
      this.handler.post(this.resetChoiceRunnable);
   }

   public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      // In multiple choice mode the ListView toggles the item before calling this listener, so
      // isItemChecked gives the new state.
      boolean itemChecked = this.listView.isItemChecked(position);
      this.listener.onItemCheckedChanged(this.actionMode, position, id, itemChecked);
      SparseBooleanArray checkedItemPositions = this.listView.getCheckedItemPositions();
      int checkedCount;
      if (checkedItemPositions != null) {
         checkedCount = 0;
         // Counts only true entries, because the array can keep unchecked positions; {2:true,
         // 5:false} gives a count of 1.
         for(int index = 0; index < checkedItemPositions.size(); ++index) {
            if (checkedItemPositions.valueAt(index)) {
               ++checkedCount;
            }
         }
      } else {
         checkedCount = 0;
      }

      if(checkedCount <= 0) {
         // Finishing the mode leads to onDestroyActionMode, which restores the normal click
         // listener.
         this.actionMode.finish();
      }
   }

   public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

      boolean handled = false;
      // While a mode is active the long click is left unhandled.
      if(this.actionMode != null) {
         handled = false;
      } else {
         handled = true;
         // A fresh set each time, so only the item from this long click is re-checked in
         // onCreateActionMode.
         this.selectedItems = new HashSet<>();
         this.selectedItems.add(new Pair<>(position, id));
         // startSupportActionMode calls onCreateActionMode before it returns, and the field then
         // takes its result, which is null if the callback refused the mode.
         this.actionMode = this.activity.startSupportActionMode(this);
      }

      return handled;
   }

   /**
    * Stores the mode only when the listener reports that preparation succeeded.
    */
   public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
      boolean active = false;
      if(this.listener.onPrepareActionMode(mode, menu)) {
         active = true;
         this.actionMode = mode;
      }

      return active;
   }


}

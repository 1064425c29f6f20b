/*
 * Action mode callbacks plus a hook told whenever a list item's checked state changes.
 */
package com.zalsavel.wrecorder.util;

import android.support.v7.view.ActionMode;

public interface SelectionListener extends ActionMode.Callback {
   void onItemCheckedChanged(ActionMode mode, int position, long id, boolean checked);
}

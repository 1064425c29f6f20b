/*
 * Feeds the by-day expandable list from the fragment's displayedSets, which the constructor points
 * at recordingSets and the search filter later swaps for a subset. Every count, item and id method
 * reads that list at call time. After publishResults replaces it, notifyDataSetChanged makes the
 * list redraw from the new groups. Row views are recycled through holder objects kept in each
 * view's tag.
 */
package com.zalsavel.wrecorder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.hichamxp.callrecorder4whatsapp.R;
import com.zalsavel.wrecorder.model.RecordingGroup;
import com.zalsavel.wrecorder.model.RecordingItem;

/**
 * Expandable adapter over fragment.displayedSets: a group row per day, a child row per recording.
 */
class RecordingListAdapter extends BaseExpandableListAdapter implements Filterable {
    final ByDayListFragment fragment;
    LayoutInflater inflater;
    Filter filter;

    RecordingListAdapter(ByDayListFragment fragment) {
        this.fragment = fragment;
        // Show every group until a filter is applied
        fragment.displayedSets = fragment.recordingSets;
        inflater = (LayoutInflater) fragment.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return fragment.displayedSets.get(groupPosition).items.get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are the recordings' database row ids.
        return fragment.displayedSets.get(groupPosition).items.get(childPosition).id;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View v, ViewGroup parent) {
        RecordingItem item = (RecordingItem) getChild(groupPosition, childPosition);
        ChildViewHolder holder;
        // A view passed in was built here earlier, so its tag already holds a ChildViewHolder;
        // only new views are inflated and looked up.
        if (v == null) {
            v = inflater.inflate(R.layout.recording_item, null);
            holder = new ChildViewHolder();
            // Child rows get 30 pixels of left padding so they sit indented under their day.
            v.setPadding(30, 0, 0, 0);
            holder.nameView = (TextView) v.findViewById(R.id.tvName);
            holder.numberView = (TextView) v.findViewById(R.id.tvNumber);
            holder.durationView = (TextView) v.findViewById(R.id.tvDuration);
            holder.dateView = (TextView) v.findViewById(R.id.tvDate);
            holder.iconView = (ImageView) v.findViewById(R.id.ivIcon);
            holder.starView = (ImageView) v.findViewById(R.id.ivStar);
            holder.dropboxView = (ImageView) v.findViewById(R.id.ivDropbox);
            v.setTag(holder);
        } else holder = (ChildViewHolder) v.getTag();
        // The listener is set again on every bind because a recycled view may now show a different
        // recording.
        v.setOnClickListener(new ChildClickListener(RecordingListAdapter.this, item));
        holder.nameView.setText(item.getTimeText());
        holder.numberView.setText(item.fileName);
        holder.durationView.setText(item.durationText);
        // dateView shows the file size, not a date.
        holder.dateView.setText(item.sizeText);
        holder.starView.setVisibility(item.favourite ? View.VISIBLE : View.GONE);
        holder.dropboxView.setVisibility(item.dropbox ? View.VISIBLE : View.GONE);
        // direction 1 gets the incoming-call icon; any other value, 0 included, gets the outgoing
        // one.
        holder.iconView.setImageResource(item.direction == 1 ? android.R.drawable.sym_call_incoming : android.R.drawable.sym_call_outgoing);
        return v;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return fragment.displayedSets.get(groupPosition).items.size();
    }

    @Override
    public Filter getFilter() {
        // One filter is created lazily and reused, so successive queries go through the same
        // Filter.
        if (filter != null) return filter;
        else return filter = new RecordingSetFilter(RecordingListAdapter.this);
    }

    @Override
    public Object getGroup(int groupPosition) {
        return fragment.displayedSets.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return fragment.displayedSets.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Group ids are the group's dateTime, which hasStableIds promises stays tied to the same
        // group across refreshes.
        return fragment.displayedSets.get(groupPosition).dateTime;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View v, ViewGroup parent) {
        RecordingGroup group = (RecordingGroup) getGroup(groupPosition);
        GroupViewHolder holder;
        if (v == null) {
            v = inflater.inflate(R.layout.recording_set_item, null);
            holder = new GroupViewHolder();
            holder.nameView = (TextView) v.findViewById(R.id.tvName);
            holder.numberView = (TextView) v.findViewById(R.id.tvNumber);
            holder.countView = (TextView) v.findViewById(R.id.tvCount);
            holder.dateView = (TextView) v.findViewById(R.id.tvDate);
            v.setTag(holder);
        } else holder = (GroupViewHolder) v.getTag();
        // The group row shows the day in nameView, the phone in numberView, the count and the
        // summed size; e.g. a count of 3 shows "3 Recording".
        holder.nameView.setText(group.path);
        holder.numberView.setText(group.name);
        holder.countView.setText(group.count + " Recording");
        holder.dateView.setText(group.sizeText);
        return v;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}

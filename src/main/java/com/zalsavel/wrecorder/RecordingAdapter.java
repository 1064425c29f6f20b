/*
 * Binds recordings to list rows and reads from fragment.pendingRecordings, the list that a
 * RecordingFilter replaces after each filtering. Rows reuse recycled views through a
 * RecordingViewHolder kept in each view's tag. The filter is created once and then reused.
 */
package com.zalsavel.wrecorder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.hichamxp.callrecorder4whatsapp.R;
import com.zalsavel.wrecorder.model.RecordingItem;

class RecordingAdapter extends BaseAdapter implements Filterable {
    final RecordingListFragment fragment;
    LayoutInflater inflater;
    Filter filter;

    RecordingAdapter(RecordingListFragment fragment) {
        this.fragment = fragment;
        // Show every recording until a filter is applied
        fragment.pendingRecordings = fragment.recordings;
        inflater = (LayoutInflater) fragment.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public int getCount() {
        // Counts the filtered list, not fragment.recordings, so a filter with no matches shows
        // zero rows.
        return fragment.pendingRecordings.size();
    }

    @Override
    public Object getItem(int position) {
        return fragment.pendingRecordings.get(position);
    }

    /**
     * The row id is the item's database id.
     */
    @Override
    public long getItemId(int position) {
        return fragment.pendingRecordings.get(position).id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RecordingItem item = (RecordingItem) getItem(position);
        RecordingViewHolder viewHolder = null;
        // A row is inflated only when there is no recycled view. Its child views are looked up
        // once and stored in the tag, so later reuse skips findViewById.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.recording_item, null);
            viewHolder = new RecordingViewHolder();
            viewHolder.name = (TextView) convertView.findViewById(R.id.tvName);
            viewHolder.number = (TextView) convertView.findViewById(R.id.tvNumber);
            viewHolder.duration = (TextView) convertView.findViewById(R.id.tvDuration);
            viewHolder.date = (TextView) convertView.findViewById(R.id.tvDate);
            viewHolder.icon = (ImageView) convertView.findViewById(R.id.ivIcon);
            viewHolder.starIcon = (ImageView) convertView.findViewById(R.id.ivStar);
            viewHolder.dropboxIcon = (ImageView) convertView.findViewById(R.id.ivDropbox);
            convertView.setTag(viewHolder);
        } else viewHolder = (RecordingViewHolder) convertView.getTag();
        // The name field shows the relative time, the number field shows the file name, and the
        // date field shows the size text.
        viewHolder.name.setText(item.getRelativeTime());
        viewHolder.number.setText(item.fileName);
        viewHolder.duration.setText(item.durationText);
        viewHolder.date.setText(item.sizeText);
        // Star and Dropbox icons use GONE, so a row without the flag leaves no gap.
        viewHolder.starIcon.setVisibility(item.favourite ? View.VISIBLE : View.GONE);
        viewHolder.dropboxIcon.setVisibility(item.dropbox ? View.VISIBLE : View.GONE);
        // Direction 1 shows the incoming-call icon, and any other value, such as 0 or 2, shows the
        // outgoing one.
        viewHolder.icon.setImageResource(item.direction == 1 ? android.R.drawable.sym_call_incoming : android.R.drawable.sym_call_outgoing);
        return convertView;
    }

    @Override
    public Filter getFilter() {
        // The first call creates one RecordingFilter, and every later call returns that same
        // instance.
        if (filter != null) return filter;
        else return filter = new RecordingFilter(RecordingAdapter.this);
    }
}

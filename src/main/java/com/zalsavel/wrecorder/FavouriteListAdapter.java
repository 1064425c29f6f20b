/*
 * Turns favourite groups into group and child rows for the expandable list. Every count, item and
 * id lookup indexes fragment.visibleGroups. The constructor points that list at allGroups, and
 * FavouriteListFilter later swaps in a filtered list. Rows are inflated once and then reused
 * through GroupViewHolder and ChildViewHolder tags. Each child row gets a new ItemClickListener
 * for its item, and search goes through one cached FavouriteListFilter.
 */
package com.zalsavel.wrecorder;

import android.content.Context;
import android.database.DataSetObserver;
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
 * Expandable adapter over fragment.visibleGroups. Every call reads that list, so replacing it and
 * calling notifyDataSetChanged is enough to change what is shown.
 */
class FavouriteListAdapter extends BaseExpandableListAdapter implements
		Filterable {

	/**
	 * Source of both group lists; it must be attached to an activity when the adapter is built,
	 * since the constructor calls getActivity.
	 */
	final FavouriteListFragment fragment;
	LayoutInflater inflater;
	/**
	 * Null until the first getFilter call.
	 */
	Filter filter;

	FavouriteListAdapter(
			FavouriteListFragment fragment) {
		this.fragment = fragment;
		// Constructing an adapter resets the visible list to all groups, discarding any filtered
		// subset.
		this.fragment.visibleGroups = this.fragment.allGroups;
		this.inflater = (LayoutInflater) this.fragment.getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public boolean areAllItemsEnabled() {
		return true;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Positions index the visible list, so the same position can name a different item after
		// the filter changes that list.
		return fragment.visibleGroups.get(groupPosition).items.get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// The item's database id, the same value getSelectedIds passes to the delete and unfavourite
		// actions.
		return fragment.visibleGroups.get(groupPosition).items.get(childPosition).id;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View v, ViewGroup parent) {

		final RecordingItem item = (RecordingItem) getChild(groupPosition,
				childPosition);

		ChildViewHolder holder;
		// Rows are recycled: views are looked up once and kept in the tag, and every field is
		// rebound for the current item.
		if (v == null) {
			v = inflater.inflate(R.layout.recording_item, null);
			holder = new ChildViewHolder();
			// 30 px left padding indents children under their group.
			v.setPadding(30, 0, 0, 0);
			holder.nameView = ((TextView) v.findViewById(R.id.tvName));
			holder.numberView = ((TextView) v.findViewById(R.id.tvNumber));
			holder.durationView = ((TextView) v.findViewById(R.id.tvDuration));
			holder.dateView = ((TextView) v.findViewById(R.id.tvDate));
			holder.iconView = ((ImageView) v.findViewById(R.id.ivIcon));
			holder.starView = ((ImageView) v.findViewById(R.id.ivStar));
			holder.dropboxView = ((ImageView) v.findViewById(R.id.ivDropbox));
			v.setTag(holder);
		} else {
			holder = (ChildViewHolder) v.getTag();
		}

		// A new listener on every bind, so a recycled row opens the item it now shows.
		v.setOnClickListener(new ItemClickListener(this, item));
		// The view names don't match their contents: nameView gets the time text, numberView the
		// file name and dateView the size text.
		holder.nameView.setText(item.getTimeText());
		holder.numberView.setText(item.fileName);
		holder.durationView.setText(item.durationText);
		holder.dateView.setText(item.sizeText);
		// Visibility is set in both directions because a recycled row may still carry the previous
		// item's star or icon.
		holder.starView.setVisibility(item.favourite?View.VISIBLE:View.GONE);
		holder.dropboxView.setVisibility(item.dropbox?View.VISIBLE:View.GONE);
		// direction 1 shows the incoming icon; any other value shows the outgoing one.
		holder.iconView.setImageResource(item.direction == 1 ? android.R.drawable.sym_call_incoming : android.R.drawable.sym_call_outgoing);
		return v;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return fragment.visibleGroups.get(groupPosition).items.size();
	}

	@Override
	public Filter getFilter() {
		// Created once and reused, so all queries go through the same Filter.
		if (filter != null) {
			return filter;
		} else {
			filter = new FavouriteListFilter(this);
			return filter;
		}
	}

	@Override
	public Object getGroup(int groupPosition) {
		return fragment.visibleGroups.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		// Counts only the visible, possibly filtered, groups; isEmpty relies on this count.
		return fragment.visibleGroups.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		// The dateTime of the group's newest recording, so a group keeps its id when a filter moves it.
		return fragment.visibleGroups.get(groupPosition).dateTime;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View v,
			ViewGroup parent) {

		RecordingGroup item = (RecordingGroup) getGroup(groupPosition);
		GroupViewHolder holder;
		// Same recycling as child rows, with a GroupViewHolder kept in the tag.
		if (v == null) {
			v = inflater.inflate(R.layout.recording_set_item, null);
			holder = new GroupViewHolder();
			holder.nameView = ((TextView) v.findViewById(R.id.tvName));
			holder.numberView = ((TextView) v.findViewById(R.id.tvNumber));
			holder.countView = ((TextView) v.findViewById(R.id.tvCount));
			holder.dateView = ((TextView) v.findViewById(R.id.tvDate));
			v.setTag(holder);
		} else {
			holder = (GroupViewHolder) v.getTag();
		}

		// nameView shows the group's path and numberView its name.
		holder.nameView.setText(item.path);
		holder.numberView.setText(item.name);
		// e.g. count 3 shows "3 Recording".
		holder.countView.setText(item.count+ " Recording");
		// dateView shows the group's size text, as child rows do for items.
		holder.dateView.setText(item.sizeText);

		return v;

	}

	@Override
	public boolean hasStableIds() {
		// Stable ids hold because getGroupId and getChildId return values from the data rather
		// than positions.
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public boolean isEmpty() {
		// True with no groups, so the list view keeps the empty text that LoadFavouritesTask shows.
		return getGroupCount() == 0;
	}

	/**
	 * Empty bodies, so expanding or collapsing a group triggers no adapter work.
	 */
	@Override
	public void onGroupCollapsed(int groupPosition) {
	}

	@Override
	public void onGroupExpanded(int groupPosition) {
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		// Passes straight to the base class, which keeps the observers that notifyDataSetChanged
		// reaches.
		super.registerDataSetObserver(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		super.unregisterDataSetObserver(observer);
	}

}

/*
 * Flattens sections into one list in which every section takes a header row at its first position
 * followed by its items, so a section of n items spans n + 1 positions. Every flat-position method
 * walks the sections from the start, summing these sizes. Lookups therefore cost time linear in
 * the section count and call getSectionCount and getCountForSection on each use. The final methods
 * route getItem, getItemId and getView to the per-section abstract ones. The two view types keep
 * header and item views from being recycled into each other.
 */
package com.brireno.quizup.ui.pinned_header_listview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Adapter of a list in sections. Each section is one header row followed by its items; the flat
 * list positions are mapped to (section, position in section) here, so subclasses only answer per
 * section.
 */
public abstract class SectionedBaseAdapter extends BaseAdapter {

	/**
	 * These values must stay below getViewTypeCount(), because ListView uses them as indices into
	 * its recycler.
	 */
	private static final int TYPE_ITEM = 0;
	private static final int TYPE_HEADER = 1;

	public abstract int getSectionCount();

	public abstract int getCountForSection(int section);

	public abstract Object getItem(int section, int position);

	public abstract long getItemId(int section, int position);

	public abstract View getItemView(int section, int position, View convertView, ViewGroup parent);

	public abstract View getSectionHeaderView(int section, View convertView, ViewGroup parent);

	@Override
	public final int getCount() {
		int count = 0;
		for (int section = 0; section < getSectionCount(); section++) {
			count += 1 + getCountForSection(section);
		}
		return count;
	}

	@Override
	public final Object getItem(int position) {
		int section = getSectionForPosition(position);
		int inSection = getPositionInSectionForPosition(position);
		// Header rows have no item, so they give null here and an id of 0 below.
		return inSection < 0 ? null : getItem(section, inSection);
	}

	@Override
	public final long getItemId(int position) {
		int section = getSectionForPosition(position);
		int inSection = getPositionInSectionForPosition(position);
		return inSection < 0 ? 0 : getItemId(section, inSection);
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		int section = getSectionForPosition(position);
		int inSection = getPositionInSectionForPosition(position);
		if (inSection < 0) {
			return getSectionHeaderView(section, convertView, parent);
		}
		return getItemView(section, inSection, convertView, parent);
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return isSectionHeader(position) ? TYPE_HEADER : TYPE_ITEM;
	}

	public final boolean isSectionHeader(int position) {
		return getPositionInSectionForPosition(position) < 0;
	}

	/**
	 * The section the flat position falls in; the last section for a position past the end.
	 */
	public final int getSectionForPosition(int position) {
		int start = 0;
		int sections = getSectionCount();
		for (int section = 0; section < sections; section++) {
			// Example: sections of 2 and 3 items. Section 0 ends at 3, so position 4 is not in it;
			// section 1 ends at 3 + 1 + 3 = 7, so 4 falls in section 1.
			int end = start + 1 + getCountForSection(section);
			if (position < end) {
				return section;
			}
			start = end;
		}
		// With no sections at all this gives -1.
		return sections - 1;
	}

	/**
	 * The item index inside its section, or -1 for the section's header row.
	 */
	public final int getPositionInSectionForPosition(int position) {
		int start = 0;
		for (int section = 0; section < getSectionCount(); section++) {
			int end = start + 1 + getCountForSection(section);
			if (position < end) {
				// With the same sections, position 4 gives 4 - 3 - 1 = 0, the first item of
				// section 1. Position 3 gives -1, that section's header.
				return position - start - 1;
			}
			start = end;
		}
		// A position past the last row also gives -1, so isSectionHeader is true there and getView
		// asks for a header.
		return -1;
	}

	/**
	 * The flat position of the section's header row.
	 */
	public final int getPositionForSection(int section) {
		// Sums the sizes of all earlier sections. A section number past the last one yields the
		// total count.
		int position = 0;
		for (int i = 0; i < section; i++) {
			position += 1 + getCountForSection(i);
		}
		return position;
	}
}

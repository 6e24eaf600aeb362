/*
 * Stand-in for PinnedHeaderListView's za.co.immedia.pinnedheaderlistview.SectionedBaseAdapter (not
 * served): a ListView adapter of sections, each a header row followed by its item rows. The app
 * gives sections and items by (section, position); this class maps list positions to them.
 * Example: sections of 3 and 2 items give rows H0 0 1 2 H1 0 1 (list positions 0..6).
 */
package za.co.immedia.pinnedheaderlistview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public abstract class SectionedBaseAdapter extends BaseAdapter {

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;

    public abstract Object getItem(int section, int position);

    public abstract long getItemId(int section, int position);

    public abstract int getSectionCount();

    public abstract int getCountForSection(int section);

    public abstract View getItemView(int section, int position, View convertView, ViewGroup parent);

    public abstract View getSectionHeaderView(int section, View convertView, ViewGroup parent);

    @Override
    public int getCount() {
        int count = 0;
        for (int s = 0; s < getSectionCount(); s++) count += getCountForSection(s) + 1;
        return count;
    }

    /** The section the list position falls in (its header or one of its items). */
    public int getSectionForPosition(int position) {
        int start = 0;
        for (int s = 0; s < getSectionCount(); s++) {
            int end = start + getCountForSection(s) + 1;
            if (position >= start && position < end) return s;
            start = end;
        }
        return 0;
    }

    /** The item's position inside its section; -1 for a header row. */
    public int getPositionInSectionForPosition(int position) {
        int start = 0;
        for (int s = 0; s < getSectionCount(); s++) {
            int end = start + getCountForSection(s) + 1;
            if (position >= start && position < end) return position - start - 1;
            start = end;
        }
        return -1;
    }

    public boolean isSectionHeader(int position) {
        int start = 0;
        for (int s = 0; s < getSectionCount(); s++) {
            if (position == start) return true;
            if (position < start) return false;
            start += getCountForSection(s) + 1;
        }
        return false;
    }

    @Override
    public Object getItem(int position) {
        return isSectionHeader(position) ? null
                : getItem(getSectionForPosition(position), getPositionInSectionForPosition(position));
    }

    @Override
    public long getItemId(int position) {
        return isSectionHeader(position) ? -1
                : getItemId(getSectionForPosition(position), getPositionInSectionForPosition(position));
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return isSectionHeader(position) ? TYPE_HEADER : TYPE_ITEM;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int section = getSectionForPosition(position);
        if (isSectionHeader(position)) return getSectionHeaderView(section, convertView, parent);
        return getItemView(section, getPositionInSectionForPosition(position), convertView, parent);
    }
}

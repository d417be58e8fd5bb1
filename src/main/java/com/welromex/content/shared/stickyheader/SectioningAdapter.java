/*
 * Flattens sections into one list of rows by caching each section's first position in
 * mSectionStarts, built on first use from the subclass's counts and flags. Type, count and bind
 * lookups all go through that array, and each bind is routed to the subclass method for its row
 * kind with section and item indices. The cache is dropped whenever the adapter reports a change,
 * so the subclass's data must already be changed before a notify call.
 */
package com.welromex.content.shared.stickyheader;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView adapter for data in sections. Each section lays out as: its header and a ghost
 * header (an empty row right after the header) when it has a header, its items, then its
 * footer when it has one. Subclasses describe the sections and create and bind each kind of
 * row; the adapter maps between adapter positions and (section, item) pairs. Used with
 * StickyHeaderLayoutManager, the header of the top section stays pinned at the top.
 */
public abstract class SectioningAdapter extends RecyclerView.Adapter<SectioningAdapter.ViewHolder> {
    /**
     * Row kinds returned by getItemViewType; subclasses always get 0 as the header, item and
     * footer type.
     */
    static final int TYPE_HEADER = 0;
    static final int TYPE_GHOST_HEADER = 1;
    static final int TYPE_ITEM = 2;
    static final int TYPE_FOOTER = 3;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class HeaderViewHolder extends ViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class GhostHeaderViewHolder extends ViewHolder {
        public GhostHeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class ItemViewHolder extends ViewHolder {
        public ItemViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class FooterViewHolder extends ViewHolder {
        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * First adapter position of each section, plus the total count at the end. Kept until the
     * next change is notified, so a removal can be reported against the positions shown before.
     */
    private int[] mSectionStarts;

    public SectioningAdapter() {
        // Every full change, insert or removal drops the cached starts so they are rebuilt from
        // the new counts on next use.
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                mSectionStarts = null;
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                mSectionStarts = null;
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                mSectionStarts = null;
            }
        });
    }

    public abstract int getNumberOfSections();

    public abstract int getNumberOfItemsInSection(int sectionIndex);

    public abstract boolean doesSectionHaveHeader(int sectionIndex);

    public abstract boolean doesSectionHaveFooter(int sectionIndex);

    public abstract HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent, int headerType);

    public abstract GhostHeaderViewHolder onCreateGhostHeaderViewHolder(ViewGroup parent);

    public abstract ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int itemType);

    public abstract FooterViewHolder onCreateFooterViewHolder(ViewGroup parent, int footerType);

    public abstract void onBindHeaderViewHolder(HeaderViewHolder viewHolder, int sectionIndex, int headerType);

    public abstract void onBindGhostHeaderViewHolder(GhostHeaderViewHolder viewHolder, int sectionIndex);

    public abstract void onBindItemViewHolder(ItemViewHolder viewHolder, int sectionIndex, int itemIndex, int itemType);

    public abstract void onBindFooterViewHolder(FooterViewHolder viewHolder, int sectionIndex, int footerType);

    /**
     * The section holding the row at the adapter position, or -1 when there is none.
     */
    public int getSectionForAdapterPosition(int adapterPosition) {
        // Linear search for the section whose range [start, next start) holds the position;
        // positions at or past the total match none.
        int[] starts = getSectionStarts();
        for (int section = 0; section < starts.length - 1; section++) {
            if (adapterPosition >= starts[section] && adapterPosition < starts[section + 1])
                return section;
        }
        return -1;
    }

    /**
     * The index within its section of the item at the adapter position.
     */
    public int getPositionOfItemInSection(int sectionIndex, int adapterPosition) {
        // Example: a section starting at 10 with a header puts its first item at 12, so position
        // 13 is item 1.
        return adapterPosition - getSectionStarts()[sectionIndex] - headerRows(sectionIndex);
    }

    public void notifySectionItemChanged(int sectionIndex, int itemIndex) {
        notifyItemChanged(getSectionStarts()[sectionIndex] + headerRows(sectionIndex) + itemIndex);
    }

    /**
     * To call after the item was removed from the data.
     */
    public void notifySectionItemRemoved(int sectionIndex, int itemIndex) {
        // The position comes from the starts cached before the removal, since the data no longer
        // has the item; only then is the cache cleared.
        int position = getSectionStarts()[sectionIndex] + headerRows(sectionIndex) + itemIndex;
        mSectionStarts = null;
        notifyItemRemoved(position);
    }

    /**
     * To call after the section was removed from the data.
     */
    public void notifySectionRemoved(int sectionIndex) {
        int[] starts = getSectionStarts();
        mSectionStarts = null;
        // Removes every row of the section, header, ghost and footer included, as counted before
        // the removal.
        notifyItemRangeRemoved(starts[sectionIndex], starts[sectionIndex + 1] - starts[sectionIndex]);
    }

    @Override
    public int getItemCount() {
        int[] starts = getSectionStarts();
        // The last entry is the running total of rows over all sections.
        return starts[starts.length - 1];
    }

    @Override
    public int getItemViewType(int position) {
        int section = getSectionForAdapterPosition(position);
        // Offset of the row within its section; with a header, offsets 0 and 1 are the header and
        // ghost and the rest count from the first item, and anything past the items is the footer.
        // Example: a header, 3 items and a footer use offsets 0 to 5, and offset 5 becomes 3, the
        // footer.
        int offset = position - getSectionStarts()[section];
        if (doesSectionHaveHeader(section)) {
            if (offset == 0)
                return TYPE_HEADER;
            if (offset == 1)
                return TYPE_GHOST_HEADER;
            offset -= 2;
        }
        return offset < getNumberOfItemsInSection(section) ? TYPE_ITEM : TYPE_FOOTER;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_HEADER:
                return onCreateHeaderViewHolder(parent, 0);
            case TYPE_GHOST_HEADER:
                return onCreateGhostHeaderViewHolder(parent);
            case TYPE_ITEM:
                return onCreateItemViewHolder(parent, 0);
            default:
                return onCreateFooterViewHolder(parent, 0);
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        int section = getSectionForAdapterPosition(position);
        // The holder's own view type picks the bind method, matching what onCreateViewHolder built
        // for it.
        switch (holder.getItemViewType()) {
            case TYPE_HEADER:
                onBindHeaderViewHolder((HeaderViewHolder) holder, section, 0);
                break;
            case TYPE_GHOST_HEADER:
                onBindGhostHeaderViewHolder((GhostHeaderViewHolder) holder, section);
                break;
            case TYPE_ITEM:
                onBindItemViewHolder((ItemViewHolder) holder, section,
                        getPositionOfItemInSection(section, position), 0);
                break;
            default:
                onBindFooterViewHolder((FooterViewHolder) holder, section, 0);
                break;
        }
    }

    private int headerRows(int sectionIndex) {
        // A section with a header uses two rows: the header and its ghost.
        return doesSectionHaveHeader(sectionIndex) ? 2 : 0;
    }

    private int[] getSectionStarts() {
        if (mSectionStarts == null) {
            int sections = getNumberOfSections();
            int[] starts = new int[sections + 1];
            for (int section = 0; section < sections; section++) {
                // Example: a section with header, 3 items and footer followed by one with 2 items
                // and neither gives starts [0, 6, 8] and a total of 8.
                starts[section + 1] = starts[section] + headerRows(section)
                        + getNumberOfItemsInSection(section) + (doesSectionHaveFooter(section) ? 1 : 0);
            }
            mSectionStarts = starts;
        }
        return mSectionStarts;
    }
}

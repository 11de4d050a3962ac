/*
 * Shows a SectionedBaseAdapter, whose flat positions mix header rows and item rows. After the
 * normal children are drawn, dispatchDraw draws the header of the first visible position's section
 * on top of the list, reusing one header view across frames. The list is its own scroll listener:
 * onScroll and setSelection(int, boolean) track currentSection and tell the PinnedSectionListener.
 * OnItemClickListener converts raw click positions into section and in-section positions through
 * the same adapter.
 */
package com.pelvoto.common.widget.listview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A list of a SectionedBaseAdapter whose top section's header stays pinned at the top, pushed up
 * by the next header. It reports each change of the top section.
 */
public class PinnedHeaderListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * isClick is true only when setSelection(int, boolean) was called with true; scroll-driven
     * changes pass false.
     */
    public interface PinnedSectionListener {
        void onSection(int section, boolean isClick);
    }

    /**
     * Reports a tap as section and position inside the section, or as a header tap.
     */
    public static abstract class OnItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int rawPosition, long id) {
            // Needs the list's adapter to be a SectionedBaseAdapter. Raw position 0 is the first
            // section's header, so its in-section position -1 routes it to onSectionClick.
            SectionedBaseAdapter adapter = (SectionedBaseAdapter) parent.getAdapter();
            int section = adapter.getSectionForPosition(rawPosition);
            int position = adapter.getPositionInSectionForPosition(rawPosition);
            if (position == -1) {
                onSectionClick(parent, view, section, id);
            } else {
                onItemClick(parent, view, section, position, id);
            }
        }

        public abstract void onItemClick(AdapterView<?> parent, View view, int section, int position, long id);

        public abstract void onSectionClick(AdapterView<?> parent, View view, int section, long id);
    }

    private SectionedBaseAdapter adapter;
    private PinnedSectionListener sectionListener;
    /**
     * Starts at 0, so scrolling within the first section reports nothing; only a different section
     * triggers onSection.
     */
    private int currentSection = 0;
    private View pinnedHeader;

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(this);
    }

    public void setPinnedSectionListener(PinnedSectionListener sectionListener) {
        this.sectionListener = sectionListener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The cast requires a SectionedBaseAdapter. The cached header is dropped because the
        // previous adapter built it.
        this.adapter = (SectionedBaseAdapter) adapter;
        pinnedHeader = null;
        super.setAdapter(adapter);
    }

    /**
     * Scrolls to the flat position and reports its section with isClick.
     */
    public void setSelection(int position, boolean isClick) {
        setSelection(position);
        // With an empty adapter the list still scrolls, but no section is reported.
        if (adapter != null && adapter.getCount() > 0) {
            // Unlike onScroll, this calls the listener even when the section has not changed.
            currentSection = adapter.getSectionForPosition(position);
            if (sectionListener != null) {
                sectionListener.onSection(currentSection, isClick);
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (adapter == null || adapter.getCount() == 0) {
            return;
        }
        // The first visible flat position decides the section, whether that row is a header or an
        // item.
        int section = adapter.getSectionForPosition(firstVisibleItem);
        if (section != currentSection) {
            currentSection = section;
            if (sectionListener != null) {
                sectionListener.onSection(section, false);
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (adapter == null || adapter.getCount() == 0 || getChildCount() == 0) {
            return;
        }
        int first = getFirstVisiblePosition();
        // The previous header view is passed back as convertView, so the adapter can rebind it
        // instead of building a new one each frame.
        pinnedHeader = adapter.getSectionHeaderView(adapter.getSectionForPosition(first), pinnedHeader, this);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        // The header is not a child of the list, so it is measured and laid out by hand: full
        // inner width, its own height.
        pinnedHeader.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int height = pinnedHeader.getMeasuredHeight();
        pinnedHeader.layout(0, 0, width, height);
        // The next section's header pushes the pinned one up as it reaches the top.
        int offset = 0;
        // When the row after the first visible one is a header, child 1 is that header. If its top
        // is above the pinned header's bottom, the pinned header shifts up by the overlap: height
        // 40 and next top 25 give offset -15.
        if (getChildCount() > 1 && first + 1 < adapter.getCount() && adapter.isSectionHeader(first + 1)) {
            offset = Math.min(0, getChildAt(1).getTop() - height);
        }
        canvas.save();
        // Padding is applied here because the header was laid out at 0,0.
        canvas.translate(getPaddingLeft(), getPaddingTop() + offset);
        pinnedHeader.draw(canvas);
        canvas.restore();
    }
}

/*
 * Wraps whatever adapter is set in a HeaderAdapter. That adapter puts the headers' cells in front
 * of the real items and shifts every position by the number of header cells. The header list is
 * shared by addHeaderView, the adapter and the cells it builds. The number of header cells depends
 * on the column count, so onMeasure tells the adapter to recount whenever that count changes. A
 * header added after setAdapter also triggers a recount.
 */
package cn.lornelor.sweet.personview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A GridView that shows header views above its items. Each header takes one whole row: the cell in
 * the first column stretches over the grid's width and the other cells of that row are blank. So
 * with N columns a header uses N adapter positions and the first item comes at position N.
 */
public class HeaderGridView extends GridView {
    private final List<View> headers = new ArrayList<>();
    private HeaderAdapter headerAdapter;
    /**
     * -1 matches no real column count, so the first measure with an adapter always notifies it.
     */
    private int lastColumns = -1;

    public HeaderGridView(Context context) {
        super(context);
    }

    public HeaderGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeaderGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Adds a header; call it before setAdapter.
     */
    public void addHeaderView(View v) {
        headers.add(v);
        if (headerAdapter != null) {
            headerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // A null adapter clears the wrapper. Any other adapter is wrapped, and the grid only ever
        // sees the wrapper.
        headerAdapter = adapter == null ? null : new HeaderAdapter(adapter);
        super.setAdapter(headerAdapter);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The column count can change with the width, for example with auto-fit, and that changes
        // how many cells the headers take. With 3 columns and 2 headers there are 6 header cells.
        if (headerAdapter != null && columns() != lastColumns) {
            lastColumns = columns();
            headerAdapter.notifyDataSetChanged();
        }
    }

    private int columns() {
        // getNumColumns may report zero or less before layout, so it is raised to 1 to keep the
        // header arithmetic valid.
        return Math.max(1, getNumColumns());
    }

    /** The first-column cell of a header row, as wide as the grid's content. */
    private class FullWidthFrame extends FrameLayout {
        FullWidthFrame(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // The grid hands the cell a column-wide spec, which is ignored. The cell is instead as
            // wide as the grid's measured width minus its list padding, and never less than 0.
            int width = HeaderGridView.this.getMeasuredWidth() - getListPaddingLeft() - getListPaddingRight();
            super.onMeasure(MeasureSpec.makeMeasureSpec(Math.max(0, width), MeasureSpec.EXACTLY), heightMeasureSpec);
        }
    }

    /** A blank cell in a header row, as tall as that row's header. */
    private static class RowFiller extends View {
        View header;

        RowFiller(Context context) {
            super(context);
            setVisibility(INVISIBLE);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // The filler copies the height of the frame holding its header, so every cell in the
            // header row lines up. It is 0 if the header is not yet in a frame.
            int height = header.getParent() == null ? 0 : ((View) header.getParent()).getMeasuredHeight();
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
        }
    }

    private class HeaderAdapter extends BaseAdapter {
        private final ListAdapter adapter;

        HeaderAdapter(ListAdapter adapter) {
            this.adapter = adapter;
            // Changes in the wrapped adapter are passed on, so the grid re-queries the wrapper.
            adapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            });
        }

        private int headerCells() {
            return headers.size() * columns();
        }

        @Override
        public int getCount() {
            return headerCells() + adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            int n = headerCells();
            // Header cells have no item, and their id is -1.
            return position < n ? null : adapter.getItem(position - n);
        }

        @Override
        public long getItemId(int position) {
            int n = headerCells();
            return position < n ? -1 : adapter.getItemId(position - n);
        }

        @Override
        public boolean isEnabled(int position) {
            int n = headerCells();
            // In a header row only the first cell, which holds the header, is enabled. With 3
            // columns, positions 0, 3, … are enabled and the fillers are not.
            return position < n ? position % columns() == 0 : adapter.isEnabled(position - n);
        }

        @Override
        public boolean areAllItemsEnabled() {
            // This is false because the filler cells are disabled.
            return false;
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            int n = headerCells();
            // Header cells are excluded from view recycling, so a frame or filler is never passed
            // to the wrapped adapter as convertView.
            return position < n ? ITEM_VIEW_TYPE_IGNORE : adapter.getItemViewType(position - n);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int n = headerCells();
            if (position >= n) {
                return adapter.getView(position - n, convertView, parent);
            }
            // The header index is position / columns. With 3 columns, position 4 belongs to header
            // 1, and 4 % 3 = 1 makes it a filler.
            View header = headers.get(position / columns());
            if (position % columns() != 0) {
                RowFiller filler = new RowFiller(parent.getContext());
                filler.header = header;
                return filler;
            }
            // The frame built earlier for this header is returned again rather than building a new
            // one.
            if (header.getParent() instanceof FullWidthFrame) {
                return (View) header.getParent();
            }
            // A header still in another parent is detached first, because addView requires a view
            // with no parent.
            if (header.getParent() != null) {
                ((ViewGroup) header.getParent()).removeView(header);
            }
            FullWidthFrame frame = new FullWidthFrame(parent.getContext());
            frame.addView(header);
            return frame;
        }
    }
}

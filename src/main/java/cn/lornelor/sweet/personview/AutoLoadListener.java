package cn.lornelor.sweet.personview;

import android.widget.AbsListView;

/**
 * A scroll listener that asks for more data when scrolling stops with the last item in view.
 */
public class AutoLoadListener implements AbsListView.OnScrollListener {
    public interface AutoLoadCallBack {
        void execute();
    }

    private final AutoLoadCallBack mCallback;

    public AutoLoadListener(AutoLoadCallBack callback) {
        this.mCallback = callback;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE && view.getCount() > 0
                && view.getLastVisiblePosition() == view.getCount() - 1) {
            mCallback.execute();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}

/*
 * Wraps a ListView created from this widget's attributes. On top of the base pull handling, a
 * scroll listener starts a footer refresh when the list's last item becomes visible.
 */
package android.base.core.pull.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * Pull list over a ListView built from the same attributes. Pulling down refreshes; reaching the
 * last item (once per item count) loads more when the mode allows pulling up.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	/**
	 * Item count at which the end was last reached. It is reset to -1 once the end scrolls away or
	 * the list empties, so each count triggers only once while the end stays visible.
	 */
	private int endTotal = -1;

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		ListView lv = new ListView(context, attrs);
		lv.setId(android.R.id.list);
		lv.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int first, int visible, int total) {
				if (total <= 0 || first + visible < total) {
					endTotal = -1;
				} else if (total != endTotal) {
					endTotal = total;
					// Posted so the refresh starts after the scroll callback returns. The mode is
					// checked when it runs, and startRefresh ignores it if the footer is already
					// refreshing.
					post(new Runnable() {
						@Override
						public void run() {
							if ((modeBits & Mode.PULL_UP_TO_REFRESH.bits) != 0)
								startRefresh(false);
						}
					});
				}
			}
		});
		init(lv);
	}
}

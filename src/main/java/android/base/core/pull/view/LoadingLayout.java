/*
 * Builds, in code, a centered row holding a small progress wheel and a label. It switches between
 * three states that PullToRefreshBase calls as a pull goes on. The mode only picks which label set
 * is used, and the attrs array is never read. The constructor ends in reset, so every new layout
 * starts in the pull state.
 */
package android.base.core.pull.view;

import android.base.core.pull.widget.PullToRefreshBase.Mode;
import android.content.Context;
import android.content.res.TypedArray;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Header or footer of a pull list: a progress wheel and a label for the pull, release and
 * refreshing states. A PULL_UP_TO_REFRESH layout uses the load-more labels.
 */
public class LoadingLayout extends FrameLayout {

	private final ProgressBar progress;
	private final TextView label;
	private final String pullLabel, releaseLabel, refreshingLabel;

	public LoadingLayout(Context context, Mode mode, TypedArray attrs) {
		super(context);
		boolean up = mode == Mode.PULL_UP_TO_REFRESH;
		pullLabel = up ? "上拉加载更多" : "下拉刷新";
		releaseLabel = up ? "松开加载更多" : "松开刷新";
		refreshingLabel = up ? "正在加载..." : "正在刷新...";
		LinearLayout inner = new LinearLayout(context);
		inner.setGravity(Gravity.CENTER);
		// Padding of 10 dp converted to pixels; at density 2.0 this gives 20 px, also used as the
		// gap before the label.
		int pad = (int) (10 * getResources().getDisplayMetrics().density);
		inner.setPadding(pad, pad, pad, pad);
		progress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		label = new TextView(context);
		label.setPadding(pad, 0, 0, 0);
		inner.addView(progress);
		inner.addView(label);
		addView(inner, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		reset();
	}

	public void reset() {
		pullToRefresh();
	}

	public void pullToRefresh() {
		// The wheel is hidden in both pull states and shown only while refreshing.
		progress.setVisibility(GONE);
		label.setText(pullLabel);
	}

	public void releaseToRefresh() {
		progress.setVisibility(GONE);
		label.setText(releaseLabel);
	}

	public void refreshing() {
		progress.setVisibility(VISIBLE);
		label.setText(refreshingLabel);
	}
}

/*
 * Stacks a header, the refreshable view and a footer vertically; header and footer start at zero
 * height and are resized by the drag. onInterceptTouchEvent decides which end is being pulled.
 * onTouchEvent sets that end's height to half the drag and picks its label. On release,
 * startRefresh shows the refresh and calls the listener, or complete collapses the end. Subclasses
 * must call init with their view after construction, because the view and footer are added only
 * there.
 */
package android.base.core.pull.widget;

import android.base.core.pull.view.LoadingLayout;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;

/**
 * Vertical pull container: a header above the refreshable view and a footer below it. Pulling down
 * at the top (or up at the bottom) past the threshold and releasing starts a refresh, which stays
 * shown until onRefreshComplete.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/**
	 * Bits are tested with & against modeBits, so BOTH (3) enables both directions.
	 */
	public enum Mode {
		PULL_DOWN_TO_REFRESH(1), PULL_UP_TO_REFRESH(2), BOTH(3);

		final int bits;

		Mode(int bits) {
			this.bits = bits;
		}
	}

	public interface OnRefreshListener2 {
		void onPullDownToRefresh();

		void onPullUpToRefresh();
	}

	private T refreshableView;
	/** 1: pull down, 2: pull up, 3: both. */
	protected int modeBits = Mode.PULL_DOWN_TO_REFRESH.bits;
	/**
	 * Set while that end shows a refresh. A second startRefresh for the same end is ignored, and
	 * no new pull of it is claimed until complete clears the flag.
	 */
	private boolean refreshingDown, refreshingUp;
	private final LoadingLayout header, footer;
	/**
	 * The header or footer dragged in the current gesture, or null when no pull has been claimed.
	 */
	private LoadingLayout pulling;
	private OnRefreshListener2 listener;
	private float startY;
	/**
	 * threshold is 60 dp in pixels. It is both the height that triggers a refresh on release and
	 * the height kept while refreshing.
	 */
	private final int touchSlop, threshold;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		threshold = (int) (60 * getResources().getDisplayMetrics().density);
		header = new LoadingLayout(context, Mode.PULL_DOWN_TO_REFRESH, null);
		footer = new LoadingLayout(context, Mode.PULL_UP_TO_REFRESH, null);
		// Only the header is added here, at index 0; init appends the view and then the footer,
		// keeping that order.
		addView(header, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
	}

	/** Takes view as the refreshable view (adding it if it has no parent) and appends the footer. */
	protected void init(T view) {
		refreshableView = view;
		// Zero height with weight 1 lets the view take all space the header and footer leave.
		LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f);
		if (view.getParent() == null)
			addView(view, lp);
		else
			view.setLayoutParams(lp);
		addView(footer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
	}

	public T getRefreshableView() {
		return refreshableView;
	}

	public void setMode(Mode mode) {
		modeBits = mode.bits;
	}

	public void setOnRefreshListener(OnRefreshListener2 listener) {
		this.listener = listener;
	}

	protected void onPullDown() {
		if (listener != null)
			listener.onPullDownToRefresh();
	}

	protected void onPullUp() {
		if (listener != null)
			listener.onPullUpToRefresh();
	}

	/**
	 * Resets both ends, so finishing one refresh also collapses the other if it was running.
	 */
	public void onRefreshComplete() {
		complete(true);
		complete(false);
	}

	protected void complete(boolean down) {
		LoadingLayout l = down ? header : footer;
		if (down)
			refreshingDown = false;
		else
			refreshingUp = false;
		setHeight(l, 0);
		l.reset();
	}

	/** Shows the header (down) or footer as refreshing and tells the listener. */
	protected void startRefresh(boolean down) {
		if (down ? refreshingDown : refreshingUp)
			return;
		if (down)
			refreshingDown = true;
		else
			refreshingUp = true;
		LoadingLayout l = down ? header : footer;
		setHeight(l, threshold);
		l.refreshing();
		if (down)
			onPullDown();
		else
			onPullUp();
	}

	private void setHeight(View v, int height) {
		ViewGroup.LayoutParams lp = v.getLayoutParams();
		// Skips views not yet attached with layout params, and avoids a relayout when the height
		// is unchanged.
		if (lp != null && lp.height != height) {
			lp.height = height;
			v.setLayoutParams(lp);
		}
	}

	private boolean isReadyForPull(boolean down) {
		if (refreshableView instanceof AbsListView) {
			AbsListView l = (AbsListView) refreshableView;
			// An empty list counts as being at both ends, so it can always be pulled.
			if (l.getChildCount() == 0)
				return true;
			if (down)
				return l.getFirstVisiblePosition() == 0 && l.getChildAt(0).getTop() >= l.getPaddingTop();
			return l.getLastVisiblePosition() == l.getCount() - 1
					&& l.getChildAt(l.getChildCount() - 1).getBottom() <= l.getHeight() - l.getPaddingBottom();
		}
		// Any other view is ready when it cannot scroll further toward that end: -1 checks the
		// top, 1 the bottom.
		return !refreshableView.canScrollVertically(down ? -1 : 1);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		if (refreshableView == null)
			return false;
		switch (e.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			startY = e.getY();
			pulling = null;
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = e.getY() - startY;
			// A pull is claimed at most once per gesture, once the finger has moved past the touch
			// slop in a direction the mode enables, that end is not refreshing and the view is at
			// that end. With a 16 px slop, a 20 px drag down at the top claims the header.
			if (pulling == null && dy > touchSlop && (modeBits & Mode.PULL_DOWN_TO_REFRESH.bits) != 0 && !refreshingDown && isReadyForPull(true))
				pulling = header;
			else if (pulling == null && dy < -touchSlop && (modeBits & Mode.PULL_UP_TO_REFRESH.bits) != 0 && !refreshingUp && isReadyForPull(false))
				pulling = footer;
			break;
		}
		// Returning true takes the gesture from the child, so the following events go to
		// onTouchEvent.
		return pulling != null;
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		if (pulling == null)
			return false;
		switch (e.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			float dy = e.getY() - startY;
			// Height is half the drag, and is held at 0 if the finger moves back past the start.
			// Dragging the header 150 px gives 75 px; with threshold 120 px (density 2.0), 240 px
			// of drag is needed.
			int h = Math.max(0, (int) ((pulling == header ? dy : -dy) / 2));
			setHeight(pulling, h);
			if (h >= threshold)
				pulling.releaseToRefresh();
			else
				pulling.pullToRefresh();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			boolean down = pulling == header;
			// Read before pulling is cleared. At or past the threshold the end refreshes;
			// otherwise it collapses to zero.
			boolean past = pulling.getLayoutParams().height >= threshold;
			pulling = null;
			if (past)
				startRefresh(down);
			else
				complete(down);
			break;
		}
		return true;
	}
}

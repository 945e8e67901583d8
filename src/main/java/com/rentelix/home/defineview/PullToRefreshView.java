/*
 * Stacks scrollable content vertically and keeps a header and a footer indicator just outside its
 * bounds, revealing them by scrolling the container itself. Touches go to the content until a
 * vertical drag past the touch slop starts a pull at the content's top or bottom. From then on,
 * onTouchEvent moves the offset by half the finger movement and updates the indicator text.
 * Releasing past the indicator height enters a refreshing state and calls the listener once. The
 * matching Complete method returns to IDLE and scrolls back to 0.
 */
package com.rentelix.home.defineview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载更多的容器。XML里放一个可滚动的子View（ListView、GridView、ScrollView等），
 * 头部排在它上方、尾部排在它下方；子View到顶后下拉露出头部，到底后上拉露出尾部，
 * 拉过头部/尾部的高度后松手即触发刷新或加载，完成后调用对应的Complete方法收回。
 */
public class PullToRefreshView extends LinearLayout {
	/**
	 * IDLE accepts a new pull; PULL_DOWN and PULL_UP follow the finger; the two REFRESHING states
	 * hold the indicator open and block new pulls until the matching Complete call.
	 */
	private static final int IDLE = 0;
	private static final int PULL_DOWN = 1;
	private static final int PULL_UP = 2;
	private static final int HEADER_REFRESHING = 3;
	private static final int FOOTER_REFRESHING = 4;

	private LinearLayout headerView;
	private LinearLayout footerView;
	private int headerHeight;
	private int footerHeight;

	private boolean pullDownEnabled = true;
	private boolean pullUpEnabled = true;
	private int state = IDLE;
	private int touchSlop;
	private float downY;
	/**
	 * Y at which the offset was last updated; startPull sets it to where the pull began, so the
	 * touch-slop distance is not added to the offset.
	 */
	private float lastY;
	// 大于0时露出头部，小于0时露出尾部
	private float offset;

	private OnHeaderRefreshListener headerListener;
	private OnFooterRefreshListener footerListener;

	public PullToRefreshView(Context context) {
		super(context);
		init();
	}

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
		headerView = createIndicator();
		footerView = createIndicator();
		// Header and footer are added in the constructor, before any children inflated from XML,
		// so they sit at indices 0 and 1; layout code skips them by identity.
		addView(headerView);
		addView(footerView);
		showIdleText();
	}

	private LinearLayout createIndicator() {
		Context context = getContext();
		int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
		LinearLayout indicator = new LinearLayout(context);
		indicator.setOrientation(HORIZONTAL);
		indicator.setGravity(Gravity.CENTER);
		indicator.setPadding(pad, pad, pad, pad);
		ProgressBar progress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		progress.setVisibility(GONE);
		indicator.addView(progress);
		TextView text = new TextView(context);
		text.setPadding(pad, 0, 0, 0);
		indicator.addView(text);
		return indicator;
	}

	private void setIndicator(LinearLayout indicator, String text, boolean busy) {
		// Child 0 of an indicator is the ProgressBar and child 1 the TextView, as built by
		// createIndicator.
		indicator.getChildAt(0).setVisibility(busy ? VISIBLE : GONE);
		((TextView) indicator.getChildAt(1)).setText(text);
	}

	private void showIdleText() {
		setIndicator(headerView, "下拉刷新", false);
		setIndicator(footerView, "上拉加载更多", false);
	}

	/** 可滚动的内容：头部和尾部之外的第一个子View */
	private View getContentView() {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child != headerView && child != footerView) {
				return child;
			}
		}
		return null;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Only visible content children count toward the measured height; the indicators sit
		// outside the bounds and take no space.
		int used = getPaddingTop() + getPaddingBottom();
		int maxWidth = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child == headerView || child == footerView || child.getVisibility() == GONE) {
				continue;
			}
			measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, used);
			MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
			used += child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
			maxWidth = Math.max(maxWidth, child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin);
		}
		int width = resolveSize(maxWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
		int height = resolveSize(used, heightMeasureSpec);
		int indicatorWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		int anyHeight = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		// Indicators get the container's final width and whatever height their content needs;
		// those heights are the pull distances that trigger a refresh or load.
		headerView.measure(indicatorWidth, anyHeight);
		footerView.measure(indicatorWidth, anyHeight);
		headerHeight = headerView.getMeasuredHeight();
		footerHeight = footerView.getMeasuredHeight();
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		int height = b - t;
		// 头部在可见区域上方，尾部在下方，靠scrollY露出
		headerView.layout(0, -headerHeight, width, 0);
		// The footer starts at the container's bottom edge, so a scrollY equal to footerHeight
		// shows it fully.
		footerView.layout(0, height, width, height + footerHeight);
		int top = getPaddingTop();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child == headerView || child == footerView || child.getVisibility() == GONE) {
				continue;
			}
			MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
			int left = getPaddingLeft() + lp.leftMargin;
			top += lp.topMargin;
			child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
			top += child.getMeasuredHeight() + lp.bottomMargin;
		}
	}

	private boolean canPullDown() {
		View content = getContentView();
		// The content is at its top when it cannot scroll further up; with no content child,
		// pulling is allowed whenever it is enabled.
		return pullDownEnabled && (content == null || !content.canScrollVertically(-1));
	}

	private boolean canPullUp() {
		View content = getContentView();
		return pullUpEnabled && (content == null || !content.canScrollVertically(1));
	}

	/** 手指移动超过触摸阈值时判断是否开始下拉或上拉 */
	private boolean startPull(float y) {
		float dy = y - downY;
		// A pull starts only from IDLE, and only once the drag from the down point reaches
		// touchSlop; a drag that doesn't match the content's position starts nothing.
		if (state != IDLE || Math.abs(dy) < touchSlop) {
			return false;
		}
		if (dy > 0 && canPullDown()) {
			state = PULL_DOWN;
		} else if (dy < 0 && canPullUp()) {
			state = PULL_UP;
		} else {
			return false;
		}
		lastY = y;
		return true;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			lastY = downY;
			break;
		case MotionEvent.ACTION_MOVE:
			// Returning true takes the gesture from the content, and the following events go to
			// onTouchEvent.
			return startPull(ev.getY());
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		float y = ev.getY();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = y;
			lastY = y;
			// Claims the event stream when no child took the down event, so later moves here can
			// still start a pull.
			return true;
		case MotionEvent.ACTION_MOVE:
			if (state == IDLE) {
				startPull(y);
			} else if (state == PULL_DOWN) {
				// 阻尼：手指移动距离的一半
				offset = Math.max(0, offset + (y - lastY) / 2);
				// scrollY is the negated offset: offset 100 gives scrollY -100 and shows the
				// header. With headerHeight 80, a 200 px drag after the pull starts gives offset
				// 100, so the text asks for release. The clamp at 0 keeps a reversed drag from
				// showing the footer.
				scrollTo(0, -(int) offset);
				setIndicator(headerView, offset >= headerHeight ? "松开刷新" : "下拉刷新", false);
			} else if (state == PULL_UP) {
				offset = Math.min(0, offset + (y - lastY) / 2);
				scrollTo(0, -(int) offset);
				setIndicator(footerView, -offset >= footerHeight ? "松开加载更多" : "上拉加载更多", false);
			}
			lastY = y;
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Triggers only with a listener. The offset snaps to exactly the indicator height so
			// the indicator stays fully shown while the listener works.
			if (state == PULL_DOWN && offset >= headerHeight && headerListener != null) {
				state = HEADER_REFRESHING;
				offset = headerHeight;
				scrollTo(0, -headerHeight);
				setIndicator(headerView, "正在刷新...", true);
				headerListener.onHeaderRefresh(this);
			} else if (state == PULL_UP && -offset >= footerHeight && footerListener != null) {
				state = FOOTER_REFRESHING;
				offset = -footerHeight;
				scrollTo(0, footerHeight);
				setIndicator(footerView, "正在加载...", true);
				footerListener.onFooterRefresh(this);
			} else if (state == PULL_DOWN || state == PULL_UP) {
				reset();
			}
			return true;
		}
		return super.onTouchEvent(ev);
	}

	private void reset() {
		state = IDLE;
		offset = 0;
		scrollTo(0, 0);
		showIdleText();
	}

	/** 下拉刷新结束，收回头部 */
	public void onHeaderRefreshComplete() {
		// Ignored unless a header refresh is in progress, so this call cannot end a footer load.
		if (state == HEADER_REFRESHING) {
			reset();
		}
	}

	/** 上拉加载结束，收回尾部 */
	public void onFooterRefreshComplete() {
		if (state == FOOTER_REFRESHING) {
			reset();
		}
	}

	public void setEnablePullTorefresh(boolean enable) {
		pullDownEnabled = enable;
	}

	public void setEnablePullLoadMoreDataStatus(boolean enable) {
		pullUpEnabled = enable;
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		headerListener = listener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
		footerListener = listener;
	}

	public interface OnHeaderRefreshListener {
		public void onHeaderRefresh(PullToRefreshView view);
	}

	public interface OnFooterRefreshListener {
		public void onFooterRefresh(PullToRefreshView view);
	}
}

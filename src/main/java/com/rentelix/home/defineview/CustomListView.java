/*
 * A ListView with pull-to-refresh and an optional load-more footer, driven by onTouchEvent and the
 * scroll callbacks. refreshState holds a State ordinal, and the header's top padding follows it.
 * DONE hides the header, a drag moves it by a third of the finger distance, and LOADING shows it
 * fully while the refresh animation runs until finishRefresh. The footer exists only once
 * load-more is turned on. When the list settles on its last row, loadMoreState 1 blocks further
 * loads and pull gestures until resetLoadMoreState. setNoData switches the footer between loading,
 * all-loaded and hidden, and turns load-more on or off to match.
 */
package com.rentelix.home.defineview;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rentelix.home.R;

public class CustomListView extends ListView implements AbsListView.OnScrollListener {
	private LayoutInflater inflater;

	private int firstVisible;
	private int lastVisible;
	private int lastItemIndex;
	private int startY;

	private boolean touchStarted;
	private boolean reachedThreshold;
	private boolean hasMoreItems;

	private LinearLayout headerLayout;
	private View footerView;
	private ImageView animationView;
	private TextView footerText;
	private ProgressBar footerProgress;

	private RotateAnimation flipUp;
	private RotateAnimation flipDown;

	private OnRefreshListener refreshListener;
	private OnLoadListener loadListener;

	private boolean loadMoreEnabled = false;
	private boolean canRefresh = false;
	private boolean autoLoadMore = true;
	private boolean moveToFirstAfterRefresh = false;
	/**
	 * Holds "0", "1" or "2" as last set by setNoData; "0" makes the next idle scroll hide the
	 * whole footer.
	 */
	private String footerState = "";

	/**
	 * Holds a State ordinal: PULL 0, RELEASE 1, LOADING 2, DONE 3, MORE 4. updateHeaderPadding
	 * switches on the numbers 2 and 3, so reordering the enum changes which states show or hide
	 * the header.
	 */
	private int refreshState;
	// 1 加载中，2 手动加载，3 自动加载
	private int loadMoreState;
	private int headerWidth;
	private int headerHeight;

	private static enum State {
		PULL, RELEASE, LOADING, DONE, MORE
	};

	private void initHeader() {
		headerLayout = (LinearLayout) inflater.inflate(
				R.layout.auto_lv_header, null);
		animationView = (ImageView) headerLayout.findViewById(R.id.animationIV);
		measureView(headerLayout);
		headerHeight = headerLayout.getMeasuredHeight();
		headerWidth = headerLayout.getMeasuredWidth();

		headerLayout.setPadding(0, (headerHeight) * (-1), 0, 0);
		headerLayout.invalidate();

		// Passing false makes the header unselectable.
		addHeaderView(headerLayout, null, false);

		refreshState = State.DONE.ordinal();
	}

	private void initFooter() {
		footerView = inflater.inflate(R.layout.listfooter_more, null);
		footerView.setVisibility(VISIBLE);
		footerProgress = (ProgressBar) footerView
				.findViewById(R.id.pull_to_refresh_progress);
		footerText = (TextView) footerView.findViewById(R.id.load_more);
		footerText.setVisibility(GONE);
		addFooterView(footerView);
		// The starting load-more mode comes from autoLoadMore when the footer is created, so
		// setAutoLoadMore must be called first to affect it.
		if (autoLoadMore)
			loadMoreState = 3;
		else
			loadMoreState = 2;
	}

	private void initAnimation(int duration) {
		// A non-positive duration falls back to 250 ms.
		int d;
		if (duration <= 0)
			d = 250;
		else
			d = duration;
		LinearInterpolator lir = new LinearInterpolator();
		flipUp = new RotateAnimation(0, -180,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		flipUp.setInterpolator(lir);
		flipUp.setDuration(d);
		flipUp.setFillAfter(true);

		flipDown = new RotateAnimation(-180, 0,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		flipDown.setInterpolator(lir);
		flipDown.setDuration(d);
		flipDown.setFillAfter(true);
	}

	private void measureView(View view) {
		ViewGroup.LayoutParams p = view.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		int lpHeight = p.height;
		int childHeightSpec;
		if (lpHeight > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight,
					MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0,
					MeasureSpec.UNSPECIFIED);
		}
		view.measure(childWidthSpec, childHeightSpec);
	}

	public CustomListView(Context context) {
		super(context);
		initView(context);
	}

	public CustomListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public CustomListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	/**
	 * The footer is added only when no footer views exist yet, so repeated calls add just one.
	 * Disabling leaves the footer in place.
	 */
	public void setCanLoadMore(boolean enable) {
		setmCanLoadMore(enable);
		if (getLoadMoreEnabled()) {
			if (getFooterViewsCount() == 0)
				initFooter();
		}
	}

	public void setCanRefresh(boolean enable) {
		canRefresh = enable;
	}

	public void setAutoLoadMore(boolean enable) {
		autoLoadMore = enable;
	}

	public void setMoveToFirstItemAfterRefresh(boolean enable) {
		moveToFirstAfterRefresh = enable;
	}

	/**
	 * No footer is made here. setNoData and load-more need one from setCanLoadMore(true) or
	 * setOnLoadListener first.
	 */
	private void initView(Context context) {
		final Resources res = context.getResources();
		final int color = res.getColor(R.color.home_clear);
		setCacheColorHint(color);
		inflater = LayoutInflater.from(context);
		initHeader();
		setOnScrollListener(this);
		initAnimation(0);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		firstVisible = firstVisibleItem;
		// Both values drop 2, so they are equal exactly when firstVisibleItem + visibleItemCount
		// == totalItemCount, meaning the last row is on screen. For example, with 22 rows, first
		// 12 and 10 visible, both are 20.
		lastVisible = (firstVisibleItem + visibleItemCount) - 2;
		lastItemIndex = totalItemCount - 2;
		if (totalItemCount > visibleItemCount) {
			hasMoreItems = true;
		} else {
			hasMoreItems = false;
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Scroll state 0 is idle. In auto mode a load starts unless one is running (loadMoreState
		// 1) or, with refresh on, a refresh is running. In manual mode only the state is set to 2.
		// With load-more off, a visible footer shows the complete text, or vanishes when
		// footerState is "0".
		if (getLoadMoreEnabled()) {
			if ((lastVisible == lastItemIndex) && (scrollState == 0)
					&& (loadMoreState != 1)) {
				if (autoLoadMore) {
					if (canRefresh) {
						if (refreshState != State.LOADING.ordinal()) {
							loadMoreState = 1;
							startLoadMore();
						}
					} else {
						loadMoreState = 1;
						startLoadMore();
					}
				} else {
					loadMoreState = 2;
				}
			}
		} else if (footerView != null) {
			if (footerView.getVisibility() == View.VISIBLE) {
				footerText.setText(R.string.p2refresh_pull_end_complete);
				if (footerState.equals("0")) {
					footerProgress.setVisibility(View.GONE);
					footerText.setVisibility(View.GONE);
					footerView.setVisibility(View.GONE);
				} else {
					footerText.setVisibility(View.VISIBLE);
					footerProgress.setVisibility(View.GONE);
					footerView.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (canRefresh) {
			// While more items are loading, pull gestures go straight to the list.
			if (getLoadMoreEnabled() && (loadMoreState == 1)) {
				return super.onTouchEvent(event);
			}
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if ((firstVisible == 0) && (!touchStarted)) {
					touchStarted = true;
					startY = (int) event.getY();
				}
				break;
	
			case MotionEvent.ACTION_UP:
				// Releasing in RELEASE, below the threshold, collapses the header; releasing in
				// PULL shows it fully and starts the refresh. LOADING and MORE are left alone.
				if ((refreshState != State.LOADING.ordinal())
						&& (refreshState != State.MORE.ordinal())) {
					if (refreshState == State.RELEASE.ordinal()) {
						refreshState = State.DONE.ordinal();
						updateHeaderPadding();
					}
					if (refreshState == State.PULL.ordinal()) {
						refreshState = State.LOADING.ordinal();
						updateHeaderPadding();
						startRefresh();
					}
				}
				touchStarted = false;
				reachedThreshold = false;
				break;
	
			case MotionEvent.ACTION_CANCEL:
				if ((refreshState != State.LOADING.ordinal())
						&& (refreshState != State.MORE.ordinal())) {
					refreshState = State.DONE.ordinal();
					updateHeaderPadding();
				}
				touchStarted = false;
				reachedThreshold = false;
				break;

			case MotionEvent.ACTION_MOVE:
				int eventY = (int) event.getY();
				// If the finger went down away from the top, the pull is measured from the first
				// move seen at the top.
				if (!touchStarted && firstVisible == 0) {
					touchStarted = true;
					startY = eventY;
				}
	
				if (refreshState == State.LOADING.ordinal())
					break;
	
				// The blocks below run in order on one event, so a state set by one block is
				// handled by the next. For example, a DONE drag that moves down becomes RELEASE
				// and gets its padding in the same event.
				if (touchStarted && refreshState != State.MORE.ordinal()) {
					if (refreshState == State.PULL.ordinal()) {
						setSelection(0);
						// Distance counts at one third, using integer division. With headerHeight
						// 60, a 150 px drag gives 50 < 60, so RELEASE with padding -10; 180 px
						// gives 60, so PULL with padding 0. setSelection(0) keeps the list at the
						// top meanwhile.
						if (((eventY - startY) / 3) < headerHeight
								&& (eventY - startY) > 0) {
							refreshState = State.RELEASE.ordinal();
							updateHeaderPadding();
						} else if (eventY - startY <= 0) {
							refreshState = State.DONE.ordinal();
							updateHeaderPadding();
						}
					}
	
					if (refreshState == State.RELEASE.ordinal()) {
						setSelection(0);
						if (((eventY - startY) / 3) >= headerHeight) {
							refreshState = State.PULL.ordinal();
							reachedThreshold = true;
							updateHeaderPadding();
						} else if (eventY - startY <= 0) {
							refreshState = State.DONE.ordinal();
							updateHeaderPadding();
						}
					}
	
					if (refreshState == State.DONE.ordinal()) {
						if (eventY - startY > 0) {
							refreshState = State.RELEASE.ordinal();
							updateHeaderPadding();
						}
					}
	
					if (refreshState == State.RELEASE.ordinal()) {
						headerLayout.setPadding(0, (-1 * headerHeight)
								+ (eventY - startY) / 3, 0, 0);
					}
	
					if (refreshState == State.PULL.ordinal()) {
						headerLayout.setPadding(0, (eventY - startY) / 3
								- headerHeight, 0, 0);
					}
				}
				break;
			}
		}
		return super.onTouchEvent(event);
	}

	/**
	 * LOADING (2) shows the whole header and DONE (3) hides it; during a drag the move handler
	 * sets padding itself.
	 */
	private void updateHeaderPadding() {
		switch (refreshState) {
		case 2:
			headerLayout.setPadding(0, 0, 0, 0);
			break;
		case 3:
			headerLayout.setPadding(0, (headerHeight) * (-1), 0, 0);
			break;
		}
	}

	public void setOnRefreshListener(OnRefreshListener refreshListener) {
		// A null listener is ignored and leaves refresh as it was.
		if (refreshListener != null) {
			this.refreshListener = refreshListener;
			canRefresh = true;
		}
	}

	public void setOnLoadListener(OnLoadListener loadListener) {
		if (loadListener != null) {
			this.loadListener = loadListener;
			setmCanLoadMore(true);
			if (getLoadMoreEnabled()) {
				if (getFooterViewsCount() == 0)
					initFooter();
			}
		}
	}

	private void startRefresh() {
		animationView.setImageResource(R.drawable.animation);
		final AnimationDrawable ad = (AnimationDrawable) animationView.getDrawable();
		ad.setOneShot(false);
		ad.start();
		if (refreshListener != null) {
			refreshListener.onRefresh();
		}
	}

	/**
	 * Replacing the image with a static frame ends the looping animation. Setting DONE then hides
	 * the header, after an optional jump to the first row.
	 */
	public void finishRefresh() {
		animationView.clearAnimation();
		animationView.setImageResource(R.drawable.mot1);
		if (moveToFirstAfterRefresh)
			setSelection(0);
		refreshState = State.DONE.ordinal();
		updateHeaderPadding();
	}

	/**
	 * With no listener nothing is shown, yet loadMoreState is already 1. resetLoadMoreState must
	 * follow each load, or later loads and pull gestures stay blocked.
	 */
	private void startLoadMore() {
		if (loadListener != null) {
			footerText.setText(R.string.p2refresh_doing_end_refresh);
			footerText.setVisibility(View.VISIBLE);
			footerProgress.setVisibility(View.VISIBLE);
			loadListener.onLoadMore();
		}
	}

	public void resetLoadMoreState() {
		if (autoLoadMore)
			loadMoreState = 3;
		else
			loadMoreState = 2;
	}

	/**
	 * 0 hides the footer's text and progress and turns load-more off. 1 shows loading and turns it
	 * on. 2 shows the all-loaded text and turns it off. Each of these sets autoLoadMore on; other
	 * values change nothing.
	 */
	public void setNoData(int status) {
		if (status == 0) {
			footerText.setVisibility(View.GONE);
			footerProgress.setVisibility(View.GONE);
			footerState = "0";
			setAutoLoadMore(true);
			setmCanLoadMore(false);
		} else if (status == 1) {
			footerText.setText(R.string.p2refresh_doing_end_refresh);
			footerProgress.setVisibility(View.VISIBLE);
			footerView.setVisibility(View.VISIBLE);
			setmCanLoadMore(true);
			setAutoLoadMore(true);
			footerState = "1";
		} else if (status == 2) {
			footerText.setText("已加载全部");
			footerText.setVisibility(View.VISIBLE);
			footerView.setVisibility(View.VISIBLE);
			footerProgress.setVisibility(View.GONE);
			setAutoLoadMore(true);
			setmCanLoadMore(false);
			footerState = "2";
		}
	}

	public interface OnRefreshListener {
		public void onRefresh();
	}

	public interface OnLoadListener {
		public void onLoadMore();
	}

	public void setAdapter(BaseAdapter adapter) {
		super.setAdapter(adapter);
	}

	public boolean getLoadMoreEnabled() {
		return loadMoreEnabled;
	}

	/**
	 * Only sets the flag; unlike setCanLoadMore it never adds the footer.
	 */
	public void setmCanLoadMore(boolean isLoadMoreEnable) {
		loadMoreEnabled = isLoadMoreEnable;
	}
}

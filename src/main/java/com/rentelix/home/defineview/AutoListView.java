/*
 * A ListView with a hidden pull-down header and a load-more footer. Touch events drive the header
 * state machine in state, and the header's top padding follows it. Releasing past the threshold
 * starts a looping header animation and calls OnRefreshListener; the caller ends it with
 * finishRefresh. When scrolling settles with the footer as the last visible row, OnLoadListener
 * fires once, and again only after finishLoad. setNoData picks which footer view shows and whether
 * loads may fire.
 */
package com.rentelix.home.defineview;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rentelix.home.R;
import com.rentelix.home.util.CommonUtils;

public class AutoListView extends ListView implements AbsListView.OnScrollListener {

	private View footerView;
	private TextView loadFullView;
	private TextView noDataView;
	private TextView moreView;
	private ProgressBar loadingBar;

	private OnRefreshListener refreshListener;
	private OnLoadListener loadListener;

	private LayoutInflater inflater;

	/**
	 * Set once onLoad is requested and cleared only by finishLoad, so one idle stop at the footer
	 * yields a single load.
	 */
	private boolean loadingMore;
	private boolean noData;

	/**
	 * Both are cached from the scroll callbacks for use by the touch handlers.
	 */
	private int scrollState;
	private int firstVisibleItem;

	/**
	 * headerPaddingTop is the layout's own top padding, restored while refreshing. headerHeight is
	 * the measured header height; a top padding of -headerHeight hides the header above the list.
	 */
	private int headerPaddingTop;
	private int headerHeight;

	/**
	 * 0 hidden, 1 pulled but short of the threshold, 2 past it and ready to release, 3 refreshing.
	 */
	private int state;

	private int downY;

	private View headerView;

	private RotateAnimation flipUp;
	private RotateAnimation flipDown;

	private boolean pulling;

	private ImageView animationView;

	private boolean loadEnable = true;

	public AutoListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public AutoListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public AutoListView(Context context) {
		super(context);
		initView(context);
	}

	public void setOnRefreshListener(OnRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	public void setOnLoadListener(OnLoadListener loadListener) {
		loadEnable = true;
		this.loadListener = loadListener;
	}

	/**
	 * Turning loading off removes the footer, so checkLoadMore never matches its position; turning
	 * it on adds the footer back. setOnLoadListener turns loadEnable back on but does not re-add
	 * the footer.
	 */
	public void setLoadEnable(boolean loadEnable) {
		this.loadEnable = loadEnable;
		removeFooterView(footerView);
		if (loadEnable) {
			addFooterView(footerView);
		}
	}

	private void initView(Context context) {

		flipUp = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF,
				0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		flipUp.setInterpolator(new LinearInterpolator());
		flipUp.setDuration(100);
		flipUp.setFillAfter(true);
		flipDown = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF,
				0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		flipDown.setInterpolator(new LinearInterpolator());
		flipDown.setDuration(100);
		flipDown.setFillAfter(true);

		inflater = LayoutInflater.from(context);
		footerView = inflater.inflate(R.layout.auto_lv_footer, null);
		loadFullView = (TextView) footerView.findViewById(R.id.loadFull);
		noDataView = (TextView) footerView.findViewById(R.id.noData);
		moreView = (TextView) footerView.findViewById(R.id.more);
		loadingBar = (ProgressBar) footerView.findViewById(R.id.loading);

		headerView = inflater.inflate(R.layout.auto_lv_header, null);
		animationView = (ImageView) headerView.findViewById(R.id.animationIV);
		headerPaddingTop = headerView.getPaddingTop();
		// The header is not laid out yet, so it is measured by hand to learn its height before
		// hiding it.
		measureView(headerView);
		headerHeight = headerView.getMeasuredHeight();
		setHeaderPadding(-headerHeight);
		addHeaderView(headerView);
		addFooterView(footerView);
		setOnScrollListener(this);
	}

	public void startRefresh() {
		// Status 2 hides the footer contents and sets noData, so no load fires during the refresh
		// until the caller sets status 1 again.
		setNoData(2);
		animationView.setImageResource(R.drawable.animation);
		final AnimationDrawable ad = (AnimationDrawable) animationView.getDrawable();
		// The frame animation loops until finishRefresh replaces the drawable with a static frame.
		ad.setOneShot(false);
		ad.start();
		if (refreshListener != null) {
			refreshListener.onRefresh();
		}
	}

	public void loadMore() {
		if (loadListener != null) {
			loadListener.onLoad();
		}
	}

	public void finishRefresh(String time) {
		animationView.clearAnimation();
		animationView.setImageResource(R.drawable.mot1);
		state = 0;
		updateHeader();
	}

	public void loadData() {
		finishRefresh(CommonUtils.getCurrentDateTime());
	}

	public void finishLoad() {
		loadingMore = false;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		this.firstVisibleItem = firstVisibleItem;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		this.scrollState = scrollState;
		checkLoadMore(view, scrollState);
	}

	/**
	 * Fires only when scrolling settles and the last visible position is the footer's. For
	 * example, one header plus 20 rows puts the footer at position 21, so the load starts once
	 * getLastVisiblePosition() returns 21.
	 */
	private void checkLoadMore(AbsListView view, int scrollState) {
		if (loadEnable) {
			if (scrollState == SCROLL_STATE_IDLE) {
				try {
					if (!loadingMore
							&& view.getLastVisiblePosition() == view
									.getPositionForView(footerView) && !noData) {
						loadMore();
						loadingMore = true;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (firstVisibleItem == 0) {
				pulling = true;
				downY = (int) ev.getY();
			}
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if ((firstVisibleItem == 0)) {
				pulling = true;
				downY = (int) ev.getY();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			handleMove(ev);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Releasing short of the threshold collapses the header. Releasing past it shows the
			// header at its own padding and starts the refresh. In state 0 or 3 nothing changes
			// here, so an open header stays open until finishRefresh.
			if (state == 1) {
				state = 0;
				updateHeader();
			} else if (state == 2) {
				state = 3;
				updateHeader();
				startRefresh();
			}
			pulling = false;
			break;
		}
		return super.onTouchEvent(ev);
	}

	/**
	 * The header follows the finger one to one: paddingTop = moveHeight - headerHeight. With
	 * headerHeight 100 and a drag from y 50 to 180, moveHeight is 130 and padding is 30; since 130
	 * > 120, a touch-scroll drag enters state 2. Moving back to y 150 gives 100 < 120 and returns
	 * to state 1. State 3 has no case, so dragging during a refresh moves nothing.
	 */
	private void handleMove(MotionEvent ev) {
		if (pulling) {
			int moveHeight = (int) ev.getY() - downY;
			int paddingTop = moveHeight - headerHeight;
			switch (state) {
			case 0:
				if (moveHeight > 0) {
					state = 1;
					updateHeader();
				}
				break;
			case 1:
				setHeaderPadding(paddingTop);
				if (scrollState == SCROLL_STATE_TOUCH_SCROLL
						&& moveHeight > headerHeight + 20) {
					state = 2;
					updateHeader();
				}
				break;
			case 2:
				setHeaderPadding(paddingTop);
				if (moveHeight > 0 && moveHeight < headerHeight + 20) {
					state = 1;
					updateHeader();
				} else if (moveHeight <= 0) {
					state = 0;
					updateHeader();
				}
				break;
			}
		}
	}

	private void setHeaderPadding(int margin) {
		headerView.setPadding(headerView.getPaddingLeft(), margin,
				headerView.getPaddingRight(), headerView.getPaddingBottom());
		headerView.invalidate();
	}

	/**
	 * 0 shows the all-loaded view and blocks loads. 1 shows the progress bar and more text and
	 * allows loads. 2 hides everything and blocks loads. Other values change nothing.
	 */
	public void setNoData(int status) {
		if (status == 0) {
			noData = true;
			loadFullView.setVisibility(View.VISIBLE);
			loadingBar.setVisibility(View.GONE);
			moreView.setVisibility(View.GONE);
			noDataView.setVisibility(View.GONE);
		} else if (status == 1) {
			noData = false;
			loadFullView.setVisibility(View.GONE);
			loadingBar.setVisibility(View.VISIBLE);
			moreView.setVisibility(View.VISIBLE);
			noDataView.setVisibility(View.GONE);
		} else if (status == 2) {
			noData = true;
			loadFullView.setVisibility(View.GONE);
			loadingBar.setVisibility(View.GONE);
			moreView.setVisibility(View.GONE);
			noDataView.setVisibility(View.GONE);
		}
	}

	/**
	 * Only states 0 and 3 set padding here; in states 1 and 2 handleMove sets it on each move.
	 */
	private void updateHeader() {
		switch (state) {
		case 0:
			setHeaderPadding(-headerHeight);
			break;
		case 3:
			setHeaderPadding(headerPaddingTop);
			break;
		}
	}

	/**
	 * Width is measured without a parent limit. Height is exact when the layout params give a
	 * positive size; otherwise it is unbounded, so the header reports its natural height.
	 */
	private void measureView(View headerView) {
		ViewGroup.LayoutParams p = headerView.getLayoutParams();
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
		headerView.measure(childWidthSpec, childHeightSpec);
	}

	public interface OnRefreshListener {
		public void onRefresh();
	}

	public interface OnLoadListener {
		public void onLoad();
	}

}

/*
 * Extends ListView with a pull-down refresh header and a load-more footer. Touch moves in
 * onTouchEvent step a pull state machine that sizes the header through its top padding; a release
 * past the threshold calls startRefresh and the OnRefreshListener, and refreshComplete must then
 * be called to hide the header again. Scroll callbacks feed onScroll, which records the visible
 * range and reports pixel deltas, and onScrollStateChanged, which starts a load once the last row
 * is on screen and scrolling has stopped. The loader answers through setNoData, which either
 * re-arms loading or ends it.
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
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rentelix.home.R;
import com.rentelix.home.base.AppConstants;
import com.rentelix.home.util.CommonUtils;

/**
 * Registers itself as its own OnScrollListener in initView, so an outside setOnScrollListener call
 * would replace these callbacks; outside code gets scroll data through OnScrollHomeListener and
 * OnScrollUpAndDownListener instead.
 */
public class CustomListViewForHome extends ListView implements AbsListView.OnScrollListener {
    /**
     * Both start false; setOnLoadListener and setOnRefreshListener switch them on when given a
     * non-null listener.
     */
    private boolean canLoadMore = false;
    private boolean canRefresh = false;

    private boolean autoLoadMore = true;
    private boolean moveToFirstItemAfterRefresh = false;

    /**
     * Pull states for onTouchEvent: RELASE is the hidden resting state, ENTER a pull shorter than
     * the threshold, NONE a pull past it that fires on release, and TOUCH a refresh in progress
     * until refreshComplete.
     */
    private static final int NONE_PULL_REFRESH = 0;
    private static final int ENTER_PULL_REFRESH = 1;
    private static final int TOUCH_PULL_REFRESH = 2;
    private static final int RELASE_PULL_REFRESH = 3;
    private static final int LOADING_PULL_REFRESH = 4;

    /**
     * TOUCH marks a load in progress and blocks further loads and header pulls; MANUAL and AUTO
     * are the idle states chosen from autoLoadMore.
     */
    private static final int TOUCH_PULL_LOADMORE = 1;
    private static final int MANUAL_PULL_LOADMORE = 2;
    private static final int AUTO_PULL_LOADMORE = 3;

    /**
     * Geometry of the first visible child from the previous onScroll call, used to turn row
     * changes into a pixel delta.
     */
    private int prevFirstVisible;
    private int prevTop;
    private int prevItemHeight;
    /**
     * Running sum of the negated deltas passed to scrollListener; only onScroll changes it.
     */
    private int scrollDistance;
    private OnScrollUpAndDownListener scrollListener;
    private int pullState;
    private int loadState;
    private LayoutInflater inflater;
    private LinearLayout headerView;
    private View footerView;

    private ProgressBar loadProgress;
    private TextView loadText;

    private ImageView animationView;
    private RotateAnimation flipUpAnimation;
    private RotateAnimation flipDownAnimation;
    /**
     * Y of the touch where a pull began, captured only while the first row is visible.
     */
    private int startY;
    private boolean refreshReady;
    private boolean isTouching;
    private OnRefreshListener refreshListener;
    private OnLoadListener loadListener;
    private OnScrollHomeListener scrollHomeListener;
    private boolean scrollable;
    private int headerHeight;
    private int headerWidth;


    public CustomListViewForHome(Context context) {
        super(context);
        initView(context);
    }

    public CustomListViewForHome(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CustomListViewForHome(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public void setCanLoadMore(boolean canLoadMore) {
        this.setmCanLoadMore(canLoadMore);
        if (isCanLoadMore() && this.getFooterViewsCount() == 0) {
            initFooter();
        }
    }

    public void setCanRefresh(boolean canRefresh) {
        this.canRefresh = canRefresh;
    }

    public void setAutoLoadMore(boolean autoLoadMore) {
        this.autoLoadMore = autoLoadMore;
    }

    public void setMoveToFirstItemAfterRefresh(boolean moveToTop) {
        this.moveToFirstItemAfterRefresh = moveToTop;
    }

    public void setOnScrollUpAndDownListener(OnScrollUpAndDownListener listener) {
        this.scrollListener = listener;
    }

    private void initView(Context context) {
        setCacheColorHint(context.getResources().getColor(R.color.home_clear));
        inflater = LayoutInflater.from(context);
        initHeader();
        setOnScrollListener(this);
        // Zero selects the 250 ms default inside initAnimation.
        initAnimation(0);
    }

    private void initHeader() {
        // Inflated with a null parent, so layout params may be missing; measureView supplies
        // defaults before the height is read.
        headerView = (LinearLayout) inflater.inflate(R.layout.auto_lv_header_forhome, null);
        animationView = (ImageView) headerView.findViewById(R.id.animationIV);
        animationView.setVisibility(View.INVISIBLE);
        measureView(headerView);
        headerHeight = headerView.getMeasuredHeight();
        headerWidth = headerView.getMeasuredWidth();
        headerHeight = 0;
        // Negative top padding is how the header is hidden; updateHeaderPadding and the move
        // handler use the same headerHeight offset.
        headerView.setPadding(0, headerHeight * -1, 0, 0);
        headerView.invalidate();
        // Added as a non-selectable header, so it takes adapter position 0 and every data row
        // shifts by one.
        this.addHeaderView(headerView, null, false);
        pullState = RELASE_PULL_REFRESH;
    }

    private void initFooter() {
        footerView = inflater.inflate(R.layout.listfooter_more, null);
        footerView.setVisibility(View.VISIBLE);
        loadProgress = (ProgressBar) footerView.findViewById(R.id.pull_to_refresh_progress);
        loadText = (TextView) footerView.findViewById(R.id.load_more);
        this.addFooterView(footerView);
        // The idle state copies autoLoadMore at the moment the footer is built; a later
        // setAutoLoadMore does not change loadState.
        if (autoLoadMore) {
            loadState = AUTO_PULL_LOADMORE;
        } else {
            loadState = MANUAL_PULL_LOADMORE;
        }
    }

    private void initAnimation(int animationDuration) {
        if (animationDuration <= 0) {
            animationDuration = 250;
        }
        LinearInterpolator lineInterp = new LinearInterpolator();
        flipUpAnimation = new RotateAnimation(0, -180,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        flipUpAnimation.setInterpolator(lineInterp);
        flipUpAnimation.setDuration(animationDuration);
        // Fill-after keeps the view at the end angle once each rotation finishes.
        flipUpAnimation.setFillAfter(true);
        flipDownAnimation = new RotateAnimation(-180, 0,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        flipDownAnimation.setInterpolator(lineInterp);
        flipDownAnimation.setDuration(animationDuration);
        flipDownAnimation.setFillAfter(true);
    }

    private void measureView(View child) {
        ViewGroup.LayoutParams p = child.getLayoutParams();
        if (p == null) {
            p = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Measured against an unspecified, zero-size parent, so the child reports the width it
        // wants.
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
        int lpHeight = p.height;
        int childHeightSpec;
        // A positive fixed height is used exactly; MATCH_PARENT and WRAP_CONTENT are negative
        // constants and fall back to unspecified, so the header reports its natural height.
        if (lpHeight > 0) {
            childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        child.measure(childWidthSpec, childHeightSpec);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {

        this.firstVisibleItem = firstVisibleItem;
        // Both values are offset by 2, so they are equal exactly when first + visible equals the
        // total, i.e. the last row is on screen: first 8, visible 4, total 12 gives 10 and 10.
        this.lastVisibleItem = (firstVisibleItem + visibleItemCount) - 1 - 1;
        this.totalItemCount = totalItemCount - 1 - 1;
        if (totalItemCount > visibleItemCount) {
            scrollable = true;
        } else {
            scrollable = false;
        }

        // An empty list has no child, which skips the delta tracking and both listener callbacks.
        View child = view.getChildAt(0);
        if (child != null) {
            int firstVisiblePosition = firstVisibleItem;
            int top = child.getTop();
            int deltaY;
            int entercount;
            // Estimate the scrolled distance from how the first visible child moved
            if (prevFirstVisible == firstVisibleItem) {
                deltaY = prevTop - top;
                entercount = 0;
            } else if (firstVisiblePosition > prevFirstVisible) {
                entercount = firstVisiblePosition - prevFirstVisible - 1;
                deltaY = prevTop + (entercount * child.getHeight())
                        + prevItemHeight - top;
            } else {
                entercount = prevFirstVisible - firstVisiblePosition - 1;
                deltaY = prevTop - (entercount * child.getHeight())
                        - (top + child.getHeight());
            }

            // The sign flips so scrolling toward later rows gives a negative delta: prevTop -20
            // and top -50 give 30, reported as -30.
            deltaY = -(deltaY);
            // True only when at least one whole row was skipped between two callbacks, in either
            // direction; one-row steps give false.
            boolean scrollUp = entercount > 0;

            scrollDistance += deltaY;
            if (scrollListener != null) {
                scrollListener.onScrollUpAndDown(deltaY, scrollDistance,
                        scrollUp);
            }

            // Saved after the listeners run so the next call measures from this frame.
            prevFirstVisible = firstVisibleItem;
            prevTop = top;
            prevItemHeight = child.getHeight();

            if (scrollHomeListener != null) {
                scrollHomeListener.onScrollHome(view, firstVisibleItem,
                        visibleItemCount, totalItemCount);
            }
        }

    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        AppConstants.debugMode = true;
        super.onScrollChanged(l, t, oldl, oldt);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (isCanLoadMore()) {
            if (lastVisibleItem == totalItemCount) {
                // A load starts only after scrolling comes to rest and no load is already running.
                if (scrollState == SCROLL_STATE_IDLE
                        && loadState != TOUCH_PULL_LOADMORE) {
                    if (autoLoadMore) {
                        // With refresh enabled, no load starts while a refresh is showing.
                        if (canRefresh) {
                            if (pullState != TOUCH_PULL_REFRESH) {
                                loadState = TOUCH_PULL_LOADMORE;
                                startLoadMore();
                            }
                        } else {
                            loadState = TOUCH_PULL_LOADMORE;
                            startLoadMore();
                        }
                    } else {
                        // Manual mode only records the state; scrolling starts no load.
                        loadState = MANUAL_PULL_LOADMORE;
                    }
                }
            }
        } else {
            // With loading turned off, for example by setNoData(2), a visible footer keeps showing
            // the end text without the spinner.
            if (footerView != null && footerView.getVisibility() == View.VISIBLE) {
                loadText.setText(R.string.p2refresh_pull_end_complete);
                loadText.setVisibility(View.VISIBLE);
                loadProgress.setVisibility(View.GONE);
                footerView.setVisibility(View.VISIBLE);
            }
        }

        // 0 is SCROLL_STATE_IDLE.
        if (scrollListener != null && scrollState == 0) {
            scrollListener.onScrollStop();
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        HeaderScrollHelper.enabled = true;
        if (canRefresh) {
            // While a load runs, touches go straight to ListView and the header cannot be pulled.
            if (isCanLoadMore() && loadState == TOUCH_PULL_LOADMORE) {
                return super.onTouchEvent(event);
            }
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // A pull may begin only with the first row visible; a touch lower down leaves
                    // isTouching false so ACTION_MOVE can begin the pull once the top is reached.
                    if (firstVisibleItem == 0 && !isTouching) {
                        isTouching = true;
                        startY = (int) event.getY();
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    animationView.setVisibility(View.INVISIBLE);
                    // A short pull (ENTER) snaps back to hidden; a pull past the threshold (NONE)
                    // becomes TOUCH, pins the header open and starts the refresh.
                    if (pullState != TOUCH_PULL_REFRESH && pullState != LOADING_PULL_REFRESH) {
                        if (pullState == ENTER_PULL_REFRESH) {
                            pullState = RELASE_PULL_REFRESH;
                            updateHeaderPadding();
                        }
                        if (pullState == NONE_PULL_REFRESH) {
                            pullState = TOUCH_PULL_REFRESH;
                            updateHeaderPadding();
                            startRefresh();
                        }
                    }
                    isTouching = false;
                    refreshReady = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    int temY = (int) event.getY();
                    if (!isTouching && firstVisibleItem == 0) {
                        isTouching = true;
                        startY = temY;
                    }

                    // Moves are ignored while a refresh is showing.
                    if (pullState == TOUCH_PULL_REFRESH) {
                        break;
                    }

                    if (pullState == LOADING_PULL_REFRESH) {
                        break;
                    }

                    if (isTouching) {
                        if (pullState == NONE_PULL_REFRESH) {
                            animationView.setVisibility(View.VISIBLE);
                            this.setSelection(0);
                            // Finger travel is divided by 3 before comparing with the 45-dp value:
                            // startY 200 and temY 500 give 100, so with a threshold of 135 px the
                            // pull stays in ENTER.
                            if (((temY - startY) / 3 < CommonUtils.dpToPx(getContext(), 45.0F)) && (temY - startY) > 0) {
                                pullState = ENTER_PULL_REFRESH;
                                updateHeaderPadding();
                            } else if ((temY - startY) <= 0) {
                                pullState = RELASE_PULL_REFRESH;
                                updateHeaderPadding();
                            }
                        }

                        if (pullState == ENTER_PULL_REFRESH) {
                            // Past the threshold the state becomes NONE; moving back to or above
                            // startY at any point returns to RELASE and hides the header.
                            if (((temY - startY) / 3 >= CommonUtils.dpToPx(getContext(), 45.0F))) {
                                pullState = NONE_PULL_REFRESH;
                                refreshReady = true;
                                updateHeaderPadding();
                            } else if ((temY - startY) <= 0) {
                                pullState = RELASE_PULL_REFRESH;
                                updateHeaderPadding();
                            }
                        }

                        // These checks run one after another in the same event, so a single
                        // downward move can step RELASE to ENTER and have its padding set just
                        // below.
                        if (pullState == RELASE_PULL_REFRESH) {
                            if ((temY - startY) > 0) {
                                pullState = ENTER_PULL_REFRESH;
                                updateHeaderPadding();
                            }
                        }

                        if (pullState == ENTER_PULL_REFRESH) {
                            // Padding follows a third of the finger travel: 300 px down gives 100
                            // minus headerHeight.
                            headerView.setPadding(0, headerHeight * -1
                                    + (temY - startY) / 3, 0, 0);
                        }

                        if (pullState == NONE_PULL_REFRESH) {
                            headerView.setPadding(0,
                                    (temY - startY) / 3 - headerHeight, 0, 0);
                        }

                    }

                default:
                    break;
            }
        }
        // Every event also reaches ListView, so normal scrolling goes on alongside the pull.
        return super.onTouchEvent(event);
    }

    private void updateHeaderPadding() {
        // NONE and ENTER leave the padding to the move handler, which sets it from finger travel.
        switch (pullState) {
            case NONE_PULL_REFRESH:
                break;
            case ENTER_PULL_REFRESH:
                break;
            case TOUCH_PULL_REFRESH:
                // During a refresh the header is held open by a fixed 45-dp top padding.
                headerView.setPadding(0, CommonUtils.dpToPx(getContext(), 45.0F), 0, 0);
                break;
            case RELASE_PULL_REFRESH:
                headerView.setPadding(0, headerHeight * -1, 0, 0);
                break;
        }
    }

    public static interface OnRefreshListener {
        public void onRefresh();
    }

    public static interface OnLoadListener {
        public void onLoad();
    }

    public static interface OnScrollHomeListener {
        public void onScrollHome(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount);
    }

    public static interface OnScrollUpAndDownListener {
        /**
         * stateDirectionDown receives onScroll's scrollUp value.
         */
        public void onScrollUpAndDown(int delta, int scrollY,
                                      boolean stateDirectionDown);

        public void onScrollStop();
    }

    public void setOnScrollHomeListener(OnScrollHomeListener listener) {
        this.scrollHomeListener = listener;
    }

    public void setOnRefreshListener(OnRefreshListener refreshListener) {
        // null is ignored, keeping the previous listener and canRefresh as they were.
        if (refreshListener != null) {
            this.refreshListener = refreshListener;
            canRefresh = true;
        }
    }

    public void setOnLoadListener(OnLoadListener loadListener) {
        if (loadListener != null) {
            this.loadListener = loadListener;
            this.setmCanLoadMore(true);
            // The footer is created once; later calls find it present and skip initFooter.
            if (isCanLoadMore() && this.getFooterViewsCount() == 0) {
                initFooter();
            }
        }
    }

    private void startRefresh() {
        animationView.setVisibility(View.VISIBLE);
        // The drawable must be an AnimationDrawable or the cast below throws; setOneShot(false)
        // makes it loop until refreshComplete replaces the image.
        animationView.setImageResource(R.drawable.animation);
        AnimationDrawable frameAnim = (AnimationDrawable) animationView
                .getDrawable();
        frameAnim.setOneShot(false);
        frameAnim.start();
        if (refreshListener != null) {
            // Called after the header is pinned open; the listener's owner must later call
            // refreshComplete to hide it.
            refreshListener.onRefresh();
        }
    }

    public void refreshComplete() {
        animationView.setVisibility(View.INVISIBLE);
        animationView.clearAnimation();
        animationView.setImageResource(R.drawable.mot1);
        if (moveToFirstItemAfterRefresh) {
            this.setSelection(0);
        }
        // Back to the resting state, which hides the header and lets the next pull begin.
        pullState = RELASE_PULL_REFRESH;
        updateHeaderPadding();
    }

    private void startLoadMore() {
        if (loadListener != null) {
            loadText.setText(R.string.p2refresh_doing_end_refresh);
            loadText.setVisibility(View.VISIBLE);
            loadProgress.setVisibility(View.VISIBLE);
            loadListener.onLoad();
        }
    }

    /**
     * Needs the footer, since it uses loadText and loadProgress. 0 hides the footer contents, 1
     * re-arms automatic loading, 2 shows the all-loaded text and turns loading off; any other
     * value does nothing.
     */
    public void setNoData(int state) {
        if (state == 0) {
            loadText.setVisibility(View.GONE);
            loadProgress.setVisibility(View.GONE);
        } else if (state == 1) {
            loadText.setText(R.string.p2refresh_doing_end_refresh);
            loadText.setVisibility(View.VISIBLE);
            loadProgress.setVisibility(View.VISIBLE);
            this.setmCanLoadMore(true);
            this.setAutoLoadMore(true);
            // After a load this is what allows the next one, since onScrollStateChanged skips
            // while loadState is TOUCH_PULL_LOADMORE.
            loadState = AUTO_PULL_LOADMORE;
        } else if (state == 2) {
            loadText.setText("已加载全部");
            loadText.setVisibility(View.VISIBLE);
            this.setAutoLoadMore(true);
            // loadState is left as it is; with canLoadMore false no further load is attempted.
            this.setmCanLoadMore(false);
        }

    }

    /**
     * Overloads ListView.setAdapter for BaseAdapter arguments and only delegates.
     */
    public void setAdapter(BaseAdapter adapter) {
        super.setAdapter(adapter);
    }

    /**
     * Written by onScroll and read by the touch and scroll-state handlers; firstVisibleItem 0
     * means the header row is on screen.
     */
    private int firstVisibleItem;
    private int lastVisibleItem;
    private int totalItemCount;

    public boolean isCanLoadMore() {
        return canLoadMore;
    }

    /**
     * Unlike setCanLoadMore, this only sets the flag and never creates the footer.
     */
    public void setmCanLoadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
    }
}

/*
 * Builds a layout in which a content view sits over a scrolling list or scroll view and moves up
 * by as much as headerHeight pixels as the user scrolls, then back. createView inflates the
 * pieces. It takes the list path when the home layout contains lv_home and the scroll-view path
 * otherwise. Scroll listeners feed distances into scrollHeader, which keeps scrollOffset between
 * -headerHeight and 0 and applies it as the content view's top margin. setScrollable reports
 * changes to an optional ScrollableListener.
 */
package com.rentelix.home.defineview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.rentelix.home.R;
import com.rentelix.home.util.CommonUtils;

public class HeaderScrollHelper implements ViewTreeObserver.OnGlobalLayoutListener
{
  private FrameLayout.LayoutParams layoutParams;
  private Context context;
  private CustomListViewForHome listView;
  private LayoutInflater inflater;
  private ViewGroup rootView;
  private ViewGroup container;
  private int layoutRes;
  private int contentRes;
  private View headerContent;
  private View contentView;
  private LinearLayout blurLayout;
  /**
   * Holds the previous scroll-view y, which HeaderScrollListener uses to turn absolute positions
   * into deltas.
   */
  int lastScrollY;
  /**
   * Starts as 50 dp in pixels. onGlobalLayout replaces it with headerView's measured height the
   * first time that height is positive.
   */
  int headerHeight;
  /**
   * Current top margin of the content view, kept between -headerHeight and 0.
   */
  int scrollOffset;
  private View headerView;
  private boolean firstLayout = true;
  private boolean scrollingUp;
  private boolean scrollable = true;
  private Animation animation;

  private ScrollableListener scrollableListener;
  /**
   * Because the flag is static, it gates header movement for every helper's list listener at once.
   */
  public static boolean enabled = true;
  public CustomListViewForHome.OnScrollHomeListener homeListener;
  private View homeView;

  private NotifyingScrollView.ScrollChangedListener scrollListener = new HeaderScrollListener(this);

  public HeaderScrollHelper(Context context, int layoutRes, int contentRes, CustomListViewForHome.OnScrollHomeListener listener)
  {
    this.context = context;
    this.layoutRes = layoutRes;
    this.contentRes = contentRes;
	this.homeListener = listener;
	
  }

  /**
   * Builds the scroll wiring that later calls back into this helper, so it must run before the
   * returned root is used.
   */
  public View createView()
  {
    this.inflater = LayoutInflater.from(this.context);
    this.headerContent = this.inflater.inflate(this.layoutRes, null);
    this.homeView = this.inflater.inflate(R.layout.homepagerfragment, null);
    this.contentView = this.inflater.inflate(this.contentRes, null);
    this.blurLayout = ((LinearLayout)this.contentView.findViewById(R.id.linear_blur));
    this.layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
    // 48 is Gravity.TOP, which pins the content view to the top of the frame.
    this.layoutParams.gravity = 48;
    this.headerHeight = CommonUtils.dpToPx(this.context, 50.0F);
    this.listView = ((CustomListViewForHome)this.homeView.findViewById(R.id.lv_home));
    // The list is looked up in the separately inflated home layout, and whether it exists decides
    // which container layout is used.
    if (this.listView != null)
      setupListViewHeader();
    else
      setupScrollViewHeader();
    
    // Returns the rootView assigned by whichever setup method ran.
    return this.rootView;
  }

  public View getContentView()
  {
    return this.contentView;
  }

  private void setupListViewHeader()
  {
    this.rootView = ((FrameLayout)this.inflater.inflate(R.layout.qrh__listview_container, null));
    this.rootView.addView(this.headerContent);
    // Registers onGlobalLayout, which adopts headerView's measured height once it becomes
    // positive.
    this.listView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    this.listView.setOnScrollHomeListener(this.homeListener);
	this.listView.setOnScrollUpAndDownListener(new HeaderListListener(this)); //上拉滚动布局监听
    this.rootView.addView(this.contentView, this.layoutParams);
    this.headerView = new View(this.context);
    // Width -1 is MATCH_PARENT, and the height is headerHeight in pixels.
    AbsListView.LayoutParams headerParams = new AbsListView.LayoutParams(-1, this.headerHeight);
    this.headerView.setLayoutParams(headerParams);
	// Creates a zero-height view that becomes the list's first header row.
	AbsListView.LayoutParams headerParams1 = new AbsListView.LayoutParams(-1, CommonUtils.dpToPx(this.context, 0.0F));
	View toplineView = new View(this.context);
     toplineView.setLayoutParams(headerParams1);
	this.listView.addHeaderView(toplineView);
  
  
  }

  private void setupScrollViewHeader()
  {
    // On the scroll-view path, the header content goes inside the scrollable container, and the
    // existing rqh__content_top_margin view is sized to headerHeight.
    this.rootView = ((FrameLayout)this.inflater.inflate(R.layout.qrh__scrollview_container, null));
    ((NotifyingScrollView)this.rootView.findViewById(R.id.rqh__scroll_view)).setOnScrollChangedListener(this.scrollListener);
    this.rootView.addView(this.contentView, this.layoutParams);
    this.container = ((ViewGroup)this.rootView.findViewById(R.id.rqh__container));
    this.container.addView(this.headerContent);
    this.headerView = this.container.findViewById(R.id.rqh__content_top_margin);
    LinearLayout.LayoutParams headerParams = new LinearLayout.LayoutParams(-1, this.headerHeight);
    this.headerView.setLayoutParams(headerParams);
  }

  final void settleHeader()
  {
    if ((this.scrollable) || (this.scrollOffset > 0) || (this.scrollOffset > -this.headerHeight));
  }

  private void clearHeaderAnimation()
  {
    if (this.animation != null)
    {
      this.contentView.clearAnimation();
      this.animation = null;
    }
  }

  /**
   * A positive distance moves the content down toward 0 and a negative one moves it up toward
   * -headerHeight, with the step clipped at each bound. For example, with headerHeight 150 and
   * offset -100, a distance of -80 is cut to -50 and ends at -150. A distance of +120 is cut to
   * +100 and ends at 0. A distance of zero returns before any state changes.
   */
  public void scrollHeader(int distance)
  {
    // Stops any running content animation before the margin changes.
    clearHeaderAnimation();
    if (distance > 0)
    {
      if (this.scrollOffset + distance > 0)
        distance = -this.scrollOffset;
    }
    else if (distance < 0)
    {
      if (this.scrollOffset + distance < -this.headerHeight)
        distance = -(this.headerHeight + this.scrollOffset);
    }
    else return;

	this.scrollingUp = (distance < 0);
    this.scrollOffset += distance;
    // Reapplies the layout params only on a real change, which avoids a relayout on every scroll
    // event.
    if (this.layoutParams.topMargin != this.scrollOffset)
    {
      this.layoutParams.topMargin = this.scrollOffset;
      this.contentView.setLayoutParams(this.layoutParams);
    }
  }

  /**
   * Notifies the listener only on transitions, so repeating the same value stays silent.
   */
  public void setScrollable(boolean scrollable)
  {
    if (this.scrollable != scrollable)
    {
      this.scrollable = scrollable;
      if (this.scrollableListener != null)
        this.scrollableListener.onScrollableChanged(this.scrollable);
    }
  }

  @Override
  public void onGlobalLayout()
  {
    // Runs on every layout pass but acts only once, the first time headerView has a nonzero
    // height. It then writes that height back as a fixed value.
    if ((this.firstLayout) && (this.headerView.getHeight() > 0))
    {
      this.headerHeight = this.headerView.getHeight();
      this.firstLayout = false;
      ViewGroup.LayoutParams headerLayoutParams = this.headerView.getLayoutParams();
      headerLayoutParams.height = this.headerHeight;
      this.headerView.setLayoutParams(headerLayoutParams);
    }
  }

  
  public interface ScrollableListener
  {
    public abstract void onScrollableChanged(boolean scrollable);
  }
}

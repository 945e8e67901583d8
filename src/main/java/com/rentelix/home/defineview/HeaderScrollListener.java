/*
 * Turns a NotifyingScrollView's absolute y positions into deltas for HeaderScrollHelper. For
 * example, scrolling 30 px further down from lastScrollY passes -30, which moves the header up.
 */
package com.rentelix.home.defineview;

import android.widget.ScrollView;

class HeaderScrollListener implements NotifyingScrollView.ScrollChangedListener
{
  final HeaderScrollHelper outer;

  HeaderScrollListener(HeaderScrollHelper helper)
  {
    this.outer = helper;
  }

  @Override
  public void onScrollChanged(ScrollView scrollView, int x, int y, int oldX, int oldY)
  {
    // When y is below 0, the largest positive distance is passed, and scrollHeader clips it so the
    // offset returns to 0.
    if (y < 0)
      this.outer.scrollHeader(this.outer.headerHeight - this.outer.scrollOffset);
    else
      this.outer.scrollHeader(this.outer.lastScrollY - y);
    
    if (y <= 0)
      this.outer.scrollOffset = 0;

    // Scrolling stays enabled while y is no larger than the hidden amount. For example, y 100 with
    // offset -100 gives true, while offset -50 gives false.
    this.outer.setScrollable(-y >= this.outer.scrollOffset);
    this.outer.lastScrollY = y;
  }

  @Override
  public void onScrollStopped()
  {
    this.outer.settleHeader();
  }
}

/*
 * Passes list scroll events on to HeaderScrollHelper. While the static enabled flag is set, each
 * scroll moves the header and updates scrollability. A scroll stop asks the helper to settle the
 * header.
 */
package com.rentelix.home.defineview;

class HeaderListListener
	implements CustomListViewForHome.OnScrollUpAndDownListener
{
	final HeaderScrollHelper outer;

	  HeaderListListener(HeaderScrollHelper helper)
	  {
	    this.outer = helper;
	  }

	@Override
	public void onScrollUpAndDown(int distance, int oldT, boolean overScroll) {
		
		if(HeaderScrollHelper.enabled){
		
		outer.scrollHeader(distance);
		outer.setScrollable(outer.scrollOffset== oldT);
		  }
	}
	@Override
	public void onScrollStop() {
		     outer.settleHeader();
	}
	  
	
}

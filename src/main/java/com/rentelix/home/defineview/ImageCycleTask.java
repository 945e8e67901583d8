package com.rentelix.home.defineview;

/**
 * Advances an ImageCycleView's pager by one page and schedules the view's cycleTask again 3000 ms
 * later unless the view is stopped.
 */
class ImageCycleTask implements Runnable {
    final ImageCycleView imageCycleView;

    ImageCycleTask(ImageCycleView imageCycleView) {
        this.imageCycleView = imageCycleView;
    }

    @Override
    public void run() {
        // When images is null the pager is not advanced and nothing is reposted, so the cycle ends
        // until something posts cycleTask again.
        if (this.imageCycleView.images != null) {
            this.imageCycleView.viewPager.setCurrentItem(this.imageCycleView.viewPager
                    .getCurrentItem() + 1);
            if (!this.imageCycleView.stopped) {
                // The view's cycleTask field is reposted rather than this object, so the chain
                // continues with whatever task that field holds.
                this.imageCycleView.handler.postDelayed(
                        this.imageCycleView.cycleTask, 3000L);
            }
        }
    }
}

package com.rentelix.home.main;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Every callback below is empty, so image load events change nothing in the activity.
 */
class AdvertImageListener implements com.d.a.b.f.a_2 {
    final AdvertActivity activity;

    AdvertImageListener(AdvertActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(String imageUri, View view) {
    }

    @Override
    public void a(String imageUri, View view, Bitmap loadedImage) {
    }

    @Override
    public void a(String imageUri, View view, com.d.a.b.a.b_2 failReason) {
    }

    @Override
    public void b(String imageUri, View view) {
    }
}

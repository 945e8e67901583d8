package com.rentelix.home.mypage;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.rentelix.home.homepage.CtPlayActivity;

import java.util.HashMap;

class AboutItemClickListener implements AdapterView.OnItemClickListener {
    final AboutActivity activity;

    AboutItemClickListener(AboutActivity aboutActivity) {
        this.activity = aboutActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Both lookups expect String values under "title" and "url". A missing key makes trim
        // throw, and so does a null value.
        String title = ((String) ((HashMap<String, Object>)activity.settingItems.get(position)).get("title")).trim();
        String url = ((String) ((HashMap<String, Object>)activity.settingItems.get(position)).get("url")).trim();

        if (title.equals("去评分")) {
            Uri uri = Uri.parse("market://details?id="
                    + activity.getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        }
        else {
            Intent mIntent = new Intent(activity.activity, CtPlayActivity.class);
            mIntent.putExtra("title", title);
            mIntent.putExtra("url",url);
            activity.startActivity(mIntent);
        }

    }
}

/*
 * A face keyboard built as a RelativeLayout. After inflation it gets the face groups from
 * FaceManager, loading them first if there are none, then builds one GridView per group between
 * two blank pages in a ViewPager, with a row of dots beneath. currentPage links the pager to
 * faceAdapters and is always one less than the pager item. Tapping a face shows a toast for the
 * delete icon or the face's text. The face button shows or hides the chooser, and the text field
 * hides it.
 */
package com.rentelix.home.forum;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.rentelix.home.R;
import com.rentelix.home.base.MyApp;

import java.util.ArrayList;
import java.util.List;

/***
 * 自定义控件  表情键盘
 *
 */
public class SendForumLayout extends RelativeLayout implements
        View.OnClickListener, AdapterView.OnItemClickListener {

    private Context context;
    /**
     * Each element is one page's list of FaceItem, taken from FaceManager.
     */
    private List faceGroups;
    ViewPager viewPager;
    /**
     * Pager pages: a blank view, one GridView per face group, then another blank view, so there
     * are two more pages than groups.
     */
    private ArrayList pageViews;
    /**
     * Holds one dot per entry in pageViews, with the same indices.
     */
    ArrayList indicatorViews;
    private LinearLayout imageContainer;
    private View faceChooser;
    /**
     * Index into faceAdapters, one less than the pager item, so pager item 1 is currentPage 0.
     */
    int currentPage = 0;
    private OnCorpusSelectedListener corpusListener;
    /**
     * Holds one FaceGridAdapter per face group, in the same order as faceGroups.
     */
    private List faceAdapters;

    public SendForumLayout(Context context) {
        super(context);
        this.context = context;
    }

    public SendForumLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public SendForumLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    public void setOnCorpusSelectedListener(OnCorpusSelectedListener listener) {
        this.corpusListener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Loads the faces from MyApp's face list only when FaceManager's pages are null or empty,
        // then reads the pages again.
        faceGroups = FaceManager.getInstance().pages;
        if (faceGroups == null || faceGroups.size() == 0) {
            FaceManager.getInstance().load(MyApp.getInstance().getFaceList(), context);
            faceGroups = FaceManager.getInstance().pages;
        }

        // Runs here because findViewById can only find the children once inflation has finished.
        init();
    }

    private void init() {
        // Order matters: the grids must exist before the dots, which are counted from pageViews,
        // and both must exist before the pager adapter is set.
        findViews();
        initFaceGrids();
        initIndicators();
        initPager();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the text field hides the face chooser if it is open.
            case R.id.et_sendmessage:
                if (faceChooser.getVisibility() == View.VISIBLE) {
                    faceChooser.setVisibility(View.GONE);
                }

                break;
            // The face button switches the face chooser between shown and gone.
            case R.id.btn_face:
                if (faceChooser.getVisibility() == View.VISIBLE) {
                    faceChooser.setVisibility(View.GONE);
                } else {
                    faceChooser.setVisibility(View.VISIBLE);
                }

                break;
        }
    }

    private void findViews() {
        viewPager = (ViewPager) findViewById(R.id.vp_contains);
        imageContainer = (LinearLayout) findViewById(R.id.iv_image);
        faceChooser = findViewById(R.id.ll_facechoose);
    }

    private void initFaceGrids() {

        pageViews = new ArrayList();

        // left blank page   第一页加入空白图片
        View nullView1 = new View(context);
        nullView1.setBackgroundColor(Color.TRANSPARENT);
        // The blank first page gives the pager a page to swipe into at the start edge.
        pageViews.add(nullView1);
        faceAdapters = new ArrayList();
        for (int i = 0; i < faceGroups.size(); i++) {

            GridView view = new GridView(context);
            FaceGridAdapter adapter = new FaceGridAdapter(context,
                    (List<FaceItem>) faceGroups.get(i));
            view.setAdapter(adapter);
            faceAdapters.add(adapter);
            view.setOnItemClickListener(this);
            // Seven faces per row, with columns stretched to fill the width.
            view.setNumColumns(7);

            view.setBackgroundColor(Color.TRANSPARENT);
            view.setHorizontalSpacing(1);
            view.setVerticalSpacing(1);
            view.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
            // A cache color hint of 0 and a transparent selector keep the grid transparent while
            // it scrolls and while an item is pressed.
            view.setCacheColorHint(0);
            view.setPadding(5, 0, 5, 0);
            view.setSelector(new ColorDrawable(Color.TRANSPARENT));
            view.setLayoutParams(new LayoutParams(
                    LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
            view.setGravity(Gravity.CENTER);

            pageViews.add(view);
        }

        // right blank page    最后一页加入空白图片
        View nullView2 = new View(context);
        nullView2.setBackgroundColor(Color.TRANSPARENT);
        // The blank last page matches the first one, at the end edge.
        pageViews.add(nullView2);
    }

    private void initIndicators() {

        indicatorViews = new ArrayList();

        for (int i = 0; i < pageViews.size(); i++) {
            ImageView imageView = new ImageView(context);
            imageView.setBackgroundResource(R.drawable.d1);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    new ViewGroup.LayoutParams(
                            LayoutParams.WRAP_CONTENT,
                            LayoutParams.WRAP_CONTENT));

            layoutParams.leftMargin = 10;
            layoutParams.rightMargin = 10;
            // A width and height of 8 replace WRAP_CONTENT, so each dot is 8 by 8 pixels with 10
            // pixels on each side.
            layoutParams.width = 8;
            layoutParams.height = 8;

            imageContainer.addView(imageView, layoutParams);

            // The dots for the two blank pages are hidden, so 3 groups give 5 dots and only
            // indices 1 to 3 show.
            if (i == 0 || i == pageViews.size() - 1) {
                imageView.setVisibility(View.GONE);
            }

            // Dot 1 is lit to match the pager's starting item.
            if (i == 1) {
                imageView.setBackgroundResource(R.drawable.d2);
            }

            indicatorViews.add(imageView);
        }
    }

    private void initPager() {
        FacePagerAdapter adapter = new FacePagerAdapter(pageViews);
        viewPager.setAdapter(adapter);
        // Starts on item 1, the first real page, not the blank edge; currentPage 0 matches it.
        viewPager.setCurrentItem(1);
        currentPage = 0;
        // The page listener is given this layout as its owner.
        viewPager.setOnPageChangeListener(new SendFaceLayoutPageListener(this));
    }

    /**
     * Lights the dot at selectedPage and dims the rest. Index 0 is skipped because its dot is
     * hidden, and a selectedPage outside 1 to size-1 dims them all.
     */
    public void selectIndicator(int selectedPage) {
        for (int i = 1; i < indicatorViews.size(); i++) {

            if (selectedPage == i) {
                ImageView imageView = (ImageView) indicatorViews.get(i);
                imageView.setBackgroundResource(R.drawable.d2);
            } else {
                ImageView imageView = (ImageView) indicatorViews.get(i);
                imageView.setBackgroundResource(R.drawable.d1);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The adapter is chosen by currentPage, not by the parent view, so currentPage must match
        // the visible page; position indexes into that grid's items.
        FaceGridAdapter adapter = (FaceGridAdapter) faceAdapters.get(currentPage);
        FaceItem item = (FaceItem) adapter.getItem(position);
        // Tapping the delete icon shows a toast, and an item that also has text then shows a
        // second one, so one tap can give two toasts.
        if (item.getResId() == R.drawable.face_del_icon) {
            Toast.makeText(context, "删除一个", Toast.LENGTH_SHORT).show();
        }
        if (!TextUtils.isEmpty(item.getText())) {
            Toast.makeText(context, "添加一个" + item.getText(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Callback type for a chosen face; setOnCorpusSelectedListener stores the listener.
     */
    public static interface OnCorpusSelectedListener {
        void onCorpusSelected(FaceItem item);
    }
}

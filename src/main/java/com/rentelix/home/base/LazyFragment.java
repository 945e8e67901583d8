/*
 * Fragment base that runs loadData each time setUserVisibleHint reports it visible to the user and
 * records that state in visible; becoming hidden calls the empty onInvisible hook.
 */
package com.rentelix.home.base;

import android.support.v4.app.Fragment;

public abstract class LazyFragment extends Fragment {
    protected boolean visible; //记录当前是否可见

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            //getUserVisibleHint()后设置visible属性为true,而不是setUserVisibleHint时visible才为true
            visible = true;
            onVisible();
        } else {
            visible = false;
            onInvisible();
        }
    }

    protected void onVisible() {
        loadData();
    }

    protected void onInvisible() {

    }
    //实现这个方法
    protected abstract void loadData();
}

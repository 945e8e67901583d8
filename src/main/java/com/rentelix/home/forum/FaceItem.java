/*
 * Holds one face icon: a drawable resource id, the text it stands for, and a tag that can be set
 * here but has no getter. SendForumLayout reads resId and text when a face is tapped.
 */
package com.rentelix.home.forum;

/**
 * 每个表情具体类
 *
 */
public class FaceItem {
    private String tag;
    //显示资源id
    private int resId;
    //文本
    private String text;

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

}

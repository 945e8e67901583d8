package com.rentelix.home.forumimage;

import java.util.ArrayList;

/**
 * 发帖时选中的图片：本机图片路径的列表，整个进程共用一份，发帖界面关闭时清空
 */
public class ForumImageStore {

	/**
	 * 一个帖子最多带的图片数
	 */
	public static int maxCount = 9;

	/**
	 * 选中的图片路径，按选中的先后排列
	 */
	public static ArrayList<String> PhotoSelection = new ArrayList<String>();
}

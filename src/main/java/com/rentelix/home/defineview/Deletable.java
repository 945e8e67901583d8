package com.rentelix.home.defineview;

/**
 * 是否可以删除项的接口
 * 
 */
public interface Deletable {

	/**
	 *  是否可删除
	 */
	boolean isCandelete(int position);
}

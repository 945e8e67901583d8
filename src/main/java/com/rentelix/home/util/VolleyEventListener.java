package com.rentelix.home.util;

import java.util.HashMap;

/**
 * One callback shared by the GET and POST success and error listeners. type is always "get" or
 * "post".
 */
public interface VolleyEventListener {
	
	/**
	 * 
	 * @param key 事件关键字
	 * @param type 请求方式 get/post
	 * @param isRequested 1表示收到响应，0表示请求出错
	 * @param status 请求结果，-1表示数据格式错误不能解析
	 * @param info 请求返回的信息
	 * @param data 请求返回的数据
	 * @param params 传进来的参数
	 */
	public void volleyEvent(String key,String type, int isRequested, int status,String info,String data, HashMap params);
}

/*
 * Holds app-wide static values: a mutable token string and a fixed int array.
 */
package com.veldato.async;

/**
 * app配置类
 */
public class AppConstants {

	
	public static String token = "";
	
	/**
	 * 一些列配置参数
	 */
	public static final int[] pattern = {1,6,0,7,1,1,1,7,3,4};
	
	
}

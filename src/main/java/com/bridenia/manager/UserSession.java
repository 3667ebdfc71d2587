/*
 * Singleton for the logged-in user's details, created on the first getInstance call; getCookieInfo
 * and getUserId each return a string built inside the method.
 */
package com.bridenia.manager;

/**
 * 登录用户相关的信息
 * 例如：用户Id，cookieInfo
 */
public class UserSession {
	private static UserSession instance;
	private final String tag = getClass().getSimpleName();
	
	/**单例模式**/
	private UserSession(){
	}
	
	public static final UserSession getInstance(){
		if(instance == null){
			instance = new UserSession();
		}
		return instance;
	}
	
	/**
	 * 获取Cookie信息
	 */
	public String getCookieInfo(){
		String cookie = "";
		
		return cookie;
	}

	/**
	 * 获取UserId
	 */
	public String getUserId(){
		String userId = "";
		
		return userId;
	}
}

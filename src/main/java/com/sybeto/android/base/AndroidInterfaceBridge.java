/*
 * Holds the routing settings that every bridge subclass uses to report results back to a Unity
 * script. These are the target game object and its callback method, plus a separator and debug
 * flag shared by the whole process. The instance sendUnityMessage overloads hand this instance's
 * object and method names to AndroidUtil, which joins the class name, state and message with the
 * separator.
 */
package com.sybeto.android.base;

import com.sybeto.android.utils.AndroidUtil;

public class AndroidInterfaceBridge {
	/**
	 * Static, so calling setDebugMode on any instance changes it for all of them;
	 * AndroidToastUtil.showToastDebug reads it.
	 */
	public static boolean debug = false;

	/**
	 * Used as the state field when the two-argument sendUnityMessage is called, via AndroidUtil's
	 * four-argument overload.
	 */
	public static final String EMPTY_STATE = "EMPYT";
	/// <summary>
	/// 用于区分Class Name
	/// </summary>
	private static String argumentSeparator = "-##-";
	/**
	 * Per-instance defaults, so each subclass instance can target a different Unity object or
	 * method.
	 */
	private String gameObjectName = "AndroidBridgeObject";
	private String callbackMethodName = "Bridge";

	public String getGameObjectName() {
		return gameObjectName;
	}
	public void setGameObjectName(String gameObjectName) {
		this.gameObjectName = gameObjectName;
	}
	
	public String getCallbackMethodName() {
		return callbackMethodName;
	}
	public void setCallbackMethodName(String callbackMethodName) {
		this.callbackMethodName = callbackMethodName;
	}
	
	public void sendUnityMessage(String className, String msg)
	{
		AndroidUtil.sendUnityMessage(className, getGameObjectName(),
				 getCallbackMethodName(), msg);
	}

	public void sendUnityMessage(String className, String state, String msg)
	{
		AndroidUtil.sendUnityMessage(className, state, getGameObjectName(),
				 getCallbackMethodName(), msg);
	}
	
	public static String getArgumentSeparator() {
		return argumentSeparator;
	}
	/**
	 * Static and shared by every bridge instance; the receiving Unity script must split on the
	 * same value.
	 */
	public static void setArgumentSeparator(String argumentSeparator) {
		AndroidInterfaceBridge.argumentSeparator = argumentSeparator;
	}


	public void setDebugMode(boolean mode){
		debug = mode;
	}
}

/*
 * Checked exception for network failures that writes its message, and its cause's message when a
 * cause is given, to the Android log under the tag NetError as soon as it is built. It also
 * carries a numeric error code that callers set after construction; it is 0 until set.
 */
package com.alipay.wireless.exception;

import android.util.Log;

import com.alipay.wireless.util.StringUtil;

/**
 * 网络错误异常
 * 
 */
public final class NetErrorException extends Exception  {

	private static final long serialVersionUID = 2914653487320937462L;

	/**
	 * 错误码：1网络或状态错误，2 SSL错误
	 */
	private int errorCode;

	public NetErrorException(String message){
		this(message,null);
	}

	public NetErrorException(String message, Throwable throwable){
		super(message, throwable);
		// Both constructors pass through here, so every instance is logged once when built, even
		// if it is never thrown.
		printException(message, throwable);
    }

	public int getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

    public static void printException(String message, Throwable throwable){

    	if (!StringUtil.isEmpty(message)){
	       	 Log.w("NetError", "NetError--"+message);
	    }
		try{
			if(throwable!=null){
				 Log.w("NetError", "NetError--"+throwable.getMessage());
				throwable.printStackTrace();
			}
		}catch (Exception e) {
        }
	}

}

/*
 * Represents errors caused by the app's own code. Every constructor leads to the three-argument
 * one, which passes the message and cause to Exception and then logs them at warning level under
 * the AppError tag. printException is public and static, so it can also log without creating an
 * exception.
 */
package com.alipay.wireless.exception;

import android.util.Log;

import com.alipay.wireless.util.StringUtil;

/**
 * APP内部错误，程序导致的错误
 * 
 */
public final class AppErrorException extends Exception  {

	private static final long serialVersionUID = 4918321648798599467L;
	
	public AppErrorException(Class<?> className ){
		this(className,null,null);
	}
	
	public AppErrorException(Class<?> className,String message){
		this(className,message,null);
	}
	
	public AppErrorException(Class<?> className,Throwable throwable){
		this(className,null,throwable);
    }
	
	public AppErrorException(Class<?> className,String message, Throwable throwable){
		super(message, throwable);
		printException(className,message, throwable); 
    }	 
	
	public static void printException(Class<?> className,String message, Throwable throwable){

		if (!StringUtil.isEmpty(message)){  
	       	Log.w("AppError", "AppError--"+message);   
	    }  
 		// Any exception thrown while logging the cause is swallowed, so building the exception
 		// never fails because of logging.
 		try{                	
 			if(throwable!=null){
 				Log.w("AppError", "AppError--"+throwable.getMessage());   
 				throwable.printStackTrace();
 			} 
 		}catch (Exception e) {
        } 		  
	}  		 

}

/*
 * Creates HttpURLConnection objects that go through the platform's default proxy when one is
 * configured. build opens the connection, through an HTTP proxy if a default host is set, and sets
 * a 5-second connect timeout. buildConnect then sets GET or POST, copies the caller's headers and
 * turns caching off. The connection comes back not yet connected, so callers can still change it.
 * The shorter buildConnect overloads all use GET.
 */
package com.alipay.wireless.https;

import android.net.Proxy;

import com.alipay.wireless.exception.NetErrorException;
import com.alipay.wireless.util.StringUtil;

import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.ProtocolException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

final class HttpConnectionFactory {
	  
	/**
	 * The only result code passed to IConnectBuildError; it means a proxy host is set with no
	 * port.
	 */
	public static final byte ERROR_PROXY = 1;
	
	/**
	 * Callback through which build reports the case where it returns null instead of throwing.
	 */
	public interface IConnectBuildError{
		public void handlerError(byte resultState);
	} 
	
	/**
	 * Returns null whenever build does, so callers must check. A null errorHandler only means the
	 * reason goes unreported.
	 */
	public static HttpURLConnection buildConnect(boolean isGet, String url,HashMap<String, String> requestAtrrs,IConnectBuildError errorHandler)throws NetErrorException{
		
		HttpURLConnection conn = HttpConnectionFactory.build(url,errorHandler); 
		if(conn != null){
			try {
				// A ProtocolException from setRequestMethod is only printed, which leaves the
				// connection on HttpURLConnection's default method, GET.
				if (!isGet) {
					conn.setRequestMethod("POST");
				} else {
					conn.setRequestMethod("GET");
				}
			} catch (ProtocolException e) {
				//外部不能识别的协议
				e.printStackTrace();
			}   

			if(requestAtrrs != null){
				Set<Map.Entry<String, String>> set = requestAtrrs.entrySet();
				if(set!= null){
					Iterator<Map.Entry<String, String>> iterator = set.iterator();
					while(iterator.hasNext()){
						Map.Entry<String, String> entry = iterator.next();
						// addRequestProperty adds to rather than replaces any existing value for
						// the key, and HashMap order decides the header order.
						conn.addRequestProperty(entry.getKey(), entry.getValue());
					} 
				} 
			}
			conn.setUseCaches(false);
		}

		return conn; 
	} 
	
	public static HttpURLConnection buildConnect(String url,HashMap<String, String> requestAtrrs,IConnectBuildError errorHandler)throws NetErrorException{
		return buildConnect(true,url,requestAtrrs,errorHandler); 
	}  			 
	
	public static HttpURLConnection buildConnect(String url,IConnectBuildError errorHandler)throws NetErrorException{
		return buildConnect(true,url,null,errorHandler);  
	}

	public static HttpURLConnection buildConnect(String url)throws NetErrorException{
		return buildConnect(true,url,null,null); 
	}
	
	private static HttpURLConnection build(String url,IConnectBuildError errorHandler)throws NetErrorException {  
		HttpURLConnection conn = null; 
		try {
			URL connUrl = new URL(url);

			// A host that StringUtil.isEmpty rejects means no system proxy, and the connection is
			// made directly.
			String host = Proxy.getDefaultHost(); 
			int port = Proxy.getDefaultPort();
			if(!StringUtil.isEmpty(host)){
				// A proxy host with port -1 cannot be used, so the handler gets ERROR_PROXY and
				// null is returned without throwing.
				if (port == -1) {
					if (errorHandler != null) {
						errorHandler.handlerError(HttpConnectionFactory.ERROR_PROXY);
					}
					return null;
				}

				InetSocketAddress sa = new InetSocketAddress(host, port);
				java.net.Proxy proxy = new java.net.Proxy(java.net.Proxy.Type.HTTP, sa);

				conn = (HttpURLConnection) connUrl.openConnection(proxy);
			} else {
				conn = (HttpURLConnection) connUrl.openConnection();
			}
			// Only the connect timeout is set here; the read timeout stays at its default unless a
			// caller sets one, as uploadData does.
			conn.setConnectTimeout(5000);        
			conn.setUseCaches(false);
		} catch (Exception e) { 
			e.printStackTrace();
			throw new NetErrorException("net can not connect");
		}
		return conn;
	}  
	 
}

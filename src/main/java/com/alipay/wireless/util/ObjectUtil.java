/*
 * Creates objects by reflection through a class's no-argument constructor, logging any failure and
 * returning null instead of throwing.
 */
package com.alipay.wireless.util;

import com.alipay.wireless.exception.AppErrorException;

/**
 * 对象工具类
 * 
 */
public final class ObjectUtil {

	private ObjectUtil() {

	}

	/**
	 * 创建类的实例
	 * 
	 * @param clazz
	 * @return 新的实例，不能创建时返回null
	 */
	public static Object newInstance(Class<?> clazz) {
		try {
			return clazz.getDeclaredConstructor().newInstance();
		} catch (Exception e) {
			AppErrorException.printException(ObjectUtil.class,
					"can not create " + clazz, e);
			return null;
		}
	}
}

package com.alipay.wireless.Validation;

/**
 * 效验接口
 * 
 * @param <T>
 */
public interface IValidation<T> {
	/**
	 * 该接口用于实现校验功能
	 * 
	 * @param data
	 *            被校验的数据
	 * @return 当校验结果为true通过，否则不能通过
	 *
	 */
	boolean valify(T data);
}

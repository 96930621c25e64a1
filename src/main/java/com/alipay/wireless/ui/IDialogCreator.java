package com.alipay.wireless.ui;

import android.content.DialogInterface;

import com.alipay.wireless.exception.NetErrorException;

/**
 * Obtained from IFormShow.getDialogCreator. In createCustomAlterDialog, T is fixed by the caller's
 * assignment, so caller and implementation must agree on the dialog type.
 */
public interface IDialogCreator {

    /**
     * 显示一条提示
     * 
     * @param msg
     */
    void showAlter(String msg);

    /**
     * 显示网络异常提示框
     * 
     * @param netException 异常
     * @param btnOk 确认按钮监听
     * @param btnCancel 取消按钮监听
     */
    void showNetError(NetErrorException netException, DialogInterface.OnClickListener btnOk, DialogInterface.OnClickListener btnCancel);

    /**
     * 自定义对话框
     */
    <T> T createCustomAlterDialog();

    /**
     * 进入耗时操作的loading框
     * 
     * @param msg
     *            耗时操作的提示内容
     */
    void showProgress(String msg);

    /**
     * 退出耗时操作的loading框
     */
    void closeProgress();

}

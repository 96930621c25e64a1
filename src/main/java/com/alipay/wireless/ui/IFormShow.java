/*
 * Supplies a Form with its activity, its FormManager and a dialog creator.
 */
package com.alipay.wireless.ui;

import android.app.Activity;

/**
 * UI组件容器的抽象接口
 */
public interface IFormShow {

    FormManager<? extends Form> getFormManager();

    <T extends Activity> T getActivity();

    public IDialogCreator getDialogCreator();

}

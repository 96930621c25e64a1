/*
 * Base class for a screen that builds its own view and is shown and dismissed through a
 * FormManager. show and back hand this form to the manager, which drives the lifecycle callbacks.
 * The default callbacks do nothing, and onBack reports that back was not handled. The noHistory
 * flag tells the manager not to keep the form on its back stack.
 */
package com.alipay.wireless.ui;

/**
 * 界面显示的抽象Form类，此类作为子类动态生成view时的入口
 */
public abstract class Form implements IViewCreator {

    private FormManager<? extends Form> formManager;
    private boolean noHistory;

    protected Form(FormManager<? extends Form> aFormManager) {
        formManager = aFormManager;
        noHistory = false;
    }

    @Override
    public void onRestart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
    }

    public boolean onBack() {
        return false;
    }

    /**
     * Needs a non-null manager, unlike show and back, which do nothing without one.
     */
    public final IFormShow getFormShow() {
        return formManager.getFormShow();
    }

    @SuppressWarnings("unchecked")
    public final <T extends FormManager<? extends Form>> T getFormManager() {
        return (T) formManager;
    }

    public final void show() {
        if (formManager != null) {
            formManager.show(this);
        }
    }

    public final void back() {
        if (formManager != null) {
            formManager.back();
        }
    }

    /**
     * 本Form 返回时过滤，不加入历史堆栈
     * 
     * @param isNoHistory
     */
    public final void setNoHistory(boolean isNoHistory) {
        this.noHistory = isNoHistory;
    }

    protected final boolean isNoHistory() {
        return noHistory;
    }
}

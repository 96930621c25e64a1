/*
 * Keeps a back stack of Forms and shows their views one at a time in a ViewFlipper, animating
 * transitions. show and back do not act at once. Each queues lifecycle steps and then a view swap
 * as separate tasks on the main-thread queue, and these run in the order they were added, so
 * bookkeeping, creation or restart, and the swap happen in that sequence. currentForm is the form
 * on screen. Forms marked noHistory are shown but never pushed, and size still counts such a
 * current form.
 */
package com.alipay.wireless.ui;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ViewFlipper;

import com.alipay.wireless.task.TaskProcessor;
import com.alipay.wireless.task.TaskQueueMain;
import com.alipay.wireless.widget.ViewFlipperCustom;

import java.util.Stack;

/**
 * 界面管理和显示类
 * 
 * @param <T>
 */
public abstract class FormManager<T extends Form> {
    // Form管理
    private ViewFlipper container = null;
    /**
     * When the current form keeps history it is the top element; noHistory forms never enter the
     * stack.
     */
    private Stack<Form> formStack;

    /**
     * Changed only by show's view-swap task and by onBack's first task, both of which run on the
     * main thread.
     */
    private Form currentForm;

    private IFormShow formShow;

    protected FormManager(IFormShow aFormShow) {
        formShow = aFormShow;
        formStack = new Stack<Form>();
        // Sized to fill its parent; each completed view swap leaves a single child in it.
        container = new ViewFlipperCustom(formShow.getActivity());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        container.setLayoutParams(params);
    }

    /**
     * 获取formShow
     * 
     * @return IFormShow对象
     */
    public final IFormShow getFormShow() {
        return formShow;
    }

    /**
     * 获取当前窗口
     * 
     * @return 当前窗口对象
     */
    protected final Activity getContext() {
        return formShow.getActivity();
    }

    /**
     * 获取当前显示界面的容器
     * 
     * @return 容器对象
     */
    public final View getContainer() {
        return container;
    }

    /**
     * 获取当前窗口
     * 
     * @return 当前窗口对象
     */
    @SuppressWarnings("unchecked")
    public final T getCurrentForm() {
        if (currentForm == null) {
            return null;
        } else {
            return (T) currentForm;
        }
    }

    /**
     * 获取当前堆栈大小
     * 
     * @return 堆栈大小
     */
    public final int size() {
        int size = formStack.size();
        // A noHistory current form is not on the stack but still counts: stack [A, B] with
        // noHistory form C showing gives 3.
        if (currentForm != null && currentForm.isNoHistory()) {
            size++;
        }
        return size;
    }

    /**
     * 显示目标界面
     * 
     * @param form
     */
    protected final void show(final Form form) {
        synchronized (this) {
            // Queues stopping the old form, pushing the new one and its onCreate ahead of the
            // view-swap task below; currentForm still names the old form when the stop step runs,
            // since only the swap task changes it.
            onShow(form);
            // 处理界面的显示的效果
            TaskQueueMain.getInstance().addTask(new TaskProcessor() {
                @Override
                protected void doProcess(ITaskCallback callback) {
                    // Child count before adding: 0 on the first show, otherwise 1 with the old
                    // view at index 0, so the new view lands at index 1.
                    int count = container.getChildCount();

                    container.addView(form.getView());
                    if (count != 0) {
                        // 当前的提出动画
                        View cView = container.getChildAt(0);
                        if (cView != null) {
                            cView.setAnimation(getNewFormOutAnimation());
                        }
                        // 新的入场动画
                        View vView = container.getChildAt(1);
                        if (vView != null) {
                            vView.setAnimation(getNewFormInAnimation());
                        }
                    }
                    // Shows the new view: index 0 when it is the only child, index 1 otherwise.
                    container.setDisplayedChild(count);

                    // With count 1 the new view at index 1 is displayed, then the old view at
                    // index 0 is removed, leaving the new view as the sole child at index 0.
                    if (count != 0) {
                        // 去前一界面
                        container.removeViewAt(0);
                    }
                    currentForm = form;
                }
            });

        }
    }

    /**
     * 后退
     */
    public final synchronized void back() {
        synchronized (this) {
            // Queues popping and destroying the current form and restarting the one below ahead of
            // the view task, so that task sees the new currentForm.
            onBack();
            TaskQueueMain.getInstance().addTask(new TaskProcessor() {
                @Override
                protected void doProcess(ITaskCallback callback) {
                    // Null after the pop means the stack is empty, so every view is cleared.
                    if (currentForm == null) {
                        container.removeAllViews();
                    } else {
                        // The returning form's view goes in front at index 0 with the closing view
                        // at 1; showPrevious moves to index 0 and the closing view is then
                        // removed.
                        container.addView(currentForm.getView(), 0);
                        // 当前的提出动画

                        View cView = container.getChildAt(0);
                        if (cView != null) {
                            cView.setAnimation(getHistoryOutAnimation());
                        }
                        // 新的入场动画
                        View vView = container.getChildAt(1);
                        if (vView != null) {
                            vView.setAnimation(getHistoryInAnimation());
                        }

                        container.showPrevious();
                        container.removeViewAt(1);
                    }

                }
            });
        }
    }

    /**
     * 返回事件处理
     *
     * @param homeForms 起始界面
     * @return 是否是返回操作 true:是 false:否
     */
    public boolean onKeyBack(Class<?>[] homeForms, boolean isMain) {
        // 返回事件的派发处理
        if (formStack.size() > 0) {
            // 点击返回
            back();
        }
        // 判断如果后退指向起始窗口，则返回
        if (formStack.size() > 1) {
            // When called on the main thread, the pop queued by back has not run yet, so this
            // checks the stack before the pop: [A, B] returns true, [A] returns false.
            return true;
        }
        return false;
    }

    public final void onRecover() {
        // Afterwards the container and stack are gone, and any method that uses them throws
        // NullPointerException.
        container = null;
        formStack = null;
    }

    /**
     * 退出事件，资源回收
     */
    public final void onDestory() {
        // Every stacked form is popped, stopped and destroyed; an exception from one form is
        // ignored so the rest are still released.
        container.removeAllViews();
        while (formStack.size() > 0) {
            Form form = formStack.pop();
            try {
                container.removeView(form.getView());
                form.onStop();
                form.onDestroy();
            } catch (Exception exp) {
                // 忽略
            }
        }
    }

    /**
     * 移除form
     * 
     * @param form
     */
    public final void removeForm(T form) {
        try {
            // Forms not on the stack are left alone; a removed form gets onDestroy but not onStop.
            if (formStack.contains(form)) {
                formStack.removeElement(form);
                container.removeView(form.getView());
                form.onDestroy();
            }
        } catch (Exception exp) {
            // 忽略
        }
    }

    /**
     * 得到新加入窗口的动画
     * 
     * @return 动画对象
     */
    protected abstract Animation getNewFormInAnimation();

    /**
     * 得到新加入前一窗口时，前一窗口的动画
     * 
     * @return 动画对象
     */
    protected abstract Animation getNewFormOutAnimation();

    /**
     * 得到返回时，新打开界面的动画
     * 
     * @return 动画对象
     */
    protected abstract Animation getHistoryInAnimation();

    /**
     * 得到返回时，被关闭界面的动画
     * 
     * @return 动画对象
     */
    protected abstract Animation getHistoryOutAnimation();

    /**
     * 显示序列产生处理
     * 
     * @param form 将要显示的界面
     */
    private final void onShow(final Form form) {
        TaskQueueMain.getInstance().addTask(new TaskProcessor() {
            @Override
            protected void doProcess(ITaskCallback callback) {
                // 停止原界面
                T oldForm = getCurrentForm();
                if (oldForm != null) {
                    oldForm.onStop();
                    // 无历史的界面不在堆栈中，离开时即销毁
                    if (oldForm.isNoHistory()) {
                        oldForm.onDestroy();
                    }
                }
                // 增加堆栈
                if (!form.isNoHistory()) {
                    // Only history forms are pushed, which keeps the top of the stack equal to
                    // currentForm once the swap task runs.
                    formStack.add(form);
                }
            }
        });

        TaskQueueMain.getInstance().addTask(new TaskProcessor() {
            @Override
            protected void doProcess(ITaskCallback callback) {
                // Queued after the push, so onCreate runs before show's swap task calls getView.
                form.onCreate();
            }
        });
    }

    private final void onBack() {
        TaskQueueMain.getInstance().addTask(new TaskProcessor() {
            @Override
            protected void doProcess(ITaskCallback callback) {
                // removeCurView
                if (currentForm != null) {
                    // A history form is the top of the stack, so pop removes it; a noHistory form
                    // was never pushed.
                    if (!currentForm.isNoHistory()) {
                        formStack.pop();
                    }
                    currentForm.onStop();
                    currentForm.onDestroy();
                }
                // 得到上一个界面
                if (formStack.size() > 0) {
                    // The form below becomes current by peek, so it stays on the stack as its top.
                    currentForm = formStack.peek();
                } else {
                    currentForm = null;
                }
            }
        });

        TaskQueueMain.getInstance().addTask(new TaskProcessor() {
            @Override
            protected void doProcess(ITaskCallback callback) {
                // Runs after the task above, so it restarts the form that has just become current,
                // if any.
                T form = getCurrentForm();
                if (form != null) {
                    form.onRestart();
                }
            }
        });
    }
}

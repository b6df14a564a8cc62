/*
 * requestWindowFeature must come before any content is set, which the constructor guarantees for
 * subclasses.
 */
package com.telbenex.themecollections.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

/**
 * 无标题对话框, 内容由自定义布局提供.
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }
}

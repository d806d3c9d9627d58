/*
 * Builds AlertDialogs for a yes/no question and for a single text input, and passes the user's
 * choice or text back through one of two callback interfaces. showSureDialog is static, while edit
 * is called on the shared instance from getInstance; neither keeps any state between calls.
 */
package com.rensalia.sdfloatnote.Util;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

public class LayoutDialogUtil {
    private static final LayoutDialogUtil ourInstance = new LayoutDialogUtil();

    public static LayoutDialogUtil getInstance() {
        return ourInstance;
    }

    /**
     * A question with a sure button (result(true)) and, when showCancel, a cancel button
     * (result(false)).
     */
    public static void showSureDialog(Context context, boolean cancelable, String title, String msg, boolean outsideCancel,
                                      boolean showCancel, String cancelText, String sureText, final OnResultClickListener listener) {
        // Closing the dialog by back press or outside touch calls no listener; only the two
        // buttons report.
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setMessage(msg)
                .setCancelable(cancelable)
                .setPositiveButton(sureText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.result(true);
                    }
                });
        // Without showCancel the dialog has just the sure button.
        if (showCancel) {
            builder.setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    listener.result(false);
                }
            });
        }
        // The outside-touch rule is set on the shown Dialog, not the builder;
        // Dialog.setCanceledOnTouchOutside(true) also makes the dialog cancelable, even when
        // cancelable was false.
        builder.show().setCanceledOnTouchOutside(outsideCancel);
    }

    /**
     * An input dialog: inputType as android.text.InputType, value prefilled, hint as hint; confirm
     * hands the text to method.
     */
    public void edit(Context context, int inputType, String title, String hint, String value, final EditMethod method) {
        // This EditText is the dialog's whole content view; the confirm handler reads it when
        // pressed, so it gets the text as it is at that moment.
        final EditText editText = new EditText(context);
        editText.setInputType(inputType);
        editText.setHint(hint);
        editText.setText(value);
        new AlertDialog.Builder(context).setTitle(title).setView(editText)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        method.edit(editText.getText().toString());
                    }
                }).show();
    }

    public interface OnResultClickListener {
        void result(boolean enter);
    }

    public interface EditMethod {
        void edit(String text);
    }
}

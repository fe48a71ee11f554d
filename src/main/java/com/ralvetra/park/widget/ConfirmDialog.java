/*
 * Confirmation dialog built through a chained Builder. The setters only store the message, button
 * texts and listeners. create() then inflates a fresh layout into a new dialog styled with
 * CustomAlertDialog and applies the stored values. Every button handler it installs dismisses the
 * dialog before calling the caller's listener.
 */
package com.ralvetra.park.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ralvetra.park.R;

/**
 * Holds only constructors; all content and buttons are applied by Builder.create().
 */
public class ConfirmDialog extends Dialog {

    public ConfirmDialog(Context context) {
        super(context);
    }

    public ConfirmDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {

        private CharSequence message;

        /**
         * Assigned inside create() and overwritten on each later call.
         */
        private TextView messageTextView;

        private CharSequence positiveButtonText;
        private CharSequence negativeButtonText;
        private View contentView;

        private View.OnClickListener positiveButtonClickListener;
        private View.OnClickListener negativeButtonClickListener;

        /**
         * Used both to obtain the inflater and as the dialog's context.
         */
        private Context context;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Each setter returns the builder so calls can be chained, as SettingActivity does.
         */
        public Builder setMessage(final CharSequence msg) {
            this.message = msg;
            return this;
        }

        public Builder setContentView(View v) {
            this.contentView = v;
            return this;
        }

        public View getContentView() {
            return contentView;
        }

        public Builder setPositiveButton(final String text,
                                         final View.OnClickListener listener) {
            this.positiveButtonText = text;
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(final CharSequence text,
                                         final View.OnClickListener listener) {
            this.negativeButtonText = text;
            this.negativeButtonClickListener = listener;
            return this;
        }

        // 创建自定义对话框
        public ConfirmDialog create() {
            // Each call builds a new dialog and layout, so one builder can create several dialogs.
            // The layout is inflated with no parent because the dialog takes it as content
            // afterwards.
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final ConfirmDialog dialog = new ConfirmDialog(context,R.style.CustomAlertDialog);
            View layout = inflater.inflate(R.layout.layout_confirm_alert, null);
            TextView cancelTextView = (TextView) layout
                    .findViewById(R.id.confirm_cancel);
            TextView okTextView = (TextView) layout.findViewById(R.id.confirm_ok);
            messageTextView = (TextView) layout.findViewById(R.id.confirm_msg);
            //设置窗口的内容页面
            dialog.setContentView(layout);

            // A null message shows as empty text instead of leaving the layout's default text.
            if (message == null) {
                messageTextView.setText("");
            } else {
                messageTextView.setText(message);
            }

            // The cancel button shows only when its text was set. If the listener is null, the
            // button is visible but has no click handler, so it does not close the dialog.
            if (negativeButtonText != null) {
                cancelTextView.setVisibility(View.VISIBLE);
                cancelTextView.setText(negativeButtonText);
                if (negativeButtonClickListener != null) {
                    cancelTextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Dismissal comes first; the caller's listener runs after the dialog
                            // is already dismissed.
                            dialog.dismiss();
                            negativeButtonClickListener.onClick(v);
                        }
                    });
                }
            } else {
                cancelTextView.setVisibility(View.GONE);
            }

            // Same rules as the cancel button: visible with text, and it dismisses on click only
            // when a listener was given.
            if (positiveButtonText != null) {
                okTextView.setVisibility(View.VISIBLE);
                okTextView.setText(positiveButtonText);
                if (positiveButtonClickListener != null) {
                    okTextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            positiveButtonClickListener.onClick(v);
                        }
                    });
                }
            } else {
                // Without positive text, the OK view stays visible with empty text and only
                // dismisses. A dialog built with no buttons at all can therefore still be closed
                // by tapping it.
                okTextView.setVisibility(View.VISIBLE);
                okTextView.setText("");
                okTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }

            return dialog;
        }
    }


}

/*
 * Edits a code of at most seven characters: a leading province character followed by letters and
 * digits, shown in a full-screen focusable popup. The InputCarNoView keyboard reports each key
 * through onAddText, and the delete view removes the last character. Every edit runs updateText,
 * which sends the text to onTextChanged, switches the action label between "完成" and "取消", and
 * switches the keyboard tab. Each close path reports onAction with the current buffer: the action
 * button sends OK or CANCEL depending on its label, while root taps, the back key and dismiss()
 * send CANCEL. Each dismissal also sends onVisibleChanged false, pairing with the true that
 * showPop sends.
 */
package com.ralvetra.park.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvetra.park.R;
import com.ralvetra.park.common.StringUtil;
import com.ralvetra.park.common.ToastUtil;

public class InputCarNumPopWindow extends PopupWindow {
    private View delView;
    private InputCarNoView carNoView;
    private Context context;
    TextView actionView;
    /**
     * Action codes sent as the first argument of onAction.
     */
    public final static int ACTION_OK    = 0;
    public final static int ACTION_CANCEL = 1;
    private OnPopWindowListener onInputNoWindowListener;
    String oriData = "";
    /**
     * Holds the edited text. Position 0 is the province character or the "-" placeholder, and the
     * later positions are letters and digits, limited to seven characters in total by onAddText.
     */
    private StringBuffer carNum;

    public InputCarNumPopWindow(Context context, String oldData) {
        // The true flag makes the popup focusable so it receives key input, and MATCH_PARENT on
        // both sides makes the root cover the screen, so taps outside the keyboard area reach the
        // root listener.
        super(LayoutInflater.from(context).inflate(R.layout.pop_input_car, null),
                RelativeLayout.LayoutParams.MATCH_PARENT,  RelativeLayout.LayoutParams.MATCH_PARENT, true);
        this.context = context;
        // A null or empty oldData starts an empty buffer; otherwise the buffer starts as oldData
        // unchanged, without a length check.
        if (!TextUtils.isEmpty(oldData)) {
            oriData = oldData;
            carNum = new StringBuffer(oldData);
        } else {
            carNum = new StringBuffer("");
            oriData = "";
        }

        init();
    }

    public void setOnInputNoWindowListener(OnPopWindowListener onInputNoWindowListener) {
        this.onInputNoWindowListener = onInputNoWindowListener;
    }


    private void init() {
        actionView = (TextView)getContentView().findViewById(R.id.act_input_car_no_action);
        carNoView = (InputCarNoView)getContentView().findViewById(R.id.input_car_no_view);
        delView = getContentView().findViewById(R.id.act_input_car_no_del);
        // This is the same completeness rule that updateText applies: exactly seven characters
        // with no "-" at position 0. So an initial value such as "-A12345" still opens with the
        // "取消" label.
        if (carNum.length() == 7 && carNum.charAt(0) != '-') {
            actionView.setText("完成");
        }
        else {
            actionView.setText("取消");
        }
        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // super.dismiss bypasses this class's dismiss override, so this click produces
                // exactly one onAction, with OK or CANCEL chosen from the label text.
                InputCarNumPopWindow.super.dismiss();
                String action = actionView.getText().toString();
                if ("完成".equals(action)) {
                    if (onInputNoWindowListener != null) {
                        onInputNoWindowListener.onAction(ACTION_OK, carNum.toString());
                    }
                } else  {
                    if (onInputNoWindowListener != null) {
                        onInputNoWindowListener.onAction(ACTION_CANCEL, carNum.toString());
                    }
                }
            }

        });

        // Swallow clicks on the keyboard area so they don't reach the dismissing root view
        getContentView().findViewById(R.id.act_input_car_no_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        setOutsideTouchable(true);
        setAnimationStyle(R.style.pop_animation);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Taps that reach the root close the popup and report a cancel; the text typed so far is
        // still passed along.
        getContentView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputCarNumPopWindow.super.dismiss();

                if (onInputNoWindowListener != null) {
                    onInputNoWindowListener.onAction(ACTION_CANCEL, carNum.toString());
                }
            }
        });

        getContentView().setOnKeyListener(new View.OnKeyListener() {

            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Returning true consumes the back key; every other key returns false and passes
                // on.
                if (keyCode == KeyEvent.KEYCODE_BACK ) {
                    InputCarNumPopWindow.super.dismiss();
                    if (onInputNoWindowListener != null) {
                        onInputNoWindowListener.onAction(ACTION_CANCEL, carNum.toString());
                    }
                    return true;
                } else {
                    return false;
                }
            }
        });

        carNoView.setOnInputViewListener(new InputCarNoView.OnInputViewListener() {
            @Override
            public void onAddText(String value) {
                // Null or empty key values are ignored. Letters and digits fill positions 1 to 6,
                // and any other value counts as a province character.
                if (!TextUtils.isEmpty(value)) {
                    if (StringUtil.isCharAndNum(value)) {
                        // On an empty buffer a letter or digit puts the "-" placeholder at
                        // position 0 before itself. The province branch below later overwrites
                        // it with setCharAt.
                        if (carNum.length() == 0) {
                            // Placeholder for the missing province character
                            carNum.append("-").append(value);
                            updateText();
                        } else if (carNum.length() < 7) {
                            carNum.append(value);
                            updateText();
                        } else {
                            // Example: at length 6 the next key brings the buffer to 7; at length
                            // 7 any further letter or digit is dropped and this toast is shown.
                            ToastUtil.showToast("最多输入7位");
                        }
                    } else {
                        // Province character always replaces the first position
                        if (carNum.length() > 0) {
                            // Only the first character of value is used, and the length does not
                            // change. Example: "-A1" becomes "XA1" when province key X is pressed.
                            carNum.setCharAt(0, value.charAt(0));
                            updateText();
                        } else {
                            // On an empty buffer the province value is appended, so later letters
                            // and digits follow it directly with no placeholder.
                            carNum.append(value);
                            updateText();
                        }
                    }
                }
            }
        });

        delView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletion works from the end, so the province character or "-" is removed last.
                // Once the length reaches 0, updateText switches back to the province tab.
                if (carNum.length() > 0) {
                    carNum.deleteCharAt(carNum.length()-1);
                    updateText();
                }
            }
        });

        // A starting value longer than one character opens on the letter-and-digit tab; shorter
        // values leave the tab as InputCarNoView sets it.
        if (carNum.length() > 1) {
            carNoView.selectProvinceTab(false);
        }

        // This runs for every dismissal, including the super.dismiss calls, so each showPop's
        // onVisibleChanged(true) is matched by a false.
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                if (onInputNoWindowListener != null) {
                    onInputNoWindowListener.onVisibleChanged(InputCarNumPopWindow.this, false);
                }
            }
        });
    }

    /**
     * The popup's own back handling (and a caller's dismiss) closes it through here, past the
     * content's key listener, so this reports the cancel with the current buffer.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (onInputNoWindowListener != null) {
            onInputNoWindowListener.onAction(ACTION_CANCEL, carNum.toString());
        }
    }

    public  void showPop(View parent, int x, int y) {
        this.update();
        // The popup is centred in parent's window and shifted by x and y. Listeners hear about
        // visibility only after showAtLocation returns.
        this.showAtLocation(parent, Gravity.CENTER, x, y);
        if (onInputNoWindowListener != null) {
            onInputNoWindowListener.onVisibleChanged(InputCarNumPopWindow.this, true);
        }
    }

    private void updateText() {
        if (onInputNoWindowListener != null) {
            onInputNoWindowListener.onTextChanged(carNum == null ? "" : carNum.toString());
        }

        if (carNum.length() == 7 && carNum.charAt(0) != '-') {
            actionView.setText("完成");
        }
        else {
            actionView.setText("取消");
        }

        // Only an empty buffer returns to the province tab; any other length shows the
        // letter-and-digit tab.
        if (carNum.length() == 0) {
            carNoView.selectProvinceTab(true);
        }
        else {
            carNoView.selectProvinceTab(false);
        }
    }


    /**
     * onAction carries ACTION_OK or ACTION_CANCEL with the buffer text, onTextChanged follows each
     * edit, and onVisibleChanged reports both showing and dismissal.
     */
    public interface OnPopWindowListener {
        void onAction(int action, String text);
        void onTextChanged(String text);
        void onVisibleChanged(InputCarNumPopWindow dlg, boolean visible);
    }
}

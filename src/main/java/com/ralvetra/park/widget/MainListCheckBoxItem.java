/*
 * Shows a row with an icon, a title and a checkbox, taken from the MainListItem styled attributes,
 * and forwards checkbox changes to an OnCheckBoxChangedListener. The checkbox tag works as a
 * one-shot flag: setChexBoxStatusWithoutListener writes "1", which onCheckedChanged consumes and
 * then skips the callback. setChexBoxStatus writes "0", so its change is reported.
 */
package com.ralvetra.park.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvetra.park.R;
import com.ralvetra.park.common.StringUtil;

public class MainListCheckBoxItem extends LinearLayout implements  CompoundButton.OnCheckedChangeListener{
    private ImageView iconImageView;
    private TextView titleTextView;
    private CheckBox checkBox;
    private OnCheckBoxChangedListener onCheckBoxChangedListener;

    public MainListCheckBoxItem(Context context) {
        this(context, null);
    }

    public MainListCheckBoxItem(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Inflates the row layout into this view itself, so the ids below are found among its own
        // children.
        inflate(context, R.layout.layout_menu_item_cb, this);

        iconImageView = findViewById(R.id.layout_menu_item_icon);
        titleTextView = findViewById(R.id.layout_menu_item_title);
        checkBox = findViewById(R.id.layout_menu_item_checkbox);

        if (attrs != null) {
            TypedArray a = context.getTheme().obtainStyledAttributes(
                    attrs,
                    R.styleable.MainListItem,
                    0, 0
            );

            Drawable iconDrawable = a.getDrawable(R.styleable.MainListItem_menuIcon);
            String itemTitle = a.getString(R.styleable.MainListItem_menuTitle);
            // When the checked attribute is missing from XML, it defaults to true.
            boolean checked = a.getBoolean(R.styleable.MainListItem_checked, true);

            // The state is set before init registers the listener, so the XML state triggers no
            // callback.
            checkBox.setChecked(checked);
            iconImageView.setImageDrawable(iconDrawable);
            titleTextView.setText(StringUtil.getText(itemTitle));
            a.recycle();
        }

        init();
    }

    private void init() {
        checkBox.setOnCheckedChangeListener(this);
        // The tag starts as an empty string, which does not suppress the callback.
        checkBox.setTag("");
    }

    public void setChexBoxStatus(boolean isChecked) {
        checkBox.setTag("0");
        checkBox.setChecked(isChecked);
    }

    /**
     * Setting "1" before setChecked makes onCheckedChanged skip the callback and reset the tag to
     * "0". The same state fires no change, so the tag is not set then.
     */
    public void setChexBoxStatusWithoutListener(boolean isChecked) {
        if (checkBox.isChecked() == isChecked) {
            return;
        }
        checkBox.setTag("1");
        checkBox.setChecked(isChecked);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // String.valueOf turns a null tag into "null", so only the exact string "1" suppresses the
        // callback.
        String tag = String.valueOf(compoundButton.getTag());
        if ("1".equals(tag)) {
            // Tag "1" suppresses the listener for this one change
            compoundButton.setTag("0");
            return;
        }

        if (onCheckBoxChangedListener != null) {
            onCheckBoxChangedListener.onCHeckBoxCheckedChanged(compoundButton, isChecked);
        }
    }

    public void setOnCheckBoxChangedListener(OnCheckBoxChangedListener onCheckBoxChangedListener) {
        this.onCheckBoxChangedListener = onCheckBoxChangedListener;
    }

    public interface OnCheckBoxChangedListener {
        void onCHeckBoxCheckedChanged(CompoundButton compoundButton, boolean isChecked);
    }
}

/*
 * Builds a menu row of an icon and a title. When the view is created from XML, both are read from
 * the MainListItem styled attributes, which MainListCheckBoxItem reads as well.
 */
package com.ralvetra.park.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvetra.park.R;
import com.ralvetra.park.common.StringUtil;

public class MainListItem extends LinearLayout {
    private ImageView iconImageView;
    private TextView titleTextView;

    public MainListItem(Context context) {
        this(context, null);
    }

    public MainListItem(Context context, AttributeSet attrs) {
        super(context, attrs);

        inflate(context, R.layout.layout_menu_item, this);

        iconImageView = findViewById(R.id.layout_menu_item_icon);
        titleTextView = findViewById(R.id.layout_menu_item_title);

        if (attrs != null) {
            // The default style attribute and resource are both 0, so values come only from the
            // XML attributes and the theme. The array is recycled once both values have been read.
            TypedArray a = context.getTheme().obtainStyledAttributes(
                    attrs,
                    R.styleable.MainListItem,
                    0, 0
            );

            // Without attrs, both stay as the layout defines them.
            Drawable iconDrawable = a.getDrawable(R.styleable.MainListItem_menuIcon);
            String itemTitle = a.getString(R.styleable.MainListItem_menuTitle);

            iconImageView.setImageDrawable(iconDrawable);
            titleTextView.setText(StringUtil.getText(itemTitle));
            a.recycle();
        }

        init();
    }

    private void init() {

    }


}

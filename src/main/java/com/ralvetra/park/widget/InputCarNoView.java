/*
 * On-screen keyboard for entering a car plate, with two tabs: province abbreviations and letters
 * or digits. The tab views switch which grid is visible and which tab is selected. The keys are
 * added only after the first global layout, because their square size comes from the grid's
 * measured width. Tapping a key sends its text to OnInputViewListener; this view itself stores no
 * entered text.
 */
package com.ralvetra.park.widget;

import android.content.Context;
import android.support.v7.widget.GridLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvetra.park.R;

public class InputCarNoView extends LinearLayout {

    /**
     * Taken from getContext() in init and used to read the string arrays and to build the
     * inflater.
     */
    private Context context;
    private View switchProvinceView;
    private View switchCharacterView;
    private GridLayout provinceGridLayout;
    private GridLayout characterGridLayout;
    /**
     * May stay null, in which case key taps are ignored.
     */
    private OnInputViewListener onInputViewListener;

    public void setOnInputViewListener(OnInputViewListener onInputViewListener) {
        this.onInputViewListener = onInputViewListener;
    }

    /**
     * Both shorter constructors chain to the three-argument one, so init runs exactly once per
     * instance.
     */
    public InputCarNoView(Context context) {
        this(context,null);
    }

    public InputCarNoView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public InputCarNoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        context = this.getContext();

        inflate(getContext(), R.layout.view_input_car_no, this);

        switchProvinceView = findViewById(R.id.view_input_car_no_switch_1);
        switchCharacterView = findViewById(R.id.view_input_car_no_switch_2);

        provinceGridLayout = (GridLayout) findViewById(R.id.view_input_car_no_grid_view_province);
        characterGridLayout = (GridLayout) findViewById(R.id.view_input_car_no_grid_view_character);
        // Measured sizes are zero before the first layout, so the keys are built in this callback.
        // The listener removes itself first so a later layout pass does not add the keys a second
        // time.
        characterGridLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                characterGridLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                initGridLayout();
            }
        });

        provinceGridLayout.setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE, so the hidden grid keeps its space in the layout while the
        // other tab is shown.
        characterGridLayout.setVisibility(View.INVISIBLE);
        switchProvinceView.setSelected(true);
        switchCharacterView.setSelected(false);

        switchProvinceView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                switchProvinceView.setSelected(true);
                switchCharacterView.setSelected(false);
                provinceGridLayout.setVisibility(View.VISIBLE);
                characterGridLayout.setVisibility(View.INVISIBLE);
            }
        });

        switchCharacterView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                switchCharacterView.setSelected(true);
                switchProvinceView.setSelected(false);
                characterGridLayout.setVisibility(View.VISIBLE);
                provinceGridLayout.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * 默认是否选中省份Tab,false代表选中数字和字母的Tab
     * @param selected
     */
    public void selectProvinceTab(boolean selected){
        // performClick runs the same tab listener as a user tap, so selection state and visibility
        // stay in step.
        if(selected){
            switchProvinceView.performClick();
        }else{
            switchCharacterView.performClick();
        }
    }

    /**
     * Key width is the measured width minus left and right padding, divided by the column count,
     * using integer division. Example: 720 px wide, 20 px padding on each side and 8 columns give
     * (720 - 40) / 8 = 85 px keys.
     */
    private void initGridLayout() {
        {
            String[] provinces = context.getResources().getStringArray(R.array.province_brief);
            LayoutInflater inflater = LayoutInflater.from(context);

            int width = (provinceGridLayout.getMeasuredWidth()
                    - provinceGridLayout.getPaddingLeft()
                    - provinceGridLayout.getPaddingRight())
                    / provinceGridLayout.getColumnCount();

            // The null check keeps the loop from running when no array comes back.
            for (int i = 0; provinces != null && i < provinces.length; i++) {
                View view = inflateItemView(inflater, width, provinces[i], provinceGridLayout);
                provinceGridLayout.addView(view);
            }
        }
        {
            String[] characters = context.getResources().getStringArray(R.array.characters);
            LayoutInflater inflater = LayoutInflater.from(context);

            // The character keys are sized from the province grid's width, padding and column
            // count, so both grids share one key size.
            int width = (provinceGridLayout.getMeasuredWidth()
                    - provinceGridLayout.getPaddingLeft()
                    - provinceGridLayout.getPaddingRight())
                    / provinceGridLayout.getColumnCount();

            for (int i = 0; characters != null && i < characters.length; i++) {
                View view = inflateItemView(inflater, width, characters[i], characterGridLayout);
                characterGridLayout.addView(view);
            }
        }
    }

    private View inflateItemView(LayoutInflater inflater, int width, String text, GridLayout gridLayout) {

        // Passing the grid as parent without attaching gives the view GridLayout.LayoutParams,
        // which the cast below relies on. The caller adds the view to the grid.
        View view = inflater.inflate(R.layout.car_no_character_item, gridLayout, false);

        TextView textView = (TextView) view.findViewById(R.id.text);
        textView.setText(text);

        GridLayout.LayoutParams layoutParams = (GridLayout.LayoutParams) view.getLayoutParams();
        // Width and height are equal, so every key is square.
        layoutParams.width = width;
        layoutParams.height = width;
        view.requestLayout();

        // An empty array entry becomes an invisible key that still fills its grid cell, which acts
        // as a spacer.
        if (TextUtils.isEmpty(text)) {
            textView.setVisibility(View.INVISIBLE);
        } else {
            textView.setVisibility(View.VISIBLE);
        }
        // The key's text is kept in the tag, and the click handler reads it back from there.
        textView.setTag(text);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = String.valueOf(v.getTag());
                // Empty keys and a missing listener both make the tap do nothing.
                if (!TextUtils.isEmpty(text) && InputCarNoView.this.onInputViewListener != null) {
                    InputCarNoView.this.onInputViewListener.onAddText(text);
                }
            }
        });
        return view;
    }

    /**
     * onAddText receives the text of one key per tap.
     */
    public interface OnInputViewListener {
        void onAddText(String text);
    }
}

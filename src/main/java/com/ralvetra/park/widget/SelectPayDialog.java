/*
 * A full-width, content-height popup that lists payment options and reports the one tapped. The
 * constructor inflates the layout, fills payStyleList from the flags, binds it to the list, and
 * wires the close button. show() dims the host Activity's window before showing, and the dismiss
 * listener restores it however the popup closes. A tap passes the PayStyle at that list position
 * to the registered listener. The popup stays open until the listener or the user closes it.
 */
package com.ralvetra.park.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.DrawableRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.ralvetra.park.R;
import com.ralvetra.park.adapter.SelectPayAdapter;

import java.util.ArrayList;
import java.util.List;

public class SelectPayDialog extends PopupWindow implements AdapterView.OnItemClickListener {
    private View contentView;
    private Context context;
    private boolean useWalletPay;
    /**
     * Starts false, so the two-argument and one-argument constructors never offer union pay. Only
     * the three-argument constructor can turn it on.
     */
    private boolean useUnionPay = false;
    private View closeView;
    private ListView listView;
    /**
     * Its order is the adapter's row order, and onItemClick maps a row position straight to an
     * index here.
     */
    private List<PayStyle> payStyleList = new ArrayList<>();
    private OnPayItemSelectedListener onPayItemSelectedListener;

    public SelectPayDialog(Context context, boolean useWalletPay, boolean useUnionPay) {
        super(LayoutInflater.from(context).inflate(R.layout.pop_select_pay, null), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.context = context;
        this.useWalletPay = useWalletPay;
        this.useUnionPay = useUnionPay;
        contentView = getContentView();
        listView = (ListView) contentView.findViewById(R.id.pop_select_pay_list_view);
        closeView = contentView.findViewById(R.id.pop_select_pay_close);
        // A translucent black background with alpha 0xb0, which is 176 of 255. Together with
        // setFocusable(true), it lets the popup take key events such as back.
        setBackgroundDrawable(new ColorDrawable(0xb0000000));
        setFocusable(true);


        // initPay must run before initList, so the adapter is built over the filled list.
        initPay();
        initList();

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Runs on every dismissal: the close button, back, or an outside touch. This undoes the
        // window dimming that show() applies.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                setDim(false);
            }
        });


        setAnimationStyle(R.style.PopupAnimation);
    }

    /**
     * Same steps as the three-argument constructor, with useUnionPay left false. Any change to the
     * setup must be made in both constructors.
     */
    public SelectPayDialog(Context context, boolean useWalletPay) {
        super(LayoutInflater.from(context).inflate(R.layout.pop_select_pay, null), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.context = context;
        this.useWalletPay = useWalletPay;
        contentView = getContentView();
        listView = (ListView) contentView.findViewById(R.id.pop_select_pay_list_view);
        closeView = contentView.findViewById(R.id.pop_select_pay_close);
        setBackgroundDrawable(new ColorDrawable(0xb0000000));
        setFocusable(true);


        initPay();
        initList();

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                setDim(false);
            }
        });


        setAnimationStyle(R.style.PopupAnimation);
    }

    /**
     * Offers wallet, Alipay and WeChat, in that order.
     */
    public SelectPayDialog(Context context) {
        this(context, true);
    }

    /**
     * Dims first, then shows. Calling the inherited showAtLocation directly skips the dimming, but
     * dismissal still resets alpha to 1.
     */
    public void show(View parent, int gravity, int x, int y) {
        setDim(true);
        showAtLocation(parent, gravity, x, y);
    }

    private void initList() {
        SelectPayAdapter adapter = new SelectPayAdapter(context, payStyleList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    /**
     * Builds the options in display order: union pay, then wallet (each only if its flag is set),
     * then Alipay and WeChat, which are always added. The type codes are 3 for union pay, 2 for
     * wallet, 0 for Alipay and 1 for WeChat. For example, with both flags true, positions 0 to 3
     * carry types 3, 2, 0, 1. With both false, position 0 is Alipay.
     */
    private void initPay() {
        if (useUnionPay) {
            PayStyle unionPayStyle = new PayStyle();
            unionPayStyle.setIconId(R.drawable.icon_union_pay);
            unionPayStyle.setTitle("银联");
            unionPayStyle.setType(3);
            unionPayStyle.setDesc("银行卡支付有优惠");
            payStyleList.add(unionPayStyle);
        }
        if (useWalletPay) {
            PayStyle walletPayStyle = new PayStyle();
            walletPayStyle.setIconId(R.drawable.ic_pay_wallet);
            walletPayStyle.setTitle("钱包");
            walletPayStyle.setType(2);
            walletPayStyle.setDesc("极速支付,轻松便捷");
            payStyleList.add(walletPayStyle);
        }

        PayStyle alipayStyle = new PayStyle();
        alipayStyle.setIconId(R.drawable.ic_pay_alipay);
        alipayStyle.setTitle("支付宝");
        alipayStyle.setType(0);
        alipayStyle.setDesc("推荐有支付宝账号的用户使用");
        payStyleList.add(alipayStyle);


        PayStyle wechatStyle = new PayStyle();
        wechatStyle.setIconId(R.drawable.ic_pay_wechat);
        wechatStyle.setTitle("微信");
        wechatStyle.setType(1);
        wechatStyle.setDesc("推荐安装微信用户使用");
        payStyleList.add(wechatStyle);


    }

    /**
     * If context is not an Activity, the cast throws and the empty catch leaves the window
     * untouched. The popup then shows without dimming.
     */
    private void setDim(boolean dim) {
        try {
            Activity activity = (Activity) context;

            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            if (dim) {
                // Sets the opacity of the whole Activity window, where 1 is fully opaque. It is
                // not a dim-behind layer.
                lp.alpha = 0.7f;//0.0-1.0
                activity.getWindow().setAttributes(lp);
            } else {
                lp.alpha = 1f;//0.0-1.0
                activity.getWindow().setAttributes(lp);
            }
        } catch (Exception ex) {

        }


    }

    /**
     * Does not dismiss the popup. With no listener set, a tap does nothing.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (onPayItemSelectedListener != null) {
            onPayItemSelectedListener.onPayTypeSelected(payStyleList.get(position));
        }
    }

    /**
     * Holds one listener at a time. Passing null stops tap notifications.
     */
    public void setOnPayItemSelectedListener(OnPayItemSelectedListener onPayItemSelectedListener) {
        this.onPayItemSelectedListener = onPayItemSelectedListener;
    }

    public interface OnPayItemSelectedListener {
        public void onPayTypeSelected(PayStyle payStyle);
    }

    /**
     * The data behind each row; type is the code that initPay assigns.
     */
    public static class PayStyle {
        /**
         * 标题
         */
        private String title;
        /**
         * 描述
         */
        private String desc;
        /**
         * 图标id
         */
        @DrawableRes
        private int iconId;
        /**
         * 图标地址
         */
        private String imgurl;
        /**
         * 支付方式
         */
        private int type;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public int getIconId() {
            return iconId;
        }

        public void setIconId(@DrawableRes int iconId) {
            this.iconId = iconId;
        }

        public String getImgurl() {
            return imgurl;
        }

        public void setImgurl(String imgurl) {
            this.imgurl = imgurl;
        }

        @Override
        public String toString() {
            return "PayStyle{" +
                    "type=" + type +
                    ", title='" + title + '\'' +
                    ", desc='" + desc + '\'' +
                    ", iconId=" + iconId +
                    ", imgurl='" + imgurl + '\'' +
                    '}';
        }
    }


}

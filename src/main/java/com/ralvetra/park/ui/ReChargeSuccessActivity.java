/*
 * Shows a success page after a payment, with behaviour chosen by the integer type passed in the
 * intent. Type 0 shows a tip to leave within a set number of minutes, asks the server for the free
 * leave time of the static carNum and waits for the exit button. Every other type hides that
 * button and leaves on its own after two seconds. Leaving by timer, button or back key goes
 * through goMain, which picks the target screen from the same type.
 */
package com.ralvetra.park.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralvetra.park.R;
import com.ralvetra.park.common.StringUtil;
import com.ralvetra.park.net.HttpRestClient;
import com.ralvetra.park.net.NetApi;
import com.ralvetra.park.net.StringHttpResponseHandler;

import java.util.HashMap;

import org.json.JSONObject;

public class ReChargeSuccessActivity extends BaseActivity {

    /**
     * 启动支付成功页面
     */
    public static void startPaySuccessPage(Context context, String desc, int type) {
        Intent intent = new Intent(context, ReChargeSuccessActivity.class);
        intent.putExtra("desc", desc);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @BindView(R.id.des_tip)
    TextView tipTextView;
    @BindView(R.id.desc)
    TextView descTextView;
    @BindView(R.id.exit)
    TextView exitBtn;

    String desc;
    int type;
    /**
     * Shared static car number that requireTime reads; while it is null or empty, no free-time
     * request is made.
     */
    public static String carNum = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_re_charge_success);
        butterknife.ButterKnife.bind(this);
        desc = getIntent().getStringExtra("desc");
        descTextView.setText(desc);
        // Concatenating with "" turns a null extra into the text "null" rather than passing null.
        setActivityTitle("" + desc);
        type = getIntent().getIntExtra("type", 0);
        if (type == 0) {
            // Clearing first keeps the three coloured pieces from stacking onto old text.
            tipTextView.setText("");
            tipTextView.append(StringUtil.getColorfulString("请您于", Color.parseColor("#666666")));
            // The fixed 15 minutes is a default that requireTime replaces when the server returns
            // a free time.
            tipTextView.append(StringUtil.getColorfulString("15分钟", Color.parseColor("#717171")));
            tipTextView.append(StringUtil.getColorfulString("内离场，超出后将重新计费", Color.parseColor("#666666")));
            requireTime();
            exitBtn.setVisibility(View.VISIBLE);
        } else {
            exitBtn.setVisibility(View.GONE);
            // Types other than 0 navigate away automatically after 2000 ms.
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    goMain();
                }
            }, 2000);
        }
        // Type 4 also takes the auto-leave branch above but replaces the description with a
        // reservation notice.
        if(type == 4){
            descTextView.setText("请您于预定时间内进入停车场\n超出预定后，不予留位");

        }
    }

    /**
     * 查询免费时长
     */
    private void requireTime() {
        if (StringUtil.isEmpty(carNum)) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("carNum", carNum);
        HttpRestClient.post(NetApi.FIND_CAR_OARK_FREE_TIME, params, new StringHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject result) throws Exception {
                JSONObject body = result.optJSONObject("body");
                String freeTime = body.optString("freeTime");
                // An empty freeTime leaves the default tip untouched.
                if (!StringUtil.isEmpty(freeTime)) {
                    tipTextView.setText("");
                    tipTextView.append(StringUtil.getColorfulString("请您于", Color.parseColor("#666666")));
                    tipTextView.append(StringUtil.getColorfulString(freeTime + "分钟", Color.parseColor("#717171")));
                    tipTextView.append(StringUtil.getColorfulString("内离场，超出后将重新计费", Color.parseColor("#666666")));
                }
            }

            // Failures are ignored, which leaves the default 15-minute tip in place.
            @Override
            public void onFailure(int statusCode, String errorMsg) {

            }
        });
    }

    @OnClick(R.id.exit)
    public void exit(View view) {
        // The exit button reuses the back-key path, so both leave the same way.
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Back does not call super, so this activity is not finished here; the user leaves by the
        // screen that goMain starts.
        goMain();
    }

    private void goMain() {
        // Removing pending callbacks stops the delayed goMain from firing again after the user has
        // already left by hand.
        getHandler().removeCallbacksAndMessages(null);
        // Types 0 and 4 go to MainActivity, 1 to ParkCardListActivity and 2 to MyWalletActivity;
        // CLEAR_TOP removes this page when the target already sits below it in the task. Any other
        // type starts nothing.
        if (type == 0) {
            Intent intent = new Intent(getActivity(), MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else if (type == 1) {
            Intent intent = new Intent(getActivity(), ParkCardListActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else if (type == 2) {
            Intent intent = new Intent(getActivity(), MyWalletActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        if(type == 4){
            Intent intent = new Intent(getActivity(), MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }
}

/*
 * Screen for entering a licence plate and adding it as a car. A popup keypad reports each edit
 * through onTextChanged or onAction, which store the whole text in carNumText. Both then call
 * checkCarMumView to spread the text over seven character boxes and enable submit once seven
 * characters exist. The popup opens on its own 500 ms after creation through a simulated tap on
 * the input area. Submit sends carNum in a GET to NetApi.ADD_CAR_NUM and, on success, returns
 * RESULT_OK and finishes.
 */
package com.ralvetra.park.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralvetra.park.R;
import com.ralvetra.park.common.ToastUtil;
import com.ralvetra.park.net.HttpRestClient;
import com.ralvetra.park.net.NetApi;
import com.ralvetra.park.net.StringHttpResponseHandler;
import com.ralvetra.park.task.MomoMainThreadExecutor;
import com.ralvetra.park.widget.InputCarNumPopWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class AddCarActivity extends BaseActivity implements InputCarNumPopWindow.OnPopWindowListener{
    @BindView(R.id.act_add_car_input_layout)
    View inputLayout;
    @BindView(R.id.view_car_num_0)
    TextView carNum1View;
    @BindView(R.id.view_car_num_1)
    TextView carNum2View;
    @BindView(R.id.view_car_num_2)
    TextView carNum3View;
    @BindView(R.id.view_car_num_3)
    TextView carNum4View;
    @BindView(R.id.view_car_num_4)
    TextView carNum5View;
    @BindView(R.id.view_car_num_5)
    TextView carNum6View;
    @BindView(R.id.view_car_num_6)
    TextView carNum7View;
    @BindView(R.id.act_add_car_submit)
    View submitView;


    InputCarNumPopWindow inputCarNumPopWindow;
    /**
     * Filled in onCreate in box order 0 to 6, so index i shows character i.
     */
    private List<TextView> carNumViews = new ArrayList<>();
    private String         carNumText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_car);
        setActivityTitle("添加车辆");
        addBackButton();

        ButterKnife.bind(this);
        // Must be set before checkCarMumView, which calls length() on it.
        carNumText = "";
        carNumViews.add(carNum1View);
        carNumViews.add(carNum2View);
        carNumViews.add(carNum3View);
        carNumViews.add(carNum4View);
        carNumViews.add(carNum5View);
        carNumViews.add(carNum6View);
        carNumViews.add(carNum7View);
        checkCarMumView();

        // Posted under hashCode() so that BaseActivity.onDestroy cancels it if the screen closes
        // within the 500 ms.
        MomoMainThreadExecutor.postDelayed(hashCode(),new Runnable() {
            @Override
            public void run() {
                inputLayout.performClick();
            }
        },500);
    }

    /**
     * Toggles the popup. A tap while it is showing dismisses and drops it; otherwise a new popup
     * is built and seeded with carNumText, so earlier input is kept.
     */
    public void onInputLayoutClick(View v) {
        if (inputCarNumPopWindow != null && inputCarNumPopWindow.isShowing()) {
            inputCarNumPopWindow.dismiss();
            inputCarNumPopWindow = null;
            return;
        }
        inputCarNumPopWindow = new InputCarNumPopWindow(this, carNumText);
        inputCarNumPopWindow.setOnInputNoWindowListener(this);
        inputCarNumPopWindow.showPop(findViewById(R.id.activity_add_car), 0, 0);
    }

    @Override
    public void onBackPressed() {
        // Back closes an open popup first and leaves the screen only when none is showing.
        if (inputCarNumPopWindow != null && inputCarNumPopWindow.isShowing()) {
            inputCarNumPopWindow.dismiss();
            inputCarNumPopWindow = null;
            return;
        }
        super.onBackPressed();
    }
    /**
     * 车牌号码变化
     */
    @Override
    public void onTextChanged(String s) {
        carNumText = s;
        checkCarMumView();
    }
    @Override
    public void onAction(int action, String s) {
        carNumText = s;
        checkCarMumView();
    }
    @Override
    public void onVisibleChanged(InputCarNumPopWindow v, boolean isShow) {

    }
    /**
     * Example: the text "ABC1234" fills all seven boxes and enables submit, while "ABC12" fills
     * boxes 0 to 4, blanks boxes 5 and 6 and disables submit. Characters past the seventh are not
     * shown, but they still enable submit and are sent.
     */
    private void checkCarMumView() {
        synchronized (this) {
            for (int i = 0; i < 7; i++) {
                TextView v = carNumViews.get(i);
                if (carNumText.length() > i) {
                    v.setText(carNumText.charAt(i) + "");
                } else {
                    v.setText("");
                }
            }

            if (carNumText.length() >= 7) {
                //可提交了
                submitView.setEnabled(true);
            } else {
                submitView.setEnabled(false);
            }
        }

    }

    public void onSubmitAction(View view){
        ToastUtil.showToast(carNumText+"");
        showProgressDialog();
        HashMap<String,String> params = new HashMap<>();
        params.put("carNum",carNumText);
        HttpRestClient.get(NetApi.ADD_CAR_NUM, params, new StringHttpResponseHandler() {
            @Override
            public void onFailure(int code, String message) {
                ToastUtil.showToast("添加失败 "+message);
            }

            @Override
            public void onSuccess(int code, JSONObject json) throws Exception {
               ToastUtil.showToast("添加成功");
               // RESULT_OK tells the calling screen that a car was added.
               setResult(RESULT_OK);
               finish();
            }
            @Override
            public void onFinish() {
                super.onFinish();
                // Closes the progress dialog that was opened before the request.
                closeProgressDialog();
            }
        });

    }
}

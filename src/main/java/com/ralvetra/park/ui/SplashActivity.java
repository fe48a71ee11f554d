/*
 * Splash screen that shows an advertising image and then opens MainActivity. On start it reads the
 * image path cached by the previous launch; if there is one, it shows the image and starts a
 * one-second countdown on the skip label. It also asks the server for the current image path,
 * saves it for the next launch and shows it when it differs. A two-second delayed start, the skip
 * label and the four menu views all open MainActivity through the same callback. That callback
 * first clears every runnable pending on getHandler(), which is where the countdown ticks are
 * posted.
 */
package com.ralvetra.park.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralvetra.park.MyApplication;
import com.ralvetra.park.R;
import com.ralvetra.park.common.StringUtil;
import com.ralvetra.park.net.HttpRestClient;
import com.ralvetra.park.net.NetApi;
import com.ralvetra.park.net.NetImageManager;
import com.ralvetra.park.net.StringHttpResponseHandler;
import com.sj.mymodule.BaseModuleUtil;

import java.util.HashMap;

import org.json.JSONObject;

public class SplashActivity extends BaseActivity {

    @BindView(R.id.ad_img)
    ImageView adImageView;
    @BindView(R.id.skip_view)
    TextView skipView;

    /**
     * Seconds left, shown on the skip label. It starts at 5 and is decremented once per
     * CoundownRunnable tick.
     */
    int count = 5;
    /**
     * Image path cached by the previous launch. The server result is compared with it so an image
     * already on screen is not loaded again.
     */
    private String adImagePath;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        ButterKnife.bind(this);
        adImagePath = MyApplication.getInstance().getProperty("SplashAddImage");
        if (!StringUtil.isEmpty(adImagePath)) {
            showAddImage(adImagePath);
            // The first tick runs after one second. Traced: ticks at 1, 2, 3 and 4 seconds show 4,
            // 3, 2 and 1; at 5 seconds count reaches 0 and MainActivity opens, unless a start
            // callback has already cleared the handler.
            getHandler().postDelayed(new CoundownRunnable(), 1000);
        }
        // Sent whether or not a cached image exists, so the stored path is refreshed for the next
        // launch.
        requireAdInfo();
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                BaseModuleUtil.startActivity(SplashActivity.this, new BaseModuleUtil.ImpStartLister() {
                    @Override
                    public void start() {
                        // Removes all pending messages and runnables from this handler, so a
                        // countdown tick cannot later open MainActivity a second time.
                        getHandler().removeCallbacksAndMessages(null);
                        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                    }
                });
            }
        }, 2000);
    }

    /**
     * Makes the skip label visible with the current count, then loads the image with no
     * placeholder.
     */
    private void showAddImage(String addImagePath) {
        skipView.setVisibility(View.VISIBLE);
        skipView.setText("跳过 " + count);
        NetImageManager.displayImage(addImagePath, adImageView, NetImageManager.options_no_place_holder);
    }

    private void requireAdInfo() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("locationUrl", "1");
        params.put("picSize", "3");
        HttpRestClient.post(NetApi.AD_INFO, params, new StringHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, JSONObject json) throws Exception {
                JSONObject body = json.optJSONObject("body");
                String path = body.optString("picPath");

                // Stored before any check, so whatever path arrives, an empty one included, is
                // what onCreate reads back on the next launch.
                MyApplication.getInstance().saveProperty("SplashAddImage", path);
                // The response may arrive after the activity has finished, hence the isFinishing
                // guard. This branch posts no CoundownRunnable, so when nothing was cached the
                // label shows the starting count without ticking.
                if (!isFinishing() && !StringUtil.isEmpty(path) && !TextUtils.equals(path, adImagePath)) {
                    showAddImage(path);
                }
            }

            @Override
            public void onFailure(int statusCode, String errorMsg) {
            }
        });
    }

    /**
     * Each tick posts a fresh instance for the next second, which keeps the countdown going until
     * count reaches 0.
     */
    class CoundownRunnable implements Runnable {

        @Override
        public void run() {
            count--;

            if (count <= 0) { //倒计时结束
                Intent home = new Intent(SplashActivity.this, MainActivity.class);
                startActivity(home);
                finish();
                return;
            }
            skipView.setText("跳过 " + count);
            getHandler().postDelayed(new CoundownRunnable(), 1000);
        }
    }

    /**
     * The clicked view is final so the callback can read it. Its id is passed to MainActivity as
     * the "index" extra.
     */
    @OnClick({R.id.act_menu_0, R.id.act_menu_1, R.id.act_menu_2, R.id.act_menu_3})
    public void onItemClick(final View view) {
        BaseModuleUtil.startActivity(this, new BaseModuleUtil.ImpStartLister() {
            @Override
            public void start() {
                getHandler().removeCallbacksAndMessages(null);
                Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                intent.putExtra("index", view.getId());
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * Same start path as the delayed start, with no extra added to the intent.
     */
    @OnClick(R.id.skip_view)
    public void skipAction(View view) {
        BaseModuleUtil.startActivity(this, new BaseModuleUtil.ImpStartLister() {
            @Override
            public void start() {
                getHandler().removeCallbacksAndMessages(null);
                Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }
}

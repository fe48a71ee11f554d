/*
 * Main map screen that shows a map view, a right-side user drawer, layer checkboxes and shortcut
 * buttons. onCreate binds the views and sets up the map through the shared AMapManager. It then
 * restores the saved layer choices without starting a search, acts on an optional "index" launch
 * extra and fetches advertisement content. Broadcasts about map clicks, marker clicks and new
 * locations show or hide the park detail panel and update the title. Login-gated shortcuts open
 * LoginActivity for a result. A successful login with no stored car number leads to a prompt to
 * bind one. Back must be pressed twice within three seconds to exit.
 */
package com.ralvetra.park.ui;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;
import android.support.annotation.NonNull;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.ralvetra.park.MarkerObj;
import com.ralvetra.park.MyApplication;
import com.ralvetra.park.R;
import com.ralvetra.park.bean.UserBean;
import com.ralvetra.park.common.BroadCastAction;
import com.ralvetra.park.common.ConfigHelper;
import com.ralvetra.park.common.StringUtil;
import com.ralvetra.park.common.ToastUtil;
import com.ralvetra.park.map.AMapManager;
import com.ralvetra.park.map.PositionEntity;
import com.ralvetra.park.net.HttpRestClient;
import com.ralvetra.park.net.NetApi;
import com.ralvetra.park.net.StringHttpResponseHandler;
import com.ralvetra.park.task.MomoMainThreadExecutor;
import com.ralvetra.park.widget.ConfirmDialog;
import com.ralvetra.park.widget.MainListCheckBoxItem;
import com.ralvetra.park.widget.MainParkDetailView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class MainActivity extends MapBaseActivity implements CompoundButton.OnCheckedChangeListener {

    /**
     * Map view; the MapView lifecycle needs its onCreate with the saved state, which onCreate
     * calls before the map is handed to AMapManager.
     */
    @BindView(R.id.map_view)
    MapView mapView;
    @BindView(R.id.main_park_detail)
    MainParkDetailView mainParkDetailView;
    @BindView(R.id.act_main_to_repay_layput)
    View goRepayLayout;
    @BindView(R.id.drawer_layout)
    DrawerLayout drawer;
    @BindView(R.id.check_box_map_traffic)
    CheckBox trafficCheckBox;
    @BindView(R.id.check_box_map_cdz)
    CheckBox cdzCheckBox;
    @BindView(R.id.check_box_map_road)
    CheckBox roadCheckBox;
    @BindView(R.id.check_box_map_ck)
    CheckBox ckCheckBox;
    @BindView(R.id.main_menu_phone)
    TextView mainMenuPhone; //登录上来以后填数据
    @BindView(R.id.main_menu_carNum)
    TextView mainMenuCarNum; //登录上来以后填数据
    @BindView(R.id.main_menu_auto_Pay)
    MainListCheckBoxItem autoPayItem;

    /**
     * Read-only views of the three layer checkboxes, letting callers holding this activity see
     * which layers are selected.
     */
    public boolean isCKSelected() {
        return ckCheckBox.isChecked();
    }
    public boolean isRoadSelected() {
        return roadCheckBox.isChecked();
    }
    public boolean isCdzSelected() {
        return cdzCheckBox.isChecked();
    }

    /**
     * Request code shared by every login launch here; onActivityResult uses it to decide whether
     * to prompt for binding a car.
     */
    public static final int REQUEST_CODE_LOGIN = 1;

    /**
     * Set by initIntent when the screen was opened with a menu index; onRestart consumes it to
     * relocate once when the user comes back.
     */
    private boolean needReLocate = false;

    AMapManager aMapHelper;
    /**
     * True for three seconds after the first back press; a second press inside that window exits.
     */
    private boolean backOnced = false; //双击退出

    @Override
    protected void onCreate(Bundle savedInstanceStace) {
        // The order matters: mapView.onCreate must run before initMapView takes its map, and
        // initViews must register the checkbox listeners before initData. Otherwise the "1" tag
        // that initData sets would never be cleared and would swallow the user's first toggle.
        super.onCreate(savedInstanceStace);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        setActivityTitle("城市");
        mapView.onCreate(savedInstanceStace);
        initViews();
        initMapView();
        initData();

        initIntent();
        requireAdInfo();
    }

    private void requireAdInfo() {
        // Requests advertisement content with the parameter locationUrl set to "2", and stores the
        // body's "content" string under "wallet_ad_content".
        HashMap<String, String> map = new HashMap<>();
        map.put("locationUrl", "2");
        HttpRestClient.post(NetApi.AD_INFO, map, new StringHttpResponseHandler() {
            @Override
            public void onSuccess(int code, JSONObject jsonObject) throws Exception {
                try {
                    // If "body" is missing, optJSONObject returns null and the chained call
                    // throws. The catch then stores an empty string, so an older value is
                    // replaced. A network failure leaves the stored value unchanged.
                    String url = jsonObject.optJSONObject("body").optString("content");
                    MyApplication.getInstance().saveProperty("wallet_ad_content", url);
                } catch (Exception e) {
                    MyApplication.getInstance().saveProperty("wallet_ad_content", "");
                }
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The flag is cleared before relocating, so only the first restart after an index launch
        // relocates. A null view is passed because there is no button press to animate.
        if (needReLocate) {
            needReLocate = false;
            requestLoactionAction(null);
        }
    }

    int index = -1;
    private void initIntent() {
        // The default of -1 matches no menu id, so a plain launch falls through to default and
        // does nothing. Each case mirrors onItemClick but also sets needReLocate.
        index = getIntent().getIntExtra("index", -1);
        switch (index) {
            case R.id.act_menu_0:
                if (MyApplication.getInstance().isLogin()) {
                    Intent intent = new Intent(getActivity(), PaySelectCarActivity.class);
                    getActivity().startActivity(intent);
                } else {
                    ToastUtil.showToast("请先登录");
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivityForResult(intent, REQUEST_CODE_LOGIN);
                }
                needReLocate = true;
                break;
            case R.id.act_menu_1:
                if (MyApplication.getInstance().isLogin()) {
                    Intent intent = new Intent(this, ParkCardListActivity.class);
                    getActivity().startActivity(intent);
                } else {
                    ToastUtil.showToast("请先登录");
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivityForResult(intent, REQUEST_CODE_LOGIN);
                }
                needReLocate = true;
                break;
            case R.id.act_menu_2:
                if (MyApplication.getInstance().isLogin()) {
                    Intent intent = new Intent(this, MyTicketActivity.class);
                    getActivity().startActivity(intent);
                } else {
                    ToastUtil.showToast("请先登录");
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivityForResult(intent, REQUEST_CODE_LOGIN);
                }
                needReLocate = true;
                break;
            case R.id.act_menu_3: {
                Intent intent = new Intent(getActivity(), WebContainerActivity.class);
                intent.putExtra("title", "违章查询");
                intent.putExtra("url", "http://m.12123.com/");
                startActivity(intent);
                needReLocate = true;
                break;
            }
            default:
                break;
        }

    }

    private void initViews() {
        trafficCheckBox.setOnCheckedChangeListener(this);
        cdzCheckBox.setOnCheckedChangeListener(this);
        roadCheckBox.setOnCheckedChangeListener(this);
        ckCheckBox.setOnCheckedChangeListener(this);
        // onClick only forwards to the base class, so any effect of tapping the repay layout
        // depends on BaseActivity.
        goRepayLayout.setOnClickListener(this);
        //user menu
        getToolbarHelper().addRightMenu(R.id.memu_main_user, "设置", 0, new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (drawer.isDrawerOpen(Gravity.END)) {
                    drawer.closeDrawer(Gravity.END);
                } else {
                    if (MyApplication.getInstance().isLogin()) {
                        drawer.openDrawer(Gravity.END);
                        fillMenuData();
                    } else {
                        ToastUtil.showToast("请先登录");
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        startActivityForResult(intent, REQUEST_CODE_LOGIN);
                    }
                }
                return true;
            }
        });

        autoPayItem.setOnCheckBoxChangedListener(new MainListCheckBoxItem.OnCheckBoxChangedListener() {
            @Override
            public void onCHeckBoxCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            }
        });
    }

    //填充菜单栏数据
    private void fillMenuData() {
        // Returns without touching the views when no login info exists. Concatenating with ""
        // turns a null phone into the text "null", not a crash.
        UserBean info = MyApplication.getInstance().getLoginInfo();
        if (info == null) {
            return;
        }
        mainMenuPhone.setText("" + info.getPhone());
        // The car number is read from ConfigHelper, where LoginActivity stores it after a login,
        // not from the UserBean.
        String carNum = ConfigHelper.readUserCarNum();
        if (StringUtil.isEmpty(carNum)) {
            mainMenuCarNum.setText("未绑定车牌");
        } else {
            mainMenuCarNum.setText(carNum);
        }
    }

    @OnClick(R.id.btn_shanghu)
    public void onShanghuClick(View view) {

        try {
            // getLaunchIntentForPackage returns null when the package is not installed.
            // startActivity then throws, and the catch opens OpenShanghuActivity instead.
            Intent launchIntent = getPackageManager().getLaunchIntentForPackage("so.shanku.oceanmall");
            startActivity(launchIntent);
        } catch (Exception e) {
            //未安装闪库
            startActivity(new Intent(this, OpenShanghuActivity.class));
        }

    }

    @OnClick(R.id.btn_guanjia)
    public void onGuanjiaClick(View view) {
        if (MyApplication.getInstance().isLogin()) {
            // The token and phone are appended as query parameters to the web page's URL, so this
            // is only built when both login checks pass. A null UserBean ends the click silently.
            String token = MyApplication.getInstance().getToken();
            UserBean loginInfo = MyApplication.getInstance().getLoginInfo();
            if (loginInfo == null) {
                return;
            }
            String url = "http://api.parking.example/sea-hoursewife-api/index.html?token=" + token + "&phone=" + loginInfo.getPhone();
            Intent intent = new Intent(this, WebFunctActivity.class);
            intent.putExtra("url", url);
            startActivity(intent);

        } else {
            ToastUtil.showToast("请先登录");
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            startActivityForResult(intent, REQUEST_CODE_LOGIN);
        }
    }


    private void initMapView() {
        // AMapManager is a shared instance; setAMap ties it to this screen's map so the later
        // calls to requestLocation, searchAction and moveCenterTo act on it.
        aMapHelper = AMapManager.getInstance();
        aMapHelper.setAMap(mapView.getMap(), this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @NonNull
    @Override
    protected MapView getMapView() {
        return mapView;
    }

    /**
     * 手动定位
     */
    @OnClick(R.id.main_request_location)
    public void requestLoactionAction(View view) {

        // Shrinks the button to 0.8 and back over 300 ms on both axes, then asks AMapManager for a
        // fresh location.
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(view, "scaleX", 1f, 0.8f, 1f);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(view, "scaleY", 1f, 0.8f, 1f);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animator1, animator2);
        set.setDuration(300);
        set.start();

        aMapHelper.requestLocation();
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int id = buttonView.getId();
        //标记为"1"表示由代码修改状态, 此时只清除标记, 不触发地图动作
        boolean isSetByCode = "1".equals(String.valueOf(buttonView.getTag()));
        if (isSetByCode) {
            // The tag is reset to "0" so the next change counts as the user's, because
            // changeCheckBoxStatusWithoutAction tags the box just before it changes it.
            buttonView.setTag("0");
        } else {
            if (id == R.id.check_box_map_traffic) {
                // Traffic is applied directly to the map and is not persisted. The other three
                // boxes save their choice in MyApplication and then rerun the search, so the
                // markers match the new filter.
                aMapHelper.setTrafficEnabled(isChecked);
            } else if (id == R.id.check_box_map_ck) {
                MyApplication.getInstance().setMapChangkuSeleted(isChecked);
                AMapManager.getInstance().searchAction();
            } else if (id == R.id.check_box_map_road) {
                MyApplication.getInstance().setMapRoadSeleted(isChecked);
                AMapManager.getInstance().searchAction();
            } else if (id ==  R.id.check_box_map_cdz) {
                MyApplication.getInstance().setMapChargeSeleted(isChecked);
                AMapManager.getInstance().searchAction();
            }
        }
    }

    private void changeCheckBoxStatusWithoutAction(CheckBox box, boolean status) {
        // setChecked with an unchanged value does not call the listener, so tagging in that case
        // would leave "1" behind and swallow the next real toggle. Example: the box is unchecked
        // and the status is true, so the tag becomes "1" and setChecked calls onCheckedChanged,
        // which resets the tag to "0" without searching.
        if (box.isChecked() == status) {
            return;
        }
        box.setTag("1");
        box.setChecked(status);
    }

    public void onUserItemClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.id_my_wallet:
                startActivity(new Intent(MainActivity.this, MyWalletActivity.class));
                break;
            case R.id.id_my_order:
                startActivity(new Intent(MainActivity.this, OrderListActivity.class));
                break;
            case R.id.id_my_car_manage:
                startActivity(new Intent(MainActivity.this, CarManagerActivity.class));
                break;
            case R.id.id_my_score:
                startActivity(new Intent(MainActivity.this, MyScoreActivity.class));
                break;
            case R.id.id_my_park_card:
                startActivity(new Intent(MainActivity.this, ParkCardListActivity.class));
                break;
            case R.id.id_my_setting:
                startActivity(new Intent(MainActivity.this, SettingActivity.class));
                // The drawer is closed 500 ms later, keyed by this activity's hashCode, so it
                // closes after the new screen has started rather than visibly first.
                MomoMainThreadExecutor.postDelayed(hashCode(), new Runnable() {
                    @Override
                    public void run() {
                        closeMenu();
                    }
                }, 500);
                break;
            case R.id.id_my_ticket:
                startActivity(new Intent(MainActivity.this, MyTicketActivity.class));
                break;
            case R.id.id_my_share:
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, "推荐给你一个APP, 快来下载体验吧 http://fir.im/YOUR_APP_ID");
                // createChooser is wrapped in try so that a failed start shows a toast instead of
                // crashing; the drawer is still closed afterwards.
                try {
                    startActivity(Intent.createChooser(intent, "分享到..."));
                } catch (Exception e) {
                    ToastUtil.showToast("分享失败!");
                }
                MomoMainThreadExecutor.postDelayed(hashCode(), new Runnable() {
                    @Override
                    public void run() {
                        closeMenu();
                    }
                }, 500);
                break;
            case R.id.id_book_park:
                startActivity(new Intent(MainActivity.this, ParkBookActivity.class));
                break;
        }
    }

    private void closeMenu() {
        drawer.closeDrawer(Gravity.END);
    }

    @Override
    protected List<String> getBroadCastActions() {
        // The three actions that onReceiveBroadCast handles below.
        List<String> actions = new ArrayList<>();
        actions.add(BroadCastAction.BROADCAST_ACTION_ON_MAP_CLICK);
        actions.add(BroadCastAction.BROADCAST_ACTION_ON_MARKER_CLICK);
        actions.add(BroadCastAction.BROADCAST_ACTION_ON_OBTAIN_LOCATION);
        return actions;
    }

    @Override
    protected void onReceiveBroadCast(Intent intent) {
        super.onReceiveBroadCast(intent);
        String action = intent.getAction();
        if (BroadCastAction.BROADCAST_ACTION_ON_MARKER_CLICK.equals(action)) {
            MarkerObj markerObj = (MarkerObj) intent.getSerializableExtra("marker");
            // A null marker or one of type "2" hides the detail panel; any other marker is shown
            // in it.
            if (markerObj == null || "2".equals(markerObj.getType())) {  //无效类型的Marker
                mainParkDetailView.hide();
            } else {
                mainParkDetailView.show(markerObj);
            }
        } else if (BroadCastAction.BROADCAST_ACTION_ON_MAP_CLICK.equals(action)) { //地图点击
            mainParkDetailView.hide();
        } else if (BroadCastAction.BROADCAST_ACTION_ON_OBTAIN_LOCATION.equals(action)) { //获取到详细位置信息
            PositionEntity positionEntity = (PositionEntity) intent.getSerializableExtra("location");
            // Only the city is used for the title; concatenating with "" turns a null city into
            // the text "null".
            String locationDesc = positionEntity.city;
            setActivityTitle("" + locationDesc);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @OnClick({R.id.act_menu_0, R.id.act_menu_1, R.id.act_menu_2, R.id.act_menu_3})
    public void onItemClick(View view) {
        // Same login-gated routing as initIntent, except that needReLocate is left alone because
        // the user stays on this screen.
        switch (view.getId()) {
            case R.id.act_menu_0:
                if (MyApplication.getInstance().isLogin()) {
                    Intent intent = new Intent(getActivity(), PaySelectCarActivity.class);
                    getActivity().startActivity(intent);
                } else {
                    ToastUtil.showToast("请先登录");
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivityForResult(intent, REQUEST_CODE_LOGIN);
                }
                break;
            case R.id.act_menu_1:
                if (MyApplication.getInstance().isLogin()) {
                    Intent intent = new Intent(this, ParkCardListActivity.class);
                    getActivity().startActivity(intent);
                } else {
                    ToastUtil.showToast("请先登录");
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivityForResult(intent, REQUEST_CODE_LOGIN);
                }
                break;
            case R.id.act_menu_2:
                if (MyApplication.getInstance().isLogin()) {
                    Intent intent = new Intent(this, MyTicketActivity.class);
                    getActivity().startActivity(intent);
                } else {
                    ToastUtil.showToast("请先登录");
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivityForResult(intent, REQUEST_CODE_LOGIN);
                }
                break;
            case R.id.act_menu_3: {
                Intent intent = new Intent(getActivity(), WebContainerActivity.class);
                intent.putExtra("title", "违章查询");
                intent.putExtra("url", "http://m.12123.com/");
                startActivity(intent);
                break;
            }
        }
    }

    private void initData() {
        // Restores the persisted layer choices through the tagged setter, so opening the screen
        // does not start three searches. Traffic is not restored.
        changeCheckBoxStatusWithoutAction(ckCheckBox, MyApplication.getInstance().isMapChangkuSeleted());
        changeCheckBoxStatusWithoutAction(roadCheckBox, MyApplication.getInstance().isMapRoadSeleted());
        changeCheckBoxStatusWithoutAction(cdzCheckBox, MyApplication.getInstance().isMapChargeSeleted());
    }

    public void searchAction(View view) {
        // The detail panel is hidden because the search result recentres the map, and the panel
        // would no longer match it.
        startActivityForResult(new Intent(this, SearchParkActivity.class), REQUEST_CODE_SEARCH);
        if (mainParkDetailView != null) {
            mainParkDetailView.hide();
        }

    }

    /**
     * Request code for SearchParkActivity; it must differ from REQUEST_CODE_LOGIN so
     * onActivityResult can tell the two apart.
     */
    private static final int REQUEST_CODE_SEARCH = 11;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_SEARCH) {
            if (resultCode == RESULT_OK) {
                // A successful search returns a LatLonPoint in "point"; it is converted to a
                // LatLng and the map is centred on it at zoom 18.
                LatLonPoint latlng = (LatLonPoint) data.getParcelableExtra("point");
                LatLng target = new LatLng(latlng.getLatitude(), latlng.getLongitude());
                AMapManager.getInstance().moveCenterTo(target, 18);
            }
        } else if (requestCode == REQUEST_CODE_LOGIN && resultCode == RESULT_OK) {
            // After a successful login with no stored car number, the bind prompt is posted 500 ms
            // later rather than shown at once.
            String carNum = ConfigHelper.readUserCarNum();
            if (StringUtil.isEmpty(carNum)) {
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showGotoBindCar();
                    }
                }, 500);
            }
        }
    }

    private void showGotoBindCar() {
        ConfirmDialog.Builder builder = new ConfirmDialog.Builder(this);
        builder.setMessage("为避免影响您的停车缴费，请绑定车牌!");
        // "Go bind" opens CarManagerActivity; "skip" runs no action of its own.
        builder.setPositiveButton("去绑定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), CarManagerActivity.class);
                startActivity(intent);
            }
        });
        builder.setNegativeButton("跳过", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        ConfirmDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    public void onBackPressed() {
        // Example: a press at 0 s shows the toast; a second press at 2 s exits, but one at 4 s
        // comes after the reset and shows the toast again. On exit, the activity finishes and the
        // process is killed after a 200 ms delay.
        if (backOnced) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    MainActivity.this.finish();
                    Process.killProcess(Process.myPid());
                }
            }, 200);
        } else {
            Toast.makeText(this, "再一次退出程序", Toast.LENGTH_SHORT).show();
            backOnced = true;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    backOnced = false;
                }
            }, 3000);
        }
    }
}

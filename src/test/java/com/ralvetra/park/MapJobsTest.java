/*
 * Runs the main screen's map actions through MainActivity and reads their effects from the AMap
 * held by AMapManager: its camera, its traffic flag and its on-screen markers, each carrying a
 * MarkerObj with an id, a name and a type. openMain builds the activity and waits for the first
 * markers. showCard taps a marker and waits until the park card shows that marker's name. click
 * taps a view and then drains the main looper. The location is set per test through the park.lat
 * and park.lng system properties, which tearDown clears.
 */
package com.ralvetra.park;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.model.AMapNaviPath;
import com.ralvetra.park.map.AMapManager;
import com.ralvetra.park.map.MarkerManager;
import com.ralvetra.park.ui.LoginActivity;
import com.ralvetra.park.ui.MainActivity;
import com.ralvetra.park.ui.NaviActivity;
import com.ralvetra.park.ui.PaySelectCarActivity;
import com.ralvetra.park.ui.SearchParkActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The main screen's map jobs (locate, layer switches, park card, navigation, pay, place search),
 * run through MainActivity with the AMap stand-ins over stubs/amap-data.json.
 */
@RunWith(RobolectricTestRunner.class)
public class MapJobsTest {

    /**
     * The MainActivity under test. openMain replaces it, while map() reads the map through
     * AMapManager instead of through this field.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        TestBackend.restart();
        // The MarkerManager instance is shared between tests, so a marker selected in an earlier
        // test is dropped first.
        MarkerManager.getInstance().currentMarker = null;
    }

    @After
    public void tearDown() {
        // Clearing these puts later tests back on the default location, the one the navigation
        // test expects as its route start.
        System.clearProperty("park.lat");
        System.clearProperty("park.lng");
    }

    @Test
    public void locateButtonShowsTheCityAsTitle() {
        openMain();
        assertEquals("上海市", title(main));
        // the device moves to Hangzhou; the user taps the locate button
        System.setProperty("park.lat", "30.2590");
        System.setProperty("park.lng", "120.1480");
        click(main.findViewById(R.id.main_request_location));
        TestBackend.waitFor(() -> "杭州市".equals(title(main)));
        LatLng target = map().getCameraPosition().target;
        assertEquals(30.2590, target.latitude, 1e-6);
        assertEquals(120.1480, target.longitude, 1e-6);
        assertEquals(30.2590, AMapManager.getInstance().getLastKnownLocation().getLatitude(), 1e-6);
    }

    @Test
    public void layerSwitchesShowAndHideTheirMarkers() {
        openMain();
        // Ten markers at start, covering types "0", "1" and "2".
        assertEquals(10, map().getMapScreenMarkers().size());
        assertTrue(types().contains("0") && types().contains("1") && types().contains("2"));

        click(main.findViewById(R.id.check_box_map_traffic));
        assertTrue(map().isTrafficEnabled());

        // Hiding the "ck" layer removes the type "1" markers and leaves 4, so 10 − 4 = 6 are type
        // "1". Hiding the road ("0") and "cdz" layers as well empties the map.
        click(main.findViewById(R.id.check_box_map_ck));
        TestBackend.waitFor(() -> !types().contains("1"));
        assertEquals(4, map().getMapScreenMarkers().size());
        click(main.findViewById(R.id.check_box_map_road));
        TestBackend.waitFor(() -> !types().contains("0"));
        click(main.findViewById(R.id.check_box_map_cdz));
        TestBackend.waitFor(() -> map().getMapScreenMarkers().isEmpty());

        // Turning "ck" back on alone brings back only its six markers.
        click(main.findViewById(R.id.check_box_map_ck));
        TestBackend.waitFor(() -> types().contains("1"));
        assertEquals(6, map().getMapScreenMarkers().size());
        click(main.findViewById(R.id.check_box_map_traffic));
        assertFalse(map().isTrafficEnabled());
        // the choice is kept for the next start
        main = null;
        // A new MainActivity restores the saved layer choices: still the six type "1" markers,
        // with the road box unchecked.
        openMain();
        assertEquals(6, map().getMapScreenMarkers().size());
        assertFalse(((CheckBox) main.findViewById(R.id.check_box_map_road)).isChecked());
    }

    @Test
    public void markerTapShowsTheParkCardAndMapTapHidesIt() {
        openMain();
        View card = main.findViewById(R.id.main_park_detail);
        showCard("p001");
        assertEquals("人民广场地下停车场", text(R.id.layout_main_park_detail_title));
        assertEquals("空余车位: 420个", text(R.id.layout_main_park_detail_empty_site));
        assertEquals("    总车位: 600个", text(R.id.layout_main_park_detail_all_site));
        assertEquals("首小时10元\n之后每半小时5元\n24小时封顶80元", text(R.id.layout_main_park_detail_price));
        // The tapped park's marker switches to the blue selected icon. A tap elsewhere on the map
        // hides the card and restores p001's green free-share icon.
        assertEquals(R.drawable.map_marker_park_blue, marker("p001").getIcon().getResourceId());

        map().performMapClick(new LatLng(31.2, 121.4));
        TestBackend.waitFor(() -> card.getVisibility() == View.GONE);
        assertEquals(R.drawable.map_marker_park_green, marker("p001").getIcon().getResourceId());
    }

    @Test
    public void cardNavigateButtonPlansTheRouteToThePark() {
        openMain();
        showCard("p003");
        // The navigate button starts NaviActivity. Building it plans a route from the current
        // location to p003, read back from the path AMapNavi holds.
        click(main.findViewById(R.id.layout_main_park_detail_go_navi));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(NaviActivity.class.getName(), next.getComponent().getClassName());

        NaviActivity navi = Robolectric.buildActivity(NaviActivity.class, next).setup().get();
        assertEquals("世茂广场停车场", title(navi));
        AMapNaviPath path = AMapNavi.getInstance(navi).getNaviPath();
        assertEquals(31.2304, path.getStartPoint().getLatitude(), 1e-6);
        assertEquals(121.4737, path.getStartPoint().getLongitude(), 1e-6);
        assertEquals(31.2370, path.getEndPoint().getLatitude(), 1e-6);
        assertEquals(121.4790, path.getEndPoint().getLongitude(), 1e-6);
    }

    @Test
    public void cardPayButtonAsksForLoginFirst() {
        // setUp doesn't log in here, so the pay button first asks for login.
        openMain();
        showCard("p001");
        click(main.findViewById(R.id.layout_main_park_detail_go_pay));
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        Intent toLogin = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
        ((EditText) login.findViewById(R.id.act_login_phone)).setText(TestBackend.PHONE);
        ((EditText) login.findViewById(R.id.act_login_passwd)).setText(TestBackend.PASSWORD);
        login.onLoginAction(null);
        TestBackend.waitFor(login::isFinishing);
        // Passing LoginActivity's own result code and intent back to main lets it see the login.
        // The second tap then opens the car choice for payment.
        shadowOf(main).receiveResult(toLogin, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());

        click(main.findViewById(R.id.layout_main_park_detail_go_pay));
        assertEquals(PaySelectCarActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void searchPicksAPlaceAndTheMapCentresOnIt() {
        openMain();
        // the search bar over the map
        click(((ViewGroup) main.findViewById(R.id.map_view).getParent()).getChildAt(1));
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchParkActivity.class.getName(), intent.getComponent().getClassName());
        SearchParkActivity search = Robolectric.buildActivity(SearchParkActivity.class, intent).setup().get();
        ListView list = search.findViewById(R.id.list_view);
        ((EditText) search.findViewById(R.id.act_search_park_edittext)).setText("外滩");
        // Typing the query starts the search, and the list fills asynchronously.
        TestBackend.waitFor(() -> list.getAdapter().getCount() > 0);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("外滩", ((TextView) row.findViewById(R.id.list_item_search_park_name)).getText().toString());

        // Picking the row finishes the search with a result. Handing that result to main moves the
        // camera onto the place at zoom 18.
        shadowOf(list).performItemClick(0);
        assertTrue(search.isFinishing());
        shadowOf(main).receiveResult(intent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        CameraPosition camera = map().getCameraPosition();
        assertEquals(31.2400, camera.target.latitude, 1e-6);
        assertEquals(121.4903, camera.target.longitude, 1e-6);
        assertEquals(18f, camera.zoom, 0f);
    }

    @Test
    public void markerIconsFollowTypeFreeShareAndSelection() {
        openMain();
        // Free shares: 420/600 = 70% and 12/16 = 75% are green; 90/200 = 45% and 4/10 = 40% are
        // orange; 20/300 ≈ 7%, 0 and 1/12 ≈ 8% are red. The charging point p009 has the charge
        // icon.
        assertEquals(R.drawable.map_marker_park_green, icon("p001"));   // 420 of 600 free
        assertEquals(R.drawable.map_marker_park_orange, icon("p002"));  // 90 of 200
        assertEquals(R.drawable.map_marker_park_red, icon("p003"));     // 20 of 300
        assertEquals(R.drawable.map_marker_park_red, icon("p004"));     // none free
        assertEquals(R.drawable.map_marker_road_park_green, icon("p006"));  // 12 of 16
        assertEquals(R.drawable.map_marker_road_park_orange, icon("p007")); // 4 of 10
        assertEquals(R.drawable.map_marker_road_park_red, icon("p008"));    // 1 of 12
        assertEquals(R.drawable.map_marker_charge, icon("p009"));
        // the tapped road parking is marked as selected until the map is tapped
        showCard("p007");
        assertEquals(R.drawable.map_marker_road_park, icon("p007"));
        map().performMapClick(new LatLng(31.2, 121.4));
        TestBackend.waitFor(() -> icon("p007") == R.drawable.map_marker_road_park_orange);
    }

    @Test
    public void parkCardFeeTextAndChargingPoints() {
        openMain();
        View card = main.findViewById(R.id.main_park_detail);
        View feeHeading = main.findViewById(R.id.layout_main_park_detail_price_title);
        // A park without fee text shows an empty price and hides the fee heading. p006 has fee
        // text, so the heading shows again.
        showCard("p005");   // a park without fee text
        assertEquals("新天地北里停车场", text(R.id.layout_main_park_detail_title));
        assertEquals("", text(R.id.layout_main_park_detail_price));
        assertEquals(View.GONE, feeHeading.getVisibility());
        showCard("p006");
        assertEquals(View.VISIBLE, feeHeading.getVisibility());
        // a charging point has no card: tapping one hides the card shown
        map().performMarkerClick(marker("p009"));
        TestBackend.waitFor(() -> card.getVisibility() == View.GONE);
    }

    private void openMain() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Markers arrive asynchronously after the activity is set up, so this waits until any
        // marker is on screen.
        TestBackend.waitFor(() -> !map().getMapScreenMarkers().isEmpty());
    }

    private void showCard(String id) {
        map().performMarkerClick(marker(id));
        // Checking the title as well keeps a card that still shows the previous park from passing.
        TestBackend.waitFor(() -> main.findViewById(R.id.main_park_detail).getVisibility() == View.VISIBLE
                && ((MarkerObj) marker(id).getObject()).getName().equals(text(R.id.layout_main_park_detail_title)));
    }

    private AMap map() {
        return AMapManager.getInstance().getAMap();
    }

    private Marker marker(String id) {
        for (Marker m : map().getMapScreenMarkers()) {
            // Each marker's object is a MarkerObj, matched by id among the on-screen markers. A
            // missing id fails the test.
            if (id.equals(((MarkerObj) m.getObject()).getId())) {
                return m;
            }
        }
        throw new AssertionError("no marker " + id);
    }

    private int icon(String id) {
        return marker(id).getIcon().getResourceId();
    }

    private List<String> types() {
        List<String> types = new ArrayList<>();
        for (Marker m : map().getMapScreenMarkers()) {
            types.add(((MarkerObj) m.getObject()).getType());
        }
        return types;
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString();
    }

    /** A user's tap; the looper runs after it, as between two taps. */
    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}

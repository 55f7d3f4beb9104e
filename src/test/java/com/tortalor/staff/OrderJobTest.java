/*
 * Drives the order list on MainActivity against the test server. It covers paging, refresh and the
 * type filter, the button that moves an order through its states, and refusing an order. It also
 * covers starting an in-store order by scanning the customer's QR code, the detail screen, contact
 * and map intents, and failed loads. Each test signs in and waits for the first page of 20 orders.
 * server.data() is the server's live JSON, so tests read statuses from it and may edit it before a
 * reload.
 */
package com.tortalor.staff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Camera;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.raltedex.fwidget.view.LoadingFooter;
import com.raltedex.fwidget.view.PageStaggeredGridView;
import com.raltedex.seallibrary.model.Order;
import com.tortalor.staff.activity.CaptureActivity;
import com.tortalor.staff.activity.MainActivity;
import com.tortalor.staff.activity.OrderDetailActivity;
import com.tortalor.staff.adapter.OrderListAdapter;
import com.tortalor.staff.fragment.OrderListFragment;
import com.tortalor.staff.widget.RefusedOrderDialogActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.ServerSocket;

import server.ApiServer;

public class OrderJobTest extends AppTestBase {

    private MainActivity main;
    private PageStaggeredGridView grid;

    @Before
    public void openOrders() {
        storeConfig();
        MrApp.getApp().initIM();
        signIn();
        main = Robolectric.setupActivity(MainActivity.class);
        grid = main.findViewById(R.id.gv_list);
        // Waiting for both the adapter and 20 rows means the first page has arrived.
        waitFor(() -> grid.getAdapter() != null && grid.getCount() == 20);
    }

    private OrderListAdapter adapter() {
        return (OrderListAdapter) grid.getAdapter();
    }

    /**
     * Searches the shown rows for the order id; returns -1 once the order is no longer listed.
     */
    private int position(int orderId) {
        for (int i = 0; i < grid.getCount(); i++) {
            if (adapter().getItem(i).getId() == orderId) {
                return i;
            }
        }
        return -1;
    }

    /** A fresh row view of the order, as the list draws it. */
    private View row(int orderId) {
        // Builds a new row view rather than reading a drawn one, so it reflects the adapter's
        // current data.
        return adapter().getView(position(orderId), null, grid);
    }

    private String label(int orderId) {
        return ((TextView) row(orderId).findViewById(R.id.btn_right)).getText().toString();
    }

    private JsonObject serverOrder(int id) {
        // Order id n is read from index n - 1, so the seeded orders are expected in id order
        // starting at 1.
        return server.data().getAsJsonArray("orders").get(id - 1).getAsJsonObject();
    }

    private void waitForStatus(int orderId, int status) {
        waitFor(() -> serverOrder(orderId).get("status").getAsInt() == status);
    }

    @Test
    public void listPagesRefreshesAndFilters() {
        OrderListFragment fragment = (OrderListFragment) main.getSupportFragmentManager().getFragments().get(0);
        // The second page brings the total to 23 and ends paging.
        fragment.onLoadNext();
        waitFor(() -> grid.getCount() == 23);
        assertEquals(LoadingFooter.State.TheEnd, grid.getState());

        // Changing the server data shows that refresh reloads from the server and drops the second
        // page.
        serverOrder(1).addProperty("goodsName", "新的服务");
        fragment.onRefresh();
        waitFor(() -> grid.getCount() == 20 && "新的服务".equals(adapter().getItem(0).getGoodsName()));

        click(main, R.id.tv_toolbar_right);
        PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
        ListView types = (ListView) popup.getContentView();
        // In the filter popup from the toolbar, picking the entry at index 2 leaves 9 orders, none
        // of them door-to-door.
        types.performItemClick(types.getAdapter().getView(2, null, types), 2, 2);
        waitFor(() -> grid.getCount() == 9);
        for (int i = 0; i < grid.getCount(); i++) {
            assertFalse(adapter().getItem(i).is2Door());
        }
    }

    @Test
    public void actionsMoveOrderThroughItsStates() {
        String[] labels = {str(R.string.accept_order), str(R.string.start_service), str(R.string.stop_service), str(R.string.delete)};
        // Server status expected after each click, paired with the next expected label; the fourth
        // click deletes the order.
        int[] statuses = {2, 4, 3, 5};
        assertEquals(labels[0], label(1));
        for (int step = 0; step < 4; step++) {
            int next = step + 1;
            row(1).findViewById(R.id.btn_right).performClick();
            waitForStatus(1, statuses[step]);
            // On the last step the deleted order leaves the list, so the test checks that the row
            // is gone instead of checking a label.
            waitFor(() -> next == 4 ? position(1) == -1 : labels[next].equals(label(1)));
        }

        // Order 8's refuse button opens a dialog activity, where an empty reason is refused on the
        // device.
        row(8).findViewById(R.id.btn_right_refused).performClick();
        Intent intent = nextStarted(main);
        RefusedOrderDialogActivity dialog = Robolectric.buildActivity(RefusedOrderDialogActivity.class, intent).setup().get();
        click(dialog, R.id.btn_submit);
        assertEquals(str(R.string.enter_refused_reason), ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.et_refused_reason)).setText("时间冲突");
        click(dialog, R.id.btn_submit);
        waitForStatus(8, 6);
        waitFor(dialog::isFinishing);
        // Once refused, which is status 6 on the server, the order can be deleted.
        waitFor(() -> adapter().getItem(position(8)).isCanDel());
    }

    /**
     * Builds a camera preview frame in NV21 format. Only the luminance plane, the first size*size
     * bytes, is filled: 0 for dark QR modules and 255 otherwise. The chroma half stays 0. For a
     * size of 240 the array holds 86400 bytes.
     */
    private static byte[] qrFrame(String text, int size) throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
        byte[] nv21 = new byte[size * size * 3 / 2];
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                nv21[y * size + x] = (byte) (matrix.get(x, y) ? 0 : 255);
            }
        }
        return nv21;
    }

    @Test
    public void inStoreOrderStartsByScanningCustomersCode() throws Exception {
        // Order 4's start button opens the scanner instead of sending a request.
        row(4).findViewById(R.id.btn_right).performClick();
        Intent intent = nextStarted(main);
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, intent).setup().get();
        Camera camera = Camera.open();
        Camera.Parameters parameters = camera.getParameters();
        // The preview size must match the 240 by 240 frames built by qrFrame.
        parameters.setPreviewSize(240, 240);
        camera.setParameters(parameters);

        // A code the server does not know gives a toast and keeps the scanner open.
        capture.onPreviewFrame(qrFrame("SV0000", 240), camera);
        waitForToast("验证码无效");
        assertFalse(capture.isFinishing());

        capture.onPreviewFrame(qrFrame(serverOrder(4).get("verifyCode").getAsString(), 240), camera);
        waitForStatus(4, 4);
        waitFor(capture::isFinishing);
        assertEquals(str(R.string.verify_ok), ShadowToast.getTextOfLatestToast());
        // Scanning the order's verifyCode moves it to status 4, closes the scanner and leaves the
        // row ready to finish.
        waitFor(() -> adapter().getItem(position(4)).isCanFinish());
    }

    @Test
    public void detailShowsOrderAndItsActionRefreshesList() {
        row(2).findViewById(R.id.rlyt_order_info).performClick();
        Intent intent = nextStarted(main);
        // The detail intent carries the order id under the key order_sn.
        assertEquals(2, intent.getIntExtra("order_sn", 0));
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        waitFor(() -> detail.findViewById(R.id.tv_order_number) != null);
        assertTrue(((TextView) detail.findViewById(R.id.tv_order_number)).getText().toString()
                .contains(serverOrder(2).get("sn").getAsString()));
        click(detail, R.id.btn_right);
        waitForStatus(2, 2);
        waitFor(detail::isFinishing);
        waitFor(() -> adapter().getItem(position(2)).isCanStart());
        // Waiting another half second checks that the list settles at one page of 20 rows after
        // the detail's action.
        long settled = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > settled);
        assertEquals(20, grid.getCount());
    }

    @Test
    public void contactAndNavigation() {
        Order order = adapter().getItem(position(1));
        row(1).findViewById(R.id.iv_message_btn).performClick();
        PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.tv_send_message).performClick();
        Intent chat = nextStarted(main);
        assertEquals(order.getTargetId(), chat.getData().getQueryParameter("targetId"));

        // A fake dialer is registered for this exact intent so that it resolves in the test's
        // package manager.
        Intent dial = new Intent(Intent.ACTION_DIAL, android.net.Uri.parse("tel:" + order.getUserMobile()));
        android.content.pm.ResolveInfo dialer = new android.content.pm.ResolveInfo();
        dialer.activityInfo = new android.content.pm.ActivityInfo();
        dialer.activityInfo.packageName = "dialer";
        dialer.activityInfo.name = "Dialer";
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(dial, dialer);
        popup.getContentView().findViewById(R.id.tv_call_number).performClick();
        Intent called = nextStarted(main);
        assertEquals(Intent.ACTION_DIAL, called.getAction());
        assertEquals("tel:" + order.getUserMobile(), called.getDataString());

        row(1).findViewById(R.id.iv_address_flag).performClick();
        Intent map = nextStarted(main);
        // The order's point is 0,0 here, so the geo URI starts with 0.0,0.0, y before x.
        assertEquals("geo:0.0,0.0?q=" + android.net.Uri.encode(order.getAddress()), map.getDataString());
    }

    @Test
    public void rightButtonShowsTheLastActionThatAppliesAndDoesIt() {
        // Gson builds orders with only the named fields set. When both start and delete apply,
        // delete is shown. An in-store start shows the verify label, and an order with no flags
        // hides both the button and the address icon.
        Order canStartAndDelete = new com.google.gson.Gson().fromJson("{id:6,serviceType:1,canStart:true,canDel:true}", Order.class);
        Order inStoreStart = new com.google.gson.Gson().fromJson("{serviceType:2,canStart:true}", Order.class);
        Order none = new com.google.gson.Gson().fromJson("{serviceType:2}", Order.class);
        OrderListAdapter rows = new OrderListAdapter(main, new java.util.ArrayList<>(java.util.Arrays.asList(canStartAndDelete, inStoreStart, none)));
        assertEquals(str(R.string.delete), ((TextView) rows.getView(0, null, grid).findViewById(R.id.btn_right)).getText());
        assertEquals(str(R.string.verify_code), ((TextView) rows.getView(1, null, grid).findViewById(R.id.btn_right)).getText());
        assertEquals(View.GONE, rows.getView(2, null, grid).findViewById(R.id.btn_right).getVisibility());
        assertEquals(View.GONE, rows.getView(2, null, grid).findViewById(R.id.iv_address_flag).getVisibility());
        rows.getView(0, null, grid).findViewById(R.id.btn_right).performClick();
        // Clicking delete on the built order 6 moves the server's order 6 to status 5.
        waitForStatus(6, 5);
    }

    @Test
    public void failedLoadsKeepRowsAndRetryTheSamePage() throws Exception {
        // A server started and stopped at once leaves a port with nothing listening, so every call
        // fails with a refused connection.
        ApiServer down = new ApiServer(0);
        down.stop();
        System.setProperty("api.baseUrl", down.url());
        OrderListFragment fragment = (OrderListFragment) main.getSupportFragmentManager().getFragments().get(0);
        fragment.onRefresh();
        waitFor(() -> grid.getState() == LoadingFooter.State.Idle && ShadowToast.getTextOfLatestToast() != null);
        // The failed refresh keeps the 20 rows and shows the error as a toast.
        assertEquals(20, grid.getCount());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Connection refused"));

        ShadowToast.reset();
        // This next-page load fails; once the server is back, the next call still brings the total
        // to 23, so the failure did not move the page on.
        fragment.onLoadNext();
        waitFor(() -> grid.getState() == LoadingFooter.State.Idle && ShadowToast.getTextOfLatestToast() != null);
        System.setProperty("api.baseUrl", server.url());
        fragment.onLoadNext();
        waitFor(() -> grid.getState() == LoadingFooter.State.TheEnd);
        assertEquals(23, grid.getCount());

        // The socket takes connections but never answers, so the new activity's first load is
        // still waiting while the activity is paused, stopped and destroyed. The half-second wait
        // after the block lets any late callback run before the test ends.
        try (ServerSocket hold = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            System.setProperty("api.baseUrl", "http://127.0.0.1:" + hold.getLocalPort() + "/");
            ActivityController<MainActivity> closing = Robolectric.buildActivity(MainActivity.class).setup();
            closing.pause().stop().destroy();
        }
        long settled = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > settled);
    }
}

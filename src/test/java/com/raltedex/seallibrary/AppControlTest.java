/*
 * Checks two AppControl rules. isInitApi matches only the exact init address, rejecting one with a
 * query string or another method. sysErrCallback posts a ReloginEvent, carrying the code and
 * message, for the session codes 99996 and 99997 but not for an ordinary error.
 */
package com.raltedex.seallibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.raltedex.seallibrary.event.ReloginEvent;
import com.tortalor.staff.AppTestBase;
import com.ypy.eventbus.EventBus;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class AppControlTest extends AppTestBase {

    private final List<ReloginEvent> events = new ArrayList<>();

    /**
     * Subscriber method; once the test registers, EventBus delivers each posted ReloginEvent here.
     */
    public void onEvent(ReloginEvent event) {
        events.add(event);
    }

    @Test
    public void onlyTheExactInitUrlIsTheInitApi() {
        AppControl control = new AppControl();
        assertTrue(control.isInitApi(AppControl.baseUrl() + "app.init"));
        assertFalse(control.isInitApi(AppControl.baseUrl() + "app.init?v=1"));
        assertFalse(control.isInitApi(AppControl.baseUrl() + "order.list"));
    }

    @Test
    public void onlySessionCodesAskForSignIn() {
        // Registered before the calls so that each posted event is recorded.
        EventBus.getDefault().register(this);
        AppControl control = new AppControl();
        control.sysErrCallback(1002, "验证码错误");
        // An ordinary business error such as a wrong code must post nothing.
        assertTrue(events.isEmpty());
        control.sysErrCallback(99996, "请先登录");
        control.sysErrCallback(99997, "账号已在其它设备登录");
        assertEquals(2, events.size());
        // Index 1 is the second call, so the events arrive in posting order.
        assertEquals(99997, events.get(1).getErrCode());
        assertEquals("账号已在其它设备登录", events.get(1).getErrMsg());
    }
}

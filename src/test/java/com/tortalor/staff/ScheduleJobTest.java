/*
 * A single Robolectric walk through the schedule tab of MainActivity. It loads a week of days and
 * twelve hour rows, selects tomorrow, taps hours to select them or to open a booked order, stops
 * and reopens hours, and checks the result in the server's `stoppedHours` data and in the row
 * states. At the end it changes an order's status on the server and expects the booked hour to be
 * free after the tab reloads. The `hours` field is shared by the two helpers and is set inside the
 * test before either is used.
 */
package com.tortalor.staff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.raltedex.seallibrary.model.ScheduleDay;
import com.raltedex.seallibrary.model.ScheduleInfo;
import com.tortalor.staff.activity.MainActivity;
import com.tortalor.staff.activity.OrderDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

public class ScheduleJobTest extends AppTestBase {

    /**
     * Stays null until the test assigns the list, so `hour()` and `tap()` must not be called
     * before that.
     */
    private ListView hours;

    private ScheduleInfo hour(int position) {
        return (ScheduleInfo) hours.getAdapter().getItem(position);
    }

    private void tap(int position) {
        // Passes the position as both the position and the row id of the click.
        hours.performItemClick(hours.getAdapter().getView(position, null, hours), position, position);
    }

    @Test
    public void stopOpenSelectAllAndOrderedHour() {
        signIn();
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        click(main, R.id.tab_schedule);
        android.view.View view = main.getSupportFragmentManager().getFragments().get(1).getView();
        GridView days = view.findViewById(R.id.gv_list);
        hours = view.findViewById(R.id.lv_list);
        // Both lists load on their own, so the test waits for 7 days and 12 hours together.
        waitFor(() -> days.getCount() == 7 && hours.getCount() == 12);

        // Day 0 is selected on opening; the test switches to day 1, and its date string is what
        // the stopped entries are keyed with.
        assertTrue(((ScheduleDay) days.getAdapter().getItem(0)).isSelected);
        days.performItemClick(days.getAdapter().getView(1, null, days), 1, 1);
        String tomorrow = LocalDate.now().plusDays(1).toString();
        // Row 0 is 09:00, so row 2 is 11:00; this matches the "9" and "11" looked for in the
        // stopped entries.
        assertEquals("09:00", hour(0).hour);
        assertEquals(1, hour(1).status);
        tap(0);
        tap(2);
        // Rows 0 and 2 are free and become selected, while row 1 has status 1 and opens
        // OrderDetailActivity with order_sn 1.
        tap(1);
        Intent detail = nextStarted(main);
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(1, detail.getIntExtra("order_sn", 0));

        click(main, R.id.btn_stop);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Stopping asks for confirmation first; only the positive button stops the selected hours,
        // which then show status −1.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> hour(0).status == -1 && hour(2).status == -1);
        JsonArray stopped = server.data().getAsJsonObject("stoppedHours").getAsJsonArray("1");
        assertEquals(2, stopped.size());
        assertTrue(stopped.toString().contains(tomorrow + " 9") && stopped.toString().contains(tomorrow + " 11"));
        assertEquals(str(R.string.schedule_state_stop_order),
                ((android.widget.TextView) hours.getAdapter().getView(0, null, hours).findViewById(R.id.tv_state)).getText());

        // Once the stop is done no stopped hour is selected, so opening only shows the hint toast.
        click(main, R.id.btn_open);
        assertEquals(str(R.string.hint_selecte_stop_schedule), ShadowToast.getTextOfLatestToast());

        click(main, R.id.btn_selecte_all);
        assertEquals(str(R.string.clear_select), ((Button) main.findViewById(R.id.btn_selecte_all)).getText());
        // Select-all followed by open reopens both hours and toggles the button text back. The
        // `stopped` array read earlier is expected to be emptied rather than replaced.
        click(main, R.id.btn_open);
        waitFor(() -> hour(0).status == 0 && hour(2).status == 0);
        assertEquals(0, stopped.size());
        assertEquals(str(R.string.all_select), ((Button) main.findViewById(R.id.btn_selecte_all)).getText());

        click(main, R.id.tab_order);
        // Setting the first order's status to 6 while on another tab makes the schedule reload
        // show hour 1 as free (status 0).
        server.data().getAsJsonArray("orders").get(0).getAsJsonObject().addProperty("status", 6);
        click(main, R.id.tab_schedule);
        waitFor(() -> ((ScheduleDay) days.getAdapter().getItem(0)).isSelected);
        days.performItemClick(days.getAdapter().getView(1, null, days), 1, 1);
        assertEquals(0, hour(1).status);
    }
}

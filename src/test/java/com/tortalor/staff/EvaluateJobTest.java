/*
 * Runs the evaluation history screen against the test server. The test waits for the tab counts,
 * checks the score texts and switches tabs. It then replies to the first rate, opens a chat with
 * its author and opens its second image. Config, IM set-up and sign-in run first, as the app does
 * before this screen.
 */
package com.tortalor.staff;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.raltedex.seallibrary.model.Rate;
import com.tortalor.staff.activity.HistoryEvaluateActivity;
import com.tortalor.staff.activity.ViewImageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class EvaluateJobTest extends AppTestBase {

    /**
     * Reads the current text of a text view found under any parent view.
     */
    private String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static GridView list(HistoryEvaluateActivity evaluate) {
        return evaluate.findViewById(R.id.gv_list);
    }

    @Test
    public void scoresTabsReplyChatAndImages() {
        storeConfig();
        MrApp.getApp().initIM();
        signIn();
        HistoryEvaluateActivity evaluate = Robolectric.setupActivity(HistoryEvaluateActivity.class);
        View root = evaluate.getWindow().getDecorView();
        // The all tab showing its count marks the end of the first load; the score checks below
        // rely on that.
        waitFor(() -> "(6)".equals(text(evaluate.findViewById(R.id.tab_0), R.id.tv_evalute_num)));
        assertEquals("3.8", text(root, R.id.tv_score_value));
        assertEquals("3.7", text(root, R.id.tv_professional_score));
        assertEquals("4.0", text(root, R.id.tv_ontime_score));
        assertEquals("(2)", text(evaluate.findViewById(R.id.tab_1), R.id.tv_evalute_num));
        assertEquals("(1)", text(evaluate.findViewById(R.id.tab_4), R.id.tv_evalute_num));

        // The tab with one rate must show only the rate with id 5 before the test switches back to
        // the full list of 6.
        click(evaluate, R.id.tab_4);
        waitFor(() -> list(evaluate).getCount() == 1 && ((Rate) list(evaluate).getAdapter().getItem(0)).getId() == 5);
        click(evaluate, R.id.tab_0);
        waitFor(() -> list(evaluate).getCount() == 6);
        GridView list = list(evaluate);
        Rate rate = (Rate) list.getAdapter().getItem(0);

        // A new row view for position 0 gives buttons bound to the first rate; its reply button
        // picks that rate for the reply.
        list.getAdapter().getView(0, null, list).findViewById(R.id.iv_reply).performClick();
        click(evaluate, R.id.btn_reply);
        // An empty reply is refused on the device with a toast, before any request is sent.
        assertEquals(str(R.string.reply_not_null), ShadowToast.getTextOfLatestToast());
        ((EditText) evaluate.findViewById(R.id.et_reply)).setText("谢谢光临");
        click(evaluate, R.id.btn_reply);
        waitForToast(str(R.string.err_evaluate_succ));
        // The server's stored first rate now holds the reply text, which shows that the request
        // reached it.
        assertEquals("谢谢光临", server.data().getAsJsonArray("rates").get(0).getAsJsonObject().get("reply").getAsString());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("谢谢光临", text(row, R.id.tv_reply_content));
        // A rebuilt row shows the reply and hides the reply button once the rate has a reply.
        assertEquals(View.GONE, row.findViewById(R.id.iv_reply).getVisibility());

        row.findViewById(R.id.iv_chat).performClick();
        // The chat is started by an intent whose data URI carries the rate author's targetId.
        assertEquals(rate.getTargetId(), nextStarted(evaluate).getData().getQueryParameter("targetId"));

        GridView images = row.findViewById(R.id.gv_evaluate_image);
        // Clicking image 1 must open the viewer at index 1 with the rate's whole image list.
        images.performItemClick(images.getAdapter().getView(1, null, images), 1, 1);
        Intent view = nextStarted(evaluate);
        assertEquals(ViewImageActivity.class.getName(), view.getComponent().getClassName());
        assertEquals(1, view.getIntExtra("index", -1));
        assertEquals(rate.getImages(), view.getStringArrayListExtra("images"));
    }
}

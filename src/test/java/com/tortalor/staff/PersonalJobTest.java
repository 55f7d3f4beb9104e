/*
 * Robolectric tests of the personal-centre tab of MainActivity, run against the JSON data held by
 * the test base's server. Before each test a config is stored, the first user is given 105 points,
 * that user is signed in, and the main screen is opened on the user tab. Each test then drives
 * views by id and checks three places: the screen, the server's JSON (users, photos and stored
 * files), and the UserInfo cached in preferences. Because the tests read and change
 * `server.data()` in place, a test that edits a user sees the change on the next fetch.
 */
package com.tortalor.staff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.google.gson.JsonObject;
import com.raltedex.fwlibrary.utils.PreferenceUtils;
import com.raltedex.seallibrary.comm.URLConstans;
import com.raltedex.seallibrary.model.UserInfo;
import com.tortalor.staff.activity.EditPersonalActivity;
import com.tortalor.staff.activity.MainActivity;
import com.tortalor.staff.activity.PhotoListActivity;
import com.tortalor.staff.activity.WebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

public class PersonalJobTest extends AppTestBase {

    private MainActivity main;

    @Before
    public void openPersonalCentre() {
        storeConfig();
        // The points must be set before `signIn()` so the first fetch already returns them; 105
        // points is what the status assertions below are worked from.
        server.data().getAsJsonArray("users").get(0).getAsJsonObject().addProperty("points", 105);
        signIn();
        main = Robolectric.setupActivity(MainActivity.class);
        click(main, R.id.tab_user);
    }

    /**
     * Writes a 400×300 RGB image with no pixels drawn, so it is black, as PNG, and creates the
     * parent folders first. The same File is returned so a caller can pass it on in one
     * expression.
     */
    private static File picture(File file) throws Exception {
        file.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB), "png", file);
        return file;
    }

    /**
     * Clicks a view inside the most recently shown popup window, so it must come right after the
     * click that opens that popup; with no popup shown the lookup fails with a null reference.
     */
    private static void choose(int id) {
        shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(id).performClick();
    }

    @Test
    public void statusShowsLevelProgressAndBadges() {
        TextView level = main.findViewById(R.id.tv_level);
        // The level text is filled in after loading, so the other views are read only once it
        // shows the expected value.
        waitFor(() -> "5/200".equals(level.getText().toString()));
        assertEquals("初级技师", ((TextView) main.findViewById(R.id.tv_level_name)).getText());
        // With 105 points the test expects "5/200" as the level text, "195" (200 − 5) still to go,
        // and a bar of max 200 at progress 10.
        assertEquals("195", ((TextView) main.findViewById(R.id.tv_level_next)).getText());
        RoundCornerProgressBar bar = main.findViewById(R.id.pb_level);
        assertEquals(200f, bar.getMax(), 0.01);
        assertEquals(10f, bar.getProgress(), 0.01);
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_is_message).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.v_new_msg).getVisibility());
    }

    @Test
    public void editProfileSavesNameAndUploadedAvatar() throws Exception {
        click(main, R.id.lay_to_edit_personal);
        Activity edit = Robolectric.buildActivity(EditPersonalActivity.class, nextStarted(main)).setup().get();
        ((EditText) edit.findViewById(R.id.ed_name_edit)).setText("王");
        click(edit, R.id.tv_toolbar_right);
        // A one-character name is rejected with the name_error toast before anything is saved, and
        // the editor stays open for the next steps.
        assertEquals(str(R.string.name_error), ShadowToast.getTextOfLatestToast());

        click(edit, R.id.SDV_select_photo);
        choose(R.id.photo_album);
        Intent gallery = nextStarted(edit);
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        File png = picture(new File(app().getCacheDir(), "album/face.png"));
        // The album result hands back a file URI to a real PNG in the cache folder, so the app has
        // actual bytes to upload.
        shadowOf(edit).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        View photo = edit.findViewById(R.id.SDV_select_photo);
        // The photo view's tag is the signal that the upload finished; the same value is later
        // expected as the server-side avatar.
        waitFor(() -> photo.getTag() != null);

        ((EditText) edit.findViewById(R.id.ed_name_edit)).setText("王美美");
        click(edit, R.id.tv_toolbar_right);
        // A valid name makes saving finish the activity, and the checks after it run only once
        // that has happened.
        waitFor(edit::isFinishing);
        JsonObject user = server.data().getAsJsonArray("users").get(0).getAsJsonObject();
        assertEquals("王美美", user.get("name").getAsString());
        assertEquals(photo.getTag(), user.get("avatar").getAsString());
        // Checks that the uploaded bytes reached the server's storage, not only that the avatar
        // address was recorded.
        assertTrue(server.stored(photo.getTag().toString()).length > 0);
        UserInfo cached = PreferenceUtils.getObject(app(), UserInfo.class);
        assertEquals("王美美", cached.name);
        assertEquals(photo.getTag(), cached.avatar);
        assertNotNull(cached.apitoken);
    }

    @Test
    public void photosListAddAndDelete() throws Exception {
        click(main, R.id.lay_myphoto);
        Activity photos = Robolectric.buildActivity(PhotoListActivity.class, nextStarted(main)).setup().get();
        GridView grid = photos.findViewById(R.id.gv_list);
        // At each checkpoint the grid shows one cell more than the server's photo list (4 against
        // 3, then 3 against 2). Cell 0 is that extra cell: its item id stays −1.
        waitFor(() -> grid.getCount() == 3);

        // Clicking cell 0 opens the add popup, and "photograph" then starts a capture intent.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        choose(R.id.photograph);
        Intent capture = nextStarted(photos);
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The test writes the picture at the EXTRA_OUTPUT path itself and returns null result
        // data, so the app must read the captured file from that path.
        picture(new File(output.getPath()));
        shadowOf(photos).receiveResult(capture, Activity.RESULT_OK, null);
        waitFor(() -> grid.getCount() == 4);
        assertEquals(3, server.data().getAsJsonArray("photos").size());

        // Cell 1 is the first real photo; its delete button removes it from both the grid and the
        // server.
        grid.getAdapter().getView(1, null, grid).findViewById(R.id.rl_del).performClick();
        waitFor(() -> grid.getCount() == 3);
        assertEquals(2, server.data().getAsJsonArray("photos").size());
        assertEquals(-1, ((com.raltedex.seallibrary.model.Photo) grid.getAdapter().getItem(0)).id);
    }

    @Test
    public void levelRowOpensLevelPage() {
        click(main, R.id.lay_to_level_state);
        Intent intent = nextStarted(main);
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(URLConstans.LEVEL_URL, intent.getStringExtra("url"));
    }

    @Test
    public void barIsEmptyAtZeroProgressAndAtTheTopLevel() {
        RoundCornerProgressBar bar = main.findViewById(R.id.pb_level);
        TextView level = main.findViewById(R.id.tv_level);
        waitFor(() -> "5/200".equals(level.getText().toString()));
        JsonObject user = server.data().getAsJsonArray("users").get(0).getAsJsonObject();
        user.addProperty("points", 100);
        // Calling onResume by hand on the fragment at index 1 makes the shown fragment fetch the
        // changed points again.
        main.getSupportFragmentManager().getFragments().get(1).onResume();
        // With 100 points the text is "0/200" and the bar is empty.
        waitFor(() -> "0/200".equals(level.getText().toString()));
        assertEquals(0f, bar.getProgress(), 0.01);
        user.addProperty("points", 700);
        main.getSupportFragmentManager().getFragments().get(1).onResume();
        // With 700 points the text is "100/0", and the bar is set to max 100 but progress 0, so it
        // is empty at the top level, not full.
        waitFor(() -> "100/0".equals(level.getText().toString()));
        assertEquals(100f, bar.getMax(), 0.01);
        assertEquals(0f, bar.getProgress(), 0.01);
    }
}

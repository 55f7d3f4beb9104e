package com.tortalor.staff;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tortalor.staff.activity.LoadingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The start command (see README): the replacement server on loopback, then MrApp and the launcher
 * LoadingActivity under Robolectric; follows the screens it opens and prints the one it reaches with
 * the texts on it. Not part of the test run (its name is not a test name).
 */
public class StartApp extends AppTestBase {

    @Test
    public void start() {
        Activity screen = Robolectric.setupActivity(LoadingActivity.class);
        Intent next;
        while ((next = nextStartedOrNull(screen)) != null) {
            screen = Robolectric.buildActivity(classOf(next), next).setup().get();
        }
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        printTexts(screen.getWindow().getDecorView());
    }

    private static Intent nextStartedOrNull(Activity activity) {
        try {
            return nextStarted(activity);
        } catch (AssertionError e) {
            return null;
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}

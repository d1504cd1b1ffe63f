/*
 * Drives MainActivity and the two screens it opens through Robolectric, online and offline. Each
 * test builds a fresh activity with start, which can first blank the shadow ConnectivityManager so
 * the app sees no network. Results are read back from shadows: recorded started intents, the
 * latest shown dialog and the last URL given to a WebView. Static fields of MainActivity carry
 * state between the activity and these checks.
 */
package com.midevex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.midevex.mehendidesigns.EditActivity;
import com.midevex.mehendidesigns.PrivacyActivity;
import com.midevex.mehendidesigns.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Going offline must happen before the activity is built, because isConnected is asserted
     * straight after creation.
     */
    private static MainActivity start(boolean online) {
        if (!online) {
            ConnectivityManager connectivityManager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // With no active network info, ConnectionDetector gets null and reports offline.
            shadowOf(connectivityManager).setActiveNetworkInfo(null);
        }
        // setup runs create, start and resume and makes the window visible, so the grid is laid
        // out and its children have positions.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Waits, within five seconds, for the Universal Image Loader to show the drawable's first pixel. */
    private static int awaitPixel(ImageView imageView, int expected) throws InterruptedException {
        int pixel = 0;
        // Polls up to 50 times at 100 ms, idling the main looper so the loader's posted display
        // runs; an expected value of 0 ends the loop before any wait.
        for (int tries = 0; tries < 50 && pixel != expected; tries++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            Drawable drawable = imageView.getDrawable();
            // A missing drawable or one that is not a BitmapDrawable reads as 0 and keeps the loop
            // going.
            pixel = drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap().getPixel(0, 0) : 0;
        }
        return pixel;
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time equals event time and meta state is 0; dispatching to a RecyclerView routes
        // the event through its item touch listeners.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    private static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void startsOnTheGridOfDesignsUnderTheToolbar() throws InterruptedException {
        MainActivity activity = start(true);
        assertTrue(activity.isConnected);
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // Setting the title on the support action bar and reading it from the toolbar shows the
        // toolbar is the installed action bar.
        activity.getSupportActionBar().setTitle("Grid");
        assertEquals("Grid", toolbar.getTitle());

        RecyclerView grid = activity.findViewById(R.id.card_recycler_view);
        assertEquals(24, grid.getAdapter().getItemCount());
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        View first = grid.getChildAt(0), second = grid.getChildAt(1), third = grid.getChildAt(2);
        assertEquals(first.getTop(), second.getTop());
        // On a 1080-pixel-wide screen the second cell starts at x 540, right after the first.
        assertEquals(MainActivity.screenWidth / 2, second.getLeft());
        assertEquals(first.getLeft(), third.getLeft());
        // Row height is screenHeight / 3, so on a 1920-pixel screen the third cell, first of row
        // two, has top 640.
        assertEquals(MainActivity.screenHeight / 3, third.getTop());
        for (int i = 0; i < grid.getChildCount(); i++) {
            // Only laid-out children are checked, each against the first pixel of its own resource
            // decoded directly.
            int design = BitmapFactory.decodeResource(activity.getResources(), MainActivity.frameIds[i]).getPixel(0, 0);
            assertEquals(design, awaitPixel((ImageView) grid.getChildAt(i), design));
        }

        assertFalse(start(false).isConnected);
    }

    @Test
    public void tappingACellOpensItsDesignAndScrollingOpensNothing() {
        MainActivity activity = start(true);
        RecyclerView grid = activity.findViewById(R.id.card_recycler_view);
        View cell = grid.getChildAt(3);
        // Child 3 is the right cell of the second row; its centre keeps the touch inside it.
        float x = cell.getLeft() + cell.getWidth() / 2f, y = cell.getTop() + cell.getHeight() / 2f;

        touch(grid, MotionEvent.ACTION_DOWN, x, y);
        // A down and up at one point is a single tap, so the listener gets position 3, which
        // MainActivity stores before starting EditActivity.
        touch(grid, MotionEvent.ACTION_UP, x, y);
        assertEquals(3, MainActivity.selectedPosition);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditActivity.class.getName(), started.getComponent().getClassName());
        // EditActivity reads the static selectedPosition, still 3 here, so it shows frameIds[3].
        EditActivity edit = Robolectric.buildActivity(EditActivity.class, started).setup().get();
        ImageView shown = (ImageView) ((ViewGroup) edit.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(MainActivity.frameIds[3], shadowOf(shown.getDrawable()).getCreatedFromResId());

        // Reset to -1 so that an unchanged value proves the drag reported no click.
        MainActivity.selectedPosition = -1;
        touch(grid, MotionEvent.ACTION_DOWN, x, y);
        // A 100-pixel move exceeds the touch slop, so the gesture detector no longer treats the up
        // as a tap.
        touch(grid, MotionEvent.ACTION_MOVE, x, y - 100);
        touch(grid, MotionEvent.ACTION_UP, x, y - 100);
        assertEquals(-1, MainActivity.selectedPosition);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void menuOpensTheStoreAndThePrivacyPolicyOnline() {
        MainActivity activity = start(true);
        Menu menu = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
        assertEquals("More Apps", menu.findItem(R.id.more).getTitle());

        // Until checkActivities is turned on, Robolectric records every started intent without
        // resolving it.
        menu.performIdentifierAction(R.id.more, 0);
        Intent more = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, more.getAction());
        assertEquals(Uri.parse("market://search?q=pub:Example+Publisher"), more.getData());

        menu.performIdentifierAction(R.id.like, 0);
        assertEquals(Uri.parse("market://details?id=com.midevex.mehendidesigns"),
                shadowOf(activity).getNextStartedActivity().getData());

        menu.performIdentifierAction(R.id.action_privacy, 0);
        Intent privacy = shadowOf(activity).getNextStartedActivity();
        assertEquals(PrivacyActivity.class.getName(), privacy.getComponent().getClassName());
        PrivacyActivity policy = Robolectric.buildActivity(PrivacyActivity.class, privacy).setup().get();
        WebView page = (WebView) ((ViewGroup) policy.findViewById(android.R.id.content)).getChildAt(0);
        // The shadow WebView only records the requested URL, so this checks the privacy_url value.
        assertEquals("https://example.com/privacy-policy.html", shadowOf(page).getLastLoadedUrl());

        // From here a launch with no matching activity throws; true results and no recorded intent
        // show that MainActivity catches this for both store items.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertTrue(menu.performIdentifierAction(R.id.more, 0));
        assertTrue(menu.performIdentifierAction(R.id.like, 0));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void menuOnlyApologisesOffline() {
        MainActivity activity = start(false);
        Menu menu = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
        // Offline, every menu item, the privacy page included, shows the same apology dialog and
        // starts nothing.
        for (int id : new int[] {R.id.more, R.id.action_privacy, R.id.like}) {
            menu.performIdentifierAction(id, 0);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertEquals("Sorry No Internet Connection please try again later", message(dialog));
            dialog.dismiss();
            assertNull(shadowOf(activity).getNextStartedActivity());
        }
    }

    @Test
    public void backOnlineOffersThePublishersAppsBeforeExiting() {
        // The earlier launch shows the static apps list still holds four entries afterwards
        // instead of growing on each start.
        start(true);
        MainActivity activity = start(true);
        assertEquals(4, MainActivity.apps.size());
        // Online, back shows the custom exit dialog, with one name label and one image per app
        // slot.
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        int[] labels = {R.id.firstText, R.id.secondText, R.id.thirdText, R.id.fourthText};
        String[] names = {"Example App One", "Example App Two", "Example App Three", "Example App Four"};
        for (int i = 0; i < 4; i++) {
            assertEquals(names[i], ((TextView) dialog.findViewById(labels[i])).getText());
        }
        dialog.findViewById(R.id.secondImage).performClick();
        Intent app = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, app.getAction());
        assertEquals(Uri.parse("market://details?id=com.example.two"), app.getData());
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // With no activity to resolve the link, the click fails quietly and the dialog stays open.
        dialog.findViewById(R.id.fourthImage).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(dialog.isShowing());

        // Cancel only dismisses; exit, tapped on a fresh dialog, finishes the activity.
        dialog.findViewById(R.id.cancelImage).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.exitImage).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backWithFewerThanFourAppsLinksNothing() {
        MainActivity activity = start(true);
        // Dropping to three apps leaves every slot blank and unlinked, not just the fourth.
        MainActivity.apps.remove(3);
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("", ((TextView) dialog.findViewById(R.id.firstText)).getText().toString());
        dialog.findViewById(R.id.firstImage).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void backOfflineAsksBeforeExiting() {
        MainActivity activity = start(false);
        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Do you want to exit?", message(dialog));
        // AlertDialog buttons dismiss through a posted message, so the looper is idled before
        // isShowing is checked.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
        // A second back press brings up a new dialog, whose positive button finishes the activity.
        activity.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}

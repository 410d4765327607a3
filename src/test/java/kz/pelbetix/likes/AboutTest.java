/*
 * Robolectric tests of the About screen, reached the way a user reaches it: each test launches the
 * app, clicks the list screen's about view and builds About from the intent that click recorded.
 * Helpers register fake installed activities with intent filters on the shadow package manager and
 * make unmatched starts throw. Other helpers read the shown progress dialog and the latest alert.
 * With these, each test checks which intent a button starts, the spinner around it, or the alert
 * shown when no app takes the intent.
 */
package kz.pelbetix.likes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Parcelable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

import kz.pelbetix.fblikes.R;

@RunWith(RobolectricTestRunner.class)
public class AboutTest {
    private ActivityController<About> controller;
    private About about;
    private ShadowPackageManager packages;

    /**
     * Runs before each test, so every test starts from a fresh list screen and a fresh About.
     */
    @Before
    public void openAboutFromTheListScreen() throws Exception {
        Activity list = TopListTest.launch();
        list.findViewById(R.id.about).performClick();
        // performClick only records the start in the shadow, and the About activity is not created
        // until it is built below.
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(About.class.getName(), intent.getComponent().getClassName());
        // setup drives the activity through create, start and resume, so its views and listeners
        // exist before any test touches them.
        controller = Robolectric.buildActivity(About.class, intent).setup();
        about = controller.get();
        packages = shadowOf(about.getPackageManager());
    }

    /** Installs an activity of the package that takes the action, with the data scheme or MIME type. */
    private void install(String packageName, String action, String scheme, String type) throws Exception {
        ComponentName component = new ComponentName(packageName, packageName + ".Main");
        packages.addActivityIfNotPresent(component);
        IntentFilter filter = new IntentFilter(action);
        // An implicit startActivity only matches filters that carry CATEGORY_DEFAULT, so without
        // it the fake app would never receive the intent.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        // A scheme filter serves view links such as market: or https:, and a type filter serves
        // shares such as text/plain; each call adds only one of them.
        if (scheme != null) {
            filter.addDataScheme(scheme);
        } else {
            filter.addDataType(type);
        }
        packages.addIntentFilterForActivity(component, filter);
    }

    /** Makes startActivity throw ActivityNotFoundException where no installed activity takes the intent. */
    private static void checkActivities() {
        // Without this, a Robolectric startActivity succeeds even when nothing resolves, so the
        // tests that need the not-found path call it first.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
    }

    /**
     * Only the first ProgressDialog among all dialogs shown so far counts, and the result is false
     * when none was ever shown.
     */
    private static boolean spinnerShowing() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof ProgressDialog) {
                return dialog.isShowing();
            }
        }
        return false;
    }

    private static String alertMessage() {
        // Throws NullPointerException if no alert dialog has been shown.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void buttonsTintWhilePressedAndCloseGoesBack() {
        // Each pair is a button frame and its label. i ^ 2 pairs index 0 with 2 and 1 with 3, so
        // rate is compared with facebook and feedback with twitter.
        int[][] buttons = {{R.id.rate, R.id.textViewRate}, {R.id.feedback, R.id.textViewFeedback},
                {R.id.facebook, R.id.textViewFB}, {R.id.twitter, R.id.textViewTW}};
        int pressed = about.getResources().getColor(R.color.color_about_button_pressed);
        for (int i = 0; i < buttons.length; i++) {
            View frame = about.findViewById(buttons[i][0]);
            TextView text = (TextView) about.findViewById(buttons[i][1]);
            // ACTION_DOWN must tint the frame with the pressed colour and whiten the label.
            // ACTION_CANCEL must restore the white tint and the black label.
            TopListTest.touch(frame, MotionEvent.ACTION_DOWN);
            TopListTest.assertTint(pressed, frame);
            assertEquals(Color.WHITE, text.getCurrentTextColor());
            // The button with the same background drawable stays untinted.
            assertFalse(new PorterDuffColorFilter(pressed, PorterDuff.Mode.MULTIPLY).equals(
                    about.findViewById(buttons[i ^ 2][0]).getBackground().getColorFilter()));
            TopListTest.touch(frame, MotionEvent.ACTION_CANCEL);
            TopListTest.assertTint(Color.WHITE, frame);
            assertEquals(Color.BLACK, text.getCurrentTextColor());
        }
        // imageView1 acts as the close control, and clicking it must finish the activity.
        about.findViewById(R.id.imageView1).performClick();
        assertTrue(about.isFinishing());
    }

    @Test
    public void rateOpensTheStoreListingWithASpinnerUntilReturn() throws Exception {
        checkActivities();
        // With activity checks on, only the fake store can take the market: link, so the recorded
        // start is the store listing.
        install("com.android.vending", Intent.ACTION_VIEW, "market", null);
        about.findViewById(R.id.rate).performClick();
        assertEquals("market://details?id=kz.pelbetix.fblikes", shadowOf(about).getNextStartedActivity().getDataString());
        assertTrue(spinnerShowing());
        // Pausing and resuming mimics a return from the store, after which the spinner must be
        // gone.
        controller.pause().resume();
        assertFalse(spinnerShowing());
    }

    @Test
    public void feedbackFallsBackToTheWebListing() throws Exception {
        checkActivities();
        // Only an https handler exists, so the feedback button must end up starting the web
        // listing.
        install("com.android.browser", Intent.ACTION_VIEW, "https", null);
        about.findViewById(R.id.feedback).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=kz.pelbetix.fblikes", shadowOf(about).getNextStartedActivity().getDataString());
    }

    @Test
    public void rateWithNoStoreNorBrowserAlerts() {
        checkActivities();
        // With neither a store nor a browser, the start fails and an alert is shown with no
        // spinner.
        about.findViewById(R.id.rate).performClick();
        assertEquals("Could not open Android market, please install the market app.", alertMessage());
        assertFalse(spinnerShowing());
    }

    @Test
    public void shareToFacebookOffersEachFacebookApp() throws Exception {
        // Three apps take text/plain shares, but the chooser must offer only the two Facebook
        // packages: one as its main intent and the other as the single initial intent, leaving
        // Twitter out.
        install("com.facebook.katana", Intent.ACTION_SEND, null, "text/plain");
        install("com.facebook.orca", Intent.ACTION_SEND, null, "text/plain");
        install("com.twitter.android", Intent.ACTION_SEND, null, "text/plain");
        about.findViewById(R.id.facebook).performClick();
        Intent chooser = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(about.getString(R.string.share_text), share.getStringExtra(Intent.EXTRA_TEXT));
        Parcelable[] others = chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS);
        assertEquals(1, others.length);
        assertEquals("com.facebook.katana", share.getPackage());
        assertEquals("com.facebook.orca", ((Intent) others[0]).getPackage());
    }

    @Test
    public void shareToTwitterWithoutTwitterAlerts() throws Exception {
        // Only a Facebook app is installed, so the Twitter share finds no target and the alert
        // reads "twitter " followed by the app_not_found string.
        install("com.facebook.katana", Intent.ACTION_SEND, null, "text/plain");
        about.findViewById(R.id.twitter).performClick();
        assertEquals("twitter " + about.getString(R.string.app_not_found), alertMessage());
        assertFalse(spinnerShowing());
    }
}

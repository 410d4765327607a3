package kz.pelbetix.likes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import kz.pelbetix.fblikes.R;

/**
 * The tall h800dp screen lets the ListView lay out all five rows, since row reads them with
 * getChildAt, which only returns rows already laid out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class TopListTest {

    /** Starts the manifest's launcher activity, as a user starts the app. */
    static Activity launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // asSubclass throws ClassCastException if the launcher class is not an Activity.
        Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(launcher, intent).setup().get();
    }

    private static View row(Activity activity, int position) {
        ListView list = (ListView) activity.findViewById(R.id.listView);
        // getChildAt counts from the first visible row, which is position 0 right after launch
        // because nothing has scrolled.
        return list.getChildAt(position);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static void touch(View view, int action) {
        // The event is built at time 0 at point (1, 1) with no meta state, so it lands inside the
        // view's bounds.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 1, 1, 0));
    }

    /** The view's background is tinted with the colour in MULTIPLY mode. */
    static void assertTint(int color, View view) {
        // Throws ClassCastException if the background has another filter type, or
        // NullPointerException if it has none.
        PorterDuffColorFilter filter = (PorterDuffColorFilter) view.getBackground().getColorFilter();
        // Comparing hex strings makes a failure show both colours readably, for example ff000000
        // against ffffffff.
        assertEquals(Integer.toHexString(color), Integer.toHexString(filter.getColor()));
        assertEquals(PorterDuff.Mode.MULTIPLY, filter.getMode());
    }

    @Test
    public void startShowsTheRowsOfInitialTopListData() throws Exception {
        Activity activity = launch();
        String[] names = {"Facebook", "Cristiano Ronaldo", "Shakira", "Coca-Cola", "Eminem"};
        assertEquals(names.length, ((ListView) activity.findViewById(R.id.listView)).getCount());
        for (int i = 0; i < names.length; i++) {
            View row = row(activity, i);
            // Prints each row's name, likes and difference as a trace, without asserting anything.
            System.out.println(text(row, R.id.textViewName) + " | " + text(row, R.id.textViewLikes) + " | " + text(row, R.id.textViewLikeDifference));
            assertEquals(names[i], text(row, R.id.textViewName));
        }
    }

    @Test
    public void rowShowsItsPage() throws Exception {
        Activity activity = launch();
        View first = row(activity, 0);
        // Likes are expected with comma grouping, and a positive difference with an explicit plus
        // sign.
        assertEquals("201,234,567", text(first, R.id.textViewLikes));
        assertEquals("+15234", text(first, R.id.textViewLikeDifference));
        // A positive difference tints the holder with the normal colour, while the next row's
        // negative one uses the red colour.
        assertTint(activity.getResources().getColor(R.color.color_top_list_likes_difference), first.findViewById(R.id.differenceHolder));
        // The first row shows only the top strip, middle rows show neither, and the last row
        // (index 4) shows only the bottom strip.
        assertEquals(View.VISIBLE, first.findViewById(R.id.contentTop).getVisibility());
        assertEquals(View.GONE, first.findViewById(R.id.contentBottom).getVisibility());

        View falling = row(activity, 1);
        assertEquals("-4210", text(falling, R.id.textViewLikeDifference));
        assertTint(activity.getResources().getColor(R.color.color_top_list_likes_difference_red), falling.findViewById(R.id.differenceHolder));
        assertEquals(View.GONE, falling.findViewById(R.id.contentTop).getVisibility());
        assertEquals(View.GONE, falling.findViewById(R.id.contentBottom).getVisibility());

        // Row 2's difference holder is expected hidden but still taking space: INVISIBLE, not
        // GONE.
        assertEquals(View.INVISIBLE, row(activity, 2).findViewById(R.id.differenceHolder).getVisibility());

        View last = row(activity, 4);
        assertEquals(View.GONE, last.findViewById(R.id.contentTop).getVisibility());
        assertEquals(View.VISIBLE, last.findViewById(R.id.contentBottom).getVisibility());
    }

    @Test
    public void pressingARowSwapsItsBackgroundAndArrow() throws Exception {
        Activity activity = launch();
        // Each entry is a row index, its pressed background drawable and its released one.
        int[][] looks = {
                {0, R.drawable.toplist_top_selected, R.drawable.toplist_top},
                {4, R.drawable.toplist_bottom_selected, R.drawable.toplist_bottom}};
        for (int[] look : looks) {
            View content = row(activity, look[0]).findViewById(R.id.contentList);
            ImageView arrow = (ImageView) row(activity, look[0]).findViewById(R.id.imageViewRightArrow);
            touch(content, MotionEvent.ACTION_DOWN);
            // getCreatedFromResId reports which drawable resource a background came from, so these
            // checks compare resource ids, not pixels.
            assertEquals(look[1], shadowOf(content.getBackground()).getCreatedFromResId());
            assertEquals(R.drawable.arrow_right_selected, shadowOf(arrow.getDrawable()).getCreatedFromResId());
            touch(content, MotionEvent.ACTION_UP);
            assertEquals(look[2], shadowOf(content.getBackground()).getCreatedFromResId());
            assertEquals(R.drawable.arrow_right, shadowOf(arrow.getDrawable()).getCreatedFromResId());
        }
        // Middle rows use a plain colour background, so the pressed and normal states are compared
        // as ColorDrawable colours.
        View middle = row(activity, 2).findViewById(R.id.contentList);
        touch(middle, MotionEvent.ACTION_DOWN);
        assertEquals(activity.getResources().getColor(R.color.color_top_list_selected), ((ColorDrawable) middle.getBackground()).getColor());
        touch(middle, MotionEvent.ACTION_CANCEL);
        assertEquals(activity.getResources().getColor(R.color.color_top_list_bg), ((ColorDrawable) middle.getBackground()).getColor());
    }

    /**
     * NATIVE graphics mode makes Canvas drawing produce real pixels, which the corner and centre
     * checks need.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void rowShowsItsPictureRounded() throws Exception {
        Activity activity = launch();
        ImageView avatar = (ImageView) row(activity, 0).findViewById(R.id.imageViewAvatar);
        // The picture loads asynchronously, so this polls up to 100 times, 50 ms apart (about 5
        // s), running queued main-looper tasks until the avatar has a drawable.
        for (int i = 0; i < 100 && avatar.getDrawable() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        Bitmap picture = ((BitmapDrawable) avatar.getDrawable()).getBitmap();
        // The unsigned shift keeps only the alpha byte, so 0 at the corner pixel means the
        // rounding cut it away.
        assertEquals(0, picture.getPixel(0, 0) >>> 24);
        assertEquals(0xFF1877F2, picture.getPixel(24, 24));
    }

    @Test
    public void tappingARowOpensItsDetailAndIsTracked() throws Exception {
        Activity activity = launch();
        row(activity, 1).findViewById(R.id.contentList).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(TopDetail.class.getName(), detail.getComponent().getClassName());
        // Row 1 must pass its id and name as string extras, which are the extras TopDetail reads.
        assertEquals("1002", detail.getStringExtra("id"));
        assertEquals("Cristiano Ronaldo", detail.getStringExtra("name"));
        String hit = ShadowLog.getLogsForTag("GAV3").get(0).msg;
        assertTrue(hit, hit.contains("&ec=UX") && hit.contains("&ea=PRESS") && hit.contains("&el=List Item"));
    }

    @Test
    public void detailShowsTheChosenPage() throws Exception {
        Activity activity = launch();
        row(activity, 3).findViewById(R.id.contentList).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        Activity shown = Robolectric.buildActivity(TopDetail.class, detail).setup().get();
        // The TextView passed to setContentView is the first child of the android.R.id.content
        // frame.
        TextView text = (TextView) ((android.view.ViewGroup) shown.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(text.getText().toString(), text.getText().toString().contains("Coca-Cola") && text.getText().toString().contains("1004"));
    }

    @Test
    public void trackingPreferenceOptsOutAndBackIn() throws Exception {
        Activity activity = launch();
        View content = row(activity, 0).findViewById(R.id.contentList);
        System.gc();
        // With trackingPreference true a click must log nothing, and once it is set back to false
        // the next click must log a hit; commit stores each value before the click.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("trackingPreference", true).commit();
        content.performClick();
        assertTrue(ShadowLog.getLogsForTag("GAV3").isEmpty());
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("trackingPreference", false).commit();
        content.performClick();
        assertNotNull(ShadowLog.getLogsForTag("GAV3").get(0));
    }
}

/*
 * Drives MainActivity under Robolectric against a small JSON database that is built fresh for
 * every test. The @Before method writes two generated PNG files into a temporary folder, adds an
 * "arabicNumber" node that points at them, and names that file in the firebase.database property,
 * which DatabaseReference reads whenever a listener is added. Static state survives between tests,
 * so Global.FireBaseAds and the property are set anew each time. The one test that runs without a
 * database clears the property after the @Before step. picture bridges Picasso's threads and the
 * paused main looper. The other helpers start the activity, read back started intents and answer
 * the rating prompt.
 */
package com.dravora.arabicnumbers;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeScreenTest {

    /**
     * The link that rate is expected to open when no ad data has arrived.
     */
    private static final String STORE_PAGE = "https://play.google.com/store/apps/details?id=com.dravora.arabicnumbers";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void database() throws Exception {
        // Global.FireBaseAds is static and outlives each test, so it is cleared here; otherwise
        // ads left by an earlier test would hide a missing database.
        Global.FireBaseAds = null;
        // The two sizes differ, 7×5 and 9×3, so the assertions can tell which file a view shows.
        JSONObject ads = new JSONObject()
                .put("appUrl", "https://apps.test/counting")
                .put("imagUrl1", image("ad1.png", 7, 5))
                .put("imagUrl2", image("ad2.png", 9, 3))
                .put("text1", "first ad")
                .put("text2", "second ad");
        File file = folder.newFile("database.json");
        Files.write(file.toPath(), new JSONObject().put("arabicNumber", ads).toString().getBytes(StandardCharsets.UTF_8));
        // DatabaseReference reads this property on each single-value listener; without it the
        // listener gets onCancelled.
        System.setProperty("firebase.database", file.getPath());
    }

    private String image(String name, int width, int height) throws Exception {
        File file = new File(folder.getRoot(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // A file: URI, which Picasso loads like any other image address.
        return file.toURI().toString();
    }

    /** Picasso decodes on its own threads and hands the image over after a delay of the clock. */
    static Bitmap picture(ImageView view) throws InterruptedException {
        // Up to 100 rounds of a 20 ms real sleep plus 100 ms of looper time, so waiting is bounded
        // at about 2 s of real time. A view that is still empty then makes getBitmap throw a
        // NullPointerException on the null drawable.
        for (int i = 0; i < 100 && view.getDrawable() == null; i++) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    private static MainActivity start() {
        // setup takes the activity through create, start, postCreate and resume, and makes it
        // visible.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static String nextViewed(MainActivity activity) {
        // Pops the oldest recorded start, so successive calls check starts in order; if nothing
        // was started, getAction throws on null.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }

    /** Presses a button of the rating prompt, whose click reaches the app through the main looper. */
    private static void pressOnPrompt(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        // idle runs everything already due on the main looper without moving its clock.
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void startShowsTilesAndTheAdBannerFromTheDatabase() throws Exception {
        MainActivity activity = start();

        // isShown is true only if the view and all its ancestors are visible and attached.
        for (View tile : new View[]{activity.letterReading, activity.writting, activity.numCount, activity.addition, activity.sub, activity.rate}) {
            assertTrue(tile.isShown());
        }
        assertEquals("first ad", activity.txtAd.getText().toString());
        assertEquals(View.INVISIBLE, activity.progreess.getVisibility());
        Bitmap ad = picture(activity.imgbtAd);
        // 7×5 is the size written for ad1.png, so the banner shows imagUrl1 and not imagUrl2.
        assertEquals(7, ad.getWidth());
        assertEquals(5, ad.getHeight());
    }

    @Test
    public void withoutTheDatabaseTheSpinnerHidesRateOpensTheStorePageAndBackLeaves() {
        // Cleared after @Before has set it, so this test's listener ends in onCancelled and no ads
        // ever arrive.
        System.clearProperty("firebase.database");
        MainActivity activity = start();

        assertEquals(View.INVISIBLE, activity.progreess.getVisibility());
        assertNull(Global.FireBaseAds);
        activity.rate.performClick();
        // Without ad data rate falls back to the store page; the next test shows it opening appUrl
        // once data has come.
        assertEquals(STORE_PAGE, nextViewed(activity));
        // With no ads, back is expected to finish at once instead of showing the exit dialog.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rateOpensTheAppUrlOnceTheDataHasCome() {
        MainActivity activity = start();

        activity.rate.performClick();
        assertEquals("https://apps.test/counting", nextViewed(activity));
    }

    @Test
    public void tilesOpenTheirSectionsThroughTheInterstitial() {
        MainActivity activity = start();
        View[] tiles = {activity.letterReading, activity.writting, activity.numCount, activity.addition, activity.sub};
        // Addition and subtraction share LearnTest and differ only by the type extra; the other
        // screens get no extra, so getStringExtra gives null.
        Class<?>[] screens = {learnNumber.class, drawing.class, number_count.class, LearnTest.class, LearnTest.class};
        String[] types = {null, null, null, "addition", "sub"};

        for (int i = 0; i < tiles.length; i++) {
            // The start must happen within the click, which works here because
            // InterstitialAd.show() reports the close at once.
            tiles[i].performClick();
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            assertEquals(types[i], started.getStringExtra("type"));
        }
    }

    @Test
    public void backShowsTheExitDialogAndDownloadOpensTheApp() throws Exception {
        MainActivity activity = start();

        activity.onBackPressed();
        MainActivity.customDialog dialog = (MainActivity.customDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("second ad", dialog.txtTitle.getText().toString());
        int width = activity.getWindowManager().getDefaultDisplay().getWidth();
        Bitmap ad = picture(dialog.imgAd);
        // The dialog's picture is expected at half by a quarter of the display width, whatever the
        // 9×3 source: a 480-pixel-wide display would give 240×120.
        assertEquals(width / 2, ad.getWidth());
        assertEquals(width / 4, ad.getHeight());

        dialog.btDownload.performClick();
        assertEquals("https://apps.test/counting", nextViewed(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void exitAsksForARatingUntilRatedThenFinishes() {
        MainActivity activity = start();

        activity.onBackPressed();
        ((MainActivity.customDialog) ShadowDialog.getLatestDialog()).btFinish.performClick();
        // The first exit is expected to bring up the rating prompt, an AlertDialog, instead of
        // finishing.
        assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertFalse(activity.isFinishing());
        // Positive stores isRated (see the last test), so the second exit is not held up by the
        // prompt.
        pressOnPrompt(DialogInterface.BUTTON_POSITIVE);

        activity.onBackPressed();
        ((MainActivity.customDialog) ShadowDialog.getLatestDialog()).btFinish.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backWithoutANetworkLeaves() {
        MainActivity activity = start();
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, back must finish without making any dialog.
        shadowOf(cm).setActiveNetworkInfo(null);

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        // ShadowDialog's latest dialog is reset between tests, so null proves that this test made
        // no dialog.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void ratingPromptStoresTheRatingOrFinishesLater() {
        MainActivity activity = start();

        activity.ShowDialog();
        pressOnPrompt(DialogInterface.BUTTON_POSITIVE);
        // getPreferences is private to this activity class, so the flag holds for its later exits.
        assertTrue(activity.getPreferences(Context.MODE_PRIVATE).getBoolean("isRated", false));
        // The rating goes to a market: link, not to the web store page that rate uses.
        assertEquals("market://details?id=com.dravora.arabicnumbers", nextViewed(activity));

        activity.ShowDialog();
        // Cancelling leaves the activity running; only the negative button below finishes it.
        ShadowDialog.getLatestDialog().cancel();
        assertFalse(activity.isFinishing());

        activity.ShowDialog();
        pressOnPrompt(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(activity.isFinishing());
    }
}

/*
 * Exercises the learning screens, the tracing view and the connectivity receiver under
 * Robolectric, starting each screen with an optional "type" extra. Images are identified by the
 * resource name Robolectric recorded for their drawable. Numbers are read from the digits in those
 * names, so the checks rely on names such as num7 or duck10. Sounds are identified by the raw
 * resource that a started MediaPlayer was made from. Quizzes are played for 20 rounds each so that
 * many deals get checked, and the tracing test compares pixels of screenshots drawn with native
 * graphics.
 */
package com.dravora.arabicnumbers;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.util.Arrays;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LearningScreensTest {

    @Before
    public void media() {
        // The host is told that every clip is half a second long and ready at once.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(500, 0));
    }

    private static <T extends Activity> T start(Class<T> screen, String type) {
        // A null type still puts the extra, but with a null value; getStringExtra gives null
        // either way.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("type", type);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The name of the resource that a drawable was made from, e.g. "num7". */
    private static String shown(Drawable drawable) {
        return RuntimeEnvironment.getApplication().getResources()
                .getResourceEntryName(shadowOf(drawable).getCreatedFromResId());
    }

    private static int number(ImageButton button) {
        // Keeps only the digits, so "num7" gives 7 and "duck10" gives 10; a name without digits
        // throws NumberFormatException.
        return Integer.parseInt(shown(button.getDrawable()).replaceAll("\\D", ""));
    }

    private static int playing(MediaPlayer player) {
        // A player that is prepared but was never started fails here before its clip is named.
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());
        return shadowOf(player).getSourceResId();
    }

    // learnNumber

    @Test
    public void learnNumberWrapsAroundOneToTenAndPlaysEachNumber() {
        learnNumber screen = start(learnNumber.class, null);
        assertEquals("num1", shown(screen.imageNum.getDrawable()));
        assertEquals("duck1", shown(screen.imgNumCount.getDrawable()));
        assertEquals(R.raw.nums1, playing(screen.media));

        // Back from 1 wraps to 10, and two steps forward then go 10, 1, 2.
        screen.back_num.performClick();
        assertEquals("num10", shown(screen.imageNum.getDrawable()));
        assertEquals("duck10", shown(screen.imgNumCount.getDrawable()));
        assertEquals(R.raw.nums10, playing(screen.media));
        screen.forward_num.performClick();
        screen.forward_num.performClick();
        assertEquals("num2", shown(screen.imageNum.getDrawable()));
        assertEquals(R.raw.nums2, playing(screen.media));

        screen.back.performClick();
        assertTrue(screen.isFinishing());
        // Leaving must also drop the player, leaving the field null.
        assertNull(screen.media);
    }

    // drawing and customDrawing

    private static void stroke(View view, float fromX, float toX, float y) {
        long time = SystemClock.uptimeMillis();
        // All events share one time stamp and no meta state; customDrawing reads only the action
        // and the position.
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, fromX, y, 0));
        // From 50 to 200 in steps of 10 gives 16 move events, the last at x = 200, where UP lands
        // again.
        for (float x = fromX; x <= toX; x += 10) {
            view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, toX, y, 0));
    }

    private static Bitmap screenshot(View view) {
        // Draws the layout with its background and children, so the result shows the traced bitmap
        // over the number's picture.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** How many pixels of the column x around y have the colour. */
    private static int thickness(Bitmap bitmap, int x, int y, int color) {
        int count = 0;
        // Counts 41 pixels, y − 20 to y + 20; y must be at least 20 pixels from the bitmap's
        // edges, or getPixel throws.
        for (int i = y - 20; i <= y + 20; i++) {
            count += bitmap.getPixel(x, i) == color ? 1 : 0;
        }
        return count;
    }

    @Test
    public void tracingDrawsInTheChosenColourAndWidthAndErases() {
        drawing screen = start(drawing.class, null);
        // Taken before any stroke: the colour of (100, 60) with nothing traced.
        int background = screenshot(screen.drawingLayout).getPixel(100, 60);
        int sky = ContextCompat.getColor(screen, R.color.sky);

        screen.sky.performClick();
        // The stroke along y = 60 passes x = 100, the pixel checked below.
        stroke(screen.myDrawing, 50, 200, 60);
        screen.paintWidth4.performClick();
        stroke(screen.myDrawing, 50, 200, 140);
        Bitmap traced = screenshot(screen.drawingLayout);
        assertEquals(sky, traced.getPixel(100, 60));
        // paintWidth4 is expected to widen later strokes only, so the line at y = 140 covers more
        // of column 100 than the earlier one.
        assertTrue(thickness(traced, 100, 140, sky) > thickness(traced, 100, 60, sky));

        screen.erase.performClick();
        stroke(screen.myDrawing, 50, 200, 60);
        assertEquals(background, screenshot(screen.drawingLayout).getPixel(100, 60));
        // Picking a colour is expected to leave eraser mode; otherwise this stroke would erase and
        // not paint opaque red.
        screen.red.performClick();
        stroke(screen.myDrawing, 50, 200, 60);
        assertEquals(0xFFFF0000, screenshot(screen.drawingLayout).getPixel(100, 60));

        View old = screen.myDrawing;
        // newDrawing puts a fresh tracing view in place of the old one, so the sky line at y = 140
        // is gone as well.
        screen.newDrawing.performClick();
        assertEquals(1, screen.drawingLayout.getChildCount());
        assertNotSame(old, screen.drawingLayout.getChildAt(0));
        assertEquals(background, screenshot(screen.drawingLayout).getPixel(100, 140));
    }

    @Test
    public void tracingPagesWrapAroundOneToTenWithBackgroundAndSound() {
        drawing screen = start(drawing.class, null);
        assertEquals(R.raw.nums1, playing(screen.media));

        screen.back.performClick();
        // Back wraps from 1 to 10 as in learnNumber, changing the background and the sound
        // together.
        assertEquals("nar10", shown(screen.drawingLayout.getBackground()));
        assertEquals(R.raw.nums10, playing(screen.media));
        screen.forward.performClick();
        screen.forward.performClick();
        assertEquals("nar2", shown(screen.drawingLayout.getBackground()));
        assertEquals(R.raw.nums2, playing(screen.media));
        // Turning pages keeps a single tracing view in the layout.
        assertEquals(1, screen.drawingLayout.getChildCount());
    }

    // number_count

    @Test
    public void countingQuizHasOneRightChoiceAndDealsAnewWhenItIsTapped() {
        number_count screen = start(number_count.class, null);
        assertEquals(R.raw.countdug, playing(screen.mediaPlayer));

        // Each round checks a new deal, since a right answer deals again.
        for (int round = 0; round < 20; round++) {
            int ducks = number(screen.duckCount);
            ImageButton[] choices = {screen.choiceOne, screen.choiceTwo, screen.choiceThree};
            ImageButton right = null, wrong = null;
            // Three distinct entries mean that no two choices show the same number.
            HashSet<Integer> numbers = new HashSet<>();
            for (ImageButton choice : choices) {
                numbers.add(number(choice));
                if (number(choice) == ducks) {
                    // This catches a second match. With the click below failing on a null right,
                    // exactly one choice must match the ducks.
                    assertNull(right);
                    right = choice;
                } else {
                    wrong = choice;
                }
            }
            assertEquals(3, numbers.size());

            Drawable dealt = screen.duckCount.getDrawable();
            wrong.performClick();
            assertEquals(R.raw.tryonther, playing(screen.mediaPlayer));
            // Identity, not equality: a wrong tap must keep the very same duck picture.
            assertTrue(dealt == screen.duckCount.getDrawable());
            right.performClick();
            assertEquals(R.raw.excellent, playing(screen.mediaPlayer));
            // A right tap deals anew, which shows as a new drawable object even when the count
            // happens to repeat.
            assertNotSame(dealt, screen.duckCount.getDrawable());
        }
    }

    // LearnTest and videoLearn

    @Test
    public void operationMenuOpensTheLessonAndTheQuizWithItsType() {
        LearnTest screen = start(LearnTest.class, "sub");

        // The lesson and the quiz both carry the type on, so one pair of screens serves both
        // operations.
        screen.learn.performClick();
        Intent lesson = shadowOf(screen).getNextStartedActivity();
        assertEquals(videoLearn.class.getName(), lesson.getComponent().getClassName());
        assertEquals("sub", lesson.getStringExtra("type"));
        screen.testYourSelve.performClick();
        Intent quiz = shadowOf(screen).getNextStartedActivity();
        assertEquals(Addition.class.getName(), quiz.getComponent().getClassName());
        assertEquals("sub", quiz.getStringExtra("type"));

        screen.backActivity.performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void videoLessonPlaysTheVideoOfItsTypeAndClosesWhenItEnds() {
        String[] types = {"addition", "sub"};
        int[] videos = {R.raw.addition, R.raw.subtraction};
        for (int i = 0; i < types.length; i++) {
            videoLearn screen = start(videoLearn.class, types[i]);
            ShadowVideoView video = shadowOf(screen.videeoView);
            assertEquals("android.resource://com.dravora.arabicnumbers/" + videos[i], video.getVideoURIString());
            assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

            // The completion listener is called by hand with a null player, so the screen must not
            // use its argument.
            video.getOnCompletionListener().onCompletion(null);
            assertTrue(screen.isFinishing());
        }
    }

    // Addition

    @Test
    public void additionAndSubtractionQuizzesHaveOneRightAnswer() {
        for (String type : new String[]{"addition", "sub"}) {
            Addition screen = start(Addition.class, type);
            boolean add = type.equals("addition");
            assertEquals(add ? R.raw.adddug : R.raw.subdug, playing(screen.mediaPlayer));
            assertEquals(add ? "plus" : "minus", shown(screen.operationSign.getDrawable()));

            for (int round = 0; round < 20; round++) {
                int first = number(screen.num1), second = number(screen.num2);
                assertEquals("duck" + first, shown(screen.num1_img.getDrawable()));
                assertEquals("duck" + second, shown(screen.num2_img.getDrawable()));
                assertTrue(first >= 1 && first <= 10 && second >= 1 && second <= 10);
                // Subtraction answers must not fall below zero: 7 − 3 = 4 passes, while 3 − 7
                // would fail the next check.
                int answer = add ? first + second : first - second;
                assertTrue(answer >= 0);

                ImageButton[] choices = {screen.choiceOne, screen.choiceTwo, screen.choiceThree};
                int[] numbers = {number(choices[0]), number(choices[1]), number(choices[2])};
                assertEquals(3, new HashSet<>(Arrays.asList(numbers[0], numbers[1], numbers[2])).size());
                int right = -1;
                for (int i = 0; i < 3; i++) {
                    if (numbers[i] == answer) {
                        right = i;
                    }
                }
                assertNotEquals(-1, right);

                // (right + 1) % 3 picks another choice, wrapping 2 to 0; the three numbers differ,
                // so that choice is wrong.
                choices[(right + 1) % 3].performClick();
                assertEquals(R.raw.tryonther, playing(screen.mediaPlayer));
                choices[right].performClick();
                assertEquals(R.raw.excellent, playing(screen.mediaPlayer));
            }
        }
    }

    // MyReceiver

    @Test
    public void connectivityBroadcastShowsWhetherANetworkIsActive() {
        Context app = RuntimeEnvironment.getApplication();
        // Robolectric starts with a connected active network, so the first broadcast is expected
        // to report a connection.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The broadcast is delivered through the main looper, so the looper is idled before the
        // toast is read.
        shadowOf(getMainLooper()).idle();
        assertEquals("wifi connected", ShadowToast.getTextOfLatestToast());

        // With the active network gone, the same broadcast must report no connection.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(getMainLooper()).idle();
        assertEquals("wifi not connected", ShadowToast.getTextOfLatestToast());
    }
}

/*
 * Runs a tracing screen for the numbers 1 to 10. A customDrawing view sits inside drawingLayout,
 * whose background shows the "nar" drawable for the current position, and the "nums" sound for
 * that position plays on arrival and on each step. Colour and width buttons call setPaintColor or
 * setPaintWidth on the current view after turning eraser mode off, while the erase button turns it
 * on. The new, forward and back buttons drop the view and add a fresh one, so strokes never carry
 * over between numbers. Every handler shares position as its state.
 */
package com.dravora.arabicnumbers;

import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public class drawing extends AppCompatActivity {

    /**
     * Holds only the current customDrawing; the number image is carried by this layout's
     * background, not by the drawing view.
     */
    LinearLayout drawingLayout;
    /**
     * Replaced by a new instance on every new, forward or back click, so handlers must always go
     * through this field rather than keep their own reference.
     */
    customDrawing myDrawing;
    ImageButton paintWidth1, paintWidth2, paintWidth3, paintWidth4, newDrawing, back, forward,red,
            blue,green,yellow,sky,erase,backActivity;
    MediaPlayer media;
    /**
     * Current number, kept within 1..10 and used to build the resource names "nar" + position and
     * "nums" + position.
     */
    int position;
    private ArrayList<Integer> arrLetters;

    private AdView mAdView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drawing);

        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // Starting at 1 means the first sound played is "nums1".
        position = 1;

        drawingLayout = findViewById(R.id.drawing);
        myDrawing = new customDrawing(this);
        // The drawing view goes into drawingLayout, and the background image is set on that layout
        // behind it.
        drawingLayout.addView(myDrawing);

        // Must come after position is set, since playAudio reads it to pick the raw resource.
        playAudio();

        paintWidth1 = findViewById(R.id.paintWidth1);
        paintWidth2 = findViewById(R.id.paintWidth2);
        paintWidth3 = findViewById(R.id.paintWidth3);
        paintWidth4 = findViewById(R.id.paintWidth4);
        newDrawing = findViewById(R.id.newDrawing);
        back = findViewById(R.id.back);
        forward = findViewById(R.id.forward);
        backActivity = findViewById(R.id.backActivity);

        blue = findViewById(R.id.blue);
        green = findViewById(R.id.green);
        yellow = findViewById(R.id.yellow);
        sky = findViewById(R.id.sky);
        red = findViewById(R.id.red);

        erase = findViewById(R.id.erase);

        // Erase only switches eraser mode on; each colour and width button below switches it off
        // again before applying its setting.
        erase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDrawing.eraserMode(true);
            }
        });

        blue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDrawing.eraserMode(false);
                myDrawing.setPaintColor(Color.BLUE);
            }
        });

        green.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDrawing.eraserMode(false);
                myDrawing.setPaintColor(Color.GREEN);
            }
        });

        yellow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDrawing.eraserMode(false);
                myDrawing.setPaintColor(Color.YELLOW);
            }
        });

        sky.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDrawing.eraserMode(false);
                // Sky comes from a colour resource rather than a Color constant, so ContextCompat
                // resolves it against this activity.
                myDrawing.setPaintColor(ContextCompat.getColor(drawing.this, R.color.sky));
            }
        });


        red.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDrawing.eraserMode(false);
                myDrawing.setPaintColor(Color.RED);
            }
        });

        // The four width buttons set 10, 15, 20 and 25 in that order.
        paintWidth1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDrawing.eraserMode(false);
                myDrawing.setPaintWidth(10);
            }
        });

        paintWidth2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDrawing.eraserMode(false);
                myDrawing.setPaintWidth(15);
            }
        });

        paintWidth3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDrawing.eraserMode(false);
                myDrawing.setPaintWidth(20);
            }
        });

        paintWidth4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDrawing.eraserMode(false);
                myDrawing.setPaintWidth(25);
            }
        });

        newDrawing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDrawing.eraserMode(false);
                // Removing all views before adding a new customDrawing discards the old strokes;
                // the background is then set again to the same number's image.
                drawingLayout.removeAllViews();
                myDrawing = new customDrawing(drawing.this);
                drawingLayout.addView(myDrawing);

                // getIdentifier looks the drawable up by name at run time, so a "nar" image is
                // needed for each number from 1 to 10.
                int resId = getResources().getIdentifier("nar" + position, "drawable", getPackageName());
                drawingLayout.setBackgroundResource(resId);

            }

        });


        forward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDrawing.eraserMode(false);
                // Wraps forward: from 10 the increment gives 11, which is reset to 1.
                position ++;
                if (position > 10){
                    position =1;
                }
                // Runs after position changes so the new number's sound is chosen.
                playAudio();
                drawingLayout.removeAllViews();
                myDrawing = new customDrawing(drawing.this);
                drawingLayout.addView(myDrawing);

                int resId = getResources().getIdentifier("nar" + position, "drawable", getPackageName());
                drawingLayout.setBackgroundResource(resId);
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDrawing.eraserMode(false);
                // Wraps backward: from 1 the decrement gives 0, which is reset to 10.
                position --;
                if (position < 1){
                    position =10;
                }
                playAudio();
                drawingLayout.removeAllViews();
                myDrawing = new customDrawing(drawing.this);
                drawingLayout.addView(myDrawing);

                int resId = getResources().getIdentifier("nar" + position, "drawable", getPackageName());
                drawingLayout.setBackgroundResource(resId);

            }
        });

        backActivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Goes through onBackPressed so stopAudio releases the player as the screen
                // closes.
                onBackPressed();
            }
        });

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        stopAudio();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (media != null) {
            media.release();
            media = null;
        }
    }

    /**
     * Both branches end with a new, started player for the current position; the else branch first
     * releases the old one so two number sounds never overlap.
     */
    private void playAudio() {
        if (media == null) {
            int resID = getResources().getIdentifier("nums" + position, "raw", getPackageName());
            media = MediaPlayer.create(this, resID);
            media.start();
        } else {
            media.release();
            media = null;
            int resID = getResources().getIdentifier("nums" + position, "raw", getPackageName());
            media = MediaPlayer.create(this, resID);
            media.start();
        }
    }

    /**
     * The null check makes repeat calls harmless, for example after onPause has already released
     * the player.
     */
    void stopAudio() {
        if (media != null) {
            media.release();
            media = null;
        }
    }
}

/*
 * Steps through the numbers 1 to 10, showing a "num" drawable beside a "duck" drawable for the
 * current position and playing the matching "nums" sound. The next and previous buttons wrap
 * position within 1..10, update both images and then replay the sound. The player is released when
 * the screen is left with back or destroyed.
 */
package com.dravora.arabicnumbers;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class learnNumber extends AppCompatActivity {

    MediaPlayer media;
    /**
     * Current number in 1..10; both image names and the sound name are built from it.
     */
    public int position;
    ImageButton imageNum, imgNumCount, back, back_num, forward_num;

    private AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_learn_number);

        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        position = 1;
        back = findViewById(R.id.back);
        back_num = findViewById(R.id.back_num);
        imgNumCount = findViewById(R.id.imgNumCount);
        imageNum = findViewById(R.id.imageNum);
        forward_num = findViewById(R.id.forward_num);

        // Plays the sound for number 1 on arrival.
        playAudio();

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                onBackPressed();
            }
        });

        forward_num.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // From 10 the increment gives 11, which wraps to 1.
                position++;
                if (position > 10) {
                    position = 1;
                }
                int resIdNum = getResources().getIdentifier("num" + position, "drawable", getPackageName());
                int resIdNumCount = getResources().getIdentifier("duck" + position, "drawable", getPackageName());

                imageNum.setImageResource(resIdNum);
                imgNumCount.setImageResource(resIdNumCount);
                // The sound comes last, after both images already show the new number.
                playAudio();
            }
        });

        back_num.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // From 1 the decrement gives 0, which wraps to 10.
                position--;
                if (position < 1) {
                    position = 10;
                }
                int resIdNum = getResources().getIdentifier("num" + position, "drawable", getPackageName());
                int resIdNumCount = getResources().getIdentifier("duck" + position, "drawable", getPackageName());

                imageNum.setImageResource(resIdNum);
                imgNumCount.setImageResource(resIdNumCount);
                playAudio();
            }
        });

    }

    /**
     * Releases any current player before creating the next, so quick taps never leave two sounds
     * playing; start is shared by both branches.
     */
    private void playAudio() {
        if (media == null) {
            int resID = getResources().getIdentifier("nums" + position, "raw", getPackageName());
            media = MediaPlayer.create(this, resID);

        } else {
            media.release();
            media = null;
            int resID = getResources().getIdentifier("nums" + position, "raw", getPackageName());
            media = MediaPlayer.create(this, resID);
        }
        media.start();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The null check avoids a second release when onDestroy runs after this.
        if (media != null) {
            media.release();
            media = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (media != null) {
            media.release();
            media = null;
        }
    }
}

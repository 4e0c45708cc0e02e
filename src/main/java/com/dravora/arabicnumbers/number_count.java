/*
 * Runs a counting quiz: a "duck" drawable shows a count from 1 to 10 and three buttons show "num"
 * drawables, one of them the right count. gameAlghorizm draws the answers and records which button
 * holds the right one in placeOfRightAnswer, which each click handler compares with its own index
 * 0, 1 or 2. A right pick plays the excellent sound and deals a new round; a wrong pick plays the
 * try-again sound and keeps the round. playAudio replaces the one shared player each time.
 */
package com.dravora.arabicnumbers;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.Random;

public class number_count extends AppCompatActivity {

    ImageButton choiceOne, choiceTwo, choiceThree, duckCount, backActivity;
    /**
     * All four start at -1 in onCreate until gameAlghorizm sets them; placeOfRightAnswer is then
     * 0, 1 or 2 for choiceOne, choiceTwo or choiceThree.
     */
    int righAnswer, falseAnswer1, falseAnswer2, placeOfRightAnswer;
    MediaPlayer mediaPlayer;
    Random random;

    private AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_number_count);

        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        righAnswer = -1;
        falseAnswer1 = -1;
        falseAnswer2 = -1;
        placeOfRightAnswer = -1;

        duckCount = findViewById(R.id.duckCount);
        choiceOne = findViewById(R.id.choiceOne);
        choiceTwo = findViewById(R.id.choiceTwo);
        choiceThree = findViewById(R.id.choiceThree);
        backActivity = findViewById(R.id.backActivity);

        random = new Random();

        // The intro sound starts before the first round is dealt; the first playAudio call later
        // releases this same player.
        mediaPlayer = MediaPlayer.create(this, R.raw.countdug);
        mediaPlayer.start();

        gameAlghorizm();

        choiceOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Index 0 means choiceOne carries the right number.
                if (placeOfRightAnswer == 0) {
                    playAudio(R.raw.excellent);
                    gameAlghorizm();
                } else {

                    // A wrong pick leaves every answer unchanged, so the user can try the other
                    // buttons.
                    playAudio(R.raw.tryonther);

                }
            }
        });


        choiceTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (placeOfRightAnswer == 1) {
                    playAudio(R.raw.excellent);
                    gameAlghorizm();
                } else {

                    playAudio(R.raw.tryonther);

                }
            }
        });


        choiceThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (placeOfRightAnswer == 2) {
                    playAudio(R.raw.excellent);
                    gameAlghorizm();
                } else {

                    playAudio(R.raw.tryonther);

                }
            }
        });

        backActivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    private void gameAlghorizm() {

        // nextInt(10) gives 0..9, so the right answer is 1..10.
        righAnswer = 1 + random.nextInt(10);
        // pick two wrong answers, distinct from each other and from the right one
        do {
            // Both wrong answers are drawn again together whenever any pair matches; e.g. right 4
            // with draws 4 and 7 rolls again, while 7 and 2 are kept.
            falseAnswer1 = 1 + random.nextInt(10);
            falseAnswer2 = 1 + random.nextInt(10);
        }
        while (righAnswer == falseAnswer1 || righAnswer == falseAnswer2 || falseAnswer1 == falseAnswer2);

        // Chooses the button that shows the right answer; the two wrong answers fill the other
        // two.
        placeOfRightAnswer = random.nextInt(3);
        // Example: right 4, wrong 7 and 2, place 0 gives buttons 4, 7, 2 with duck4 shown.
        if (placeOfRightAnswer == 0) {
            duckCount.setImageResource(getResources().getIdentifier("duck" + righAnswer, "drawable", getPackageName()));
            choiceOne.setImageResource(getResources().getIdentifier("num" + righAnswer, "drawable", getPackageName()));
            choiceTwo.setImageResource(getResources().getIdentifier("num" + falseAnswer1, "drawable", getPackageName()));
            choiceThree.setImageResource(getResources().getIdentifier("num" + falseAnswer2, "drawable", getPackageName()));
        }
        if (placeOfRightAnswer == 1) {
            duckCount.setImageResource(getResources().getIdentifier("duck" + righAnswer, "drawable", getPackageName()));
            choiceOne.setImageResource(getResources().getIdentifier("num" + falseAnswer1, "drawable", getPackageName()));
            choiceTwo.setImageResource(getResources().getIdentifier("num" + righAnswer, "drawable", getPackageName()));
            choiceThree.setImageResource(getResources().getIdentifier("num" + falseAnswer2, "drawable", getPackageName()));
        }
        if (placeOfRightAnswer == 2) {
            duckCount.setImageResource(getResources().getIdentifier("duck" + righAnswer, "drawable", getPackageName()));
            // With place 2 the wrong answers go in reverse order, falseAnswer2 first, so the
            // example above reads 2, 7, 4.
            choiceOne.setImageResource(getResources().getIdentifier("num" + falseAnswer2, "drawable", getPackageName()));
            choiceTwo.setImageResource(getResources().getIdentifier("num" + falseAnswer1, "drawable", getPackageName()));
            choiceThree.setImageResource(getResources().getIdentifier("num" + righAnswer, "drawable", getPackageName()));
        }
    }

    /**
     * Release comes before create so a new sound cuts off the one still playing; both branches end
     * with a started player for raw.
     */
    void playAudio(int raw) {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
            mediaPlayer = MediaPlayer.create(this, raw);
            mediaPlayer.start();
        } else {
            mediaPlayer = MediaPlayer.create(this, raw);
            mediaPlayer.start();
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The null check avoids a second release when onDestroy follows.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}

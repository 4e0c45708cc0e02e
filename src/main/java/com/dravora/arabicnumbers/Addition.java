/*
 * Runs a picture quiz for one arithmetic operation chosen by the "type" extra: exactly "addition"
 * gives sums, and any other value gives differences. Each round, gameAlghorizms picks two operands
 * from 1 to 10 and shows them as duck pictures and number images looked up by name. It then
 * computes the right answer, draws two wrong answers that differ from it and from each other, and
 * puts the right one on a random one of the three choice buttons. The choice listeners compare
 * their own index with placeOfRightAnswer, which only gameAlghorizms writes, and start a new round
 * on a match. Every sound goes through one MediaPlayer that playAudio replaces and onDestroy
 * releases.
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

public class Addition extends AppCompatActivity {

    ImageButton num1_img, num2_img, num1, num2, choiceOne, choiceTwo, choiceThree, operationSign, backActivity;
    /**
     * Operands of the current round, each between 1 and 10.
     */
    int firstNum, secondNum;
    Random random;
    /**
     * placeOfRightAnswer is the index 0, 1 or 2 of the button showing righAnswer; it is set each
     * round and read by the three click listeners.
     */
    private int falseAnswer1, falseAnswer2, placeOfRightAnswer, righAnswer;
    /**
     * The single player for all sounds; playAudio releases it before making the next one, so a new
     * sound cuts off the one still playing.
     */
    MediaPlayer mediaPlayer;
    String type;
    private AdView mAdView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addition);

        random = new Random();

        // The extra must be present, because type.equals is called on it here and in every round,
        // and a null value throws a NullPointerException.
        type = getIntent().getStringExtra("type");

        num1_img = findViewById(R.id.num1_img);
        num2_img = findViewById(R.id.num2_img);
        num1 = findViewById(R.id.num1);
        num2 = findViewById(R.id.num2);
        choiceOne = findViewById(R.id.choiceOne);
        choiceTwo = findViewById(R.id.choiceTwo);
        choiceThree = findViewById(R.id.choiceThree);
        operationSign = findViewById(R.id.operationSign);
        backActivity = findViewById(R.id.backActivity);

        // The intro sound follows the same rule as the rounds: only "addition" counts as addition.
        if (type.equals("addition")) {
            mediaPlayer = MediaPlayer.create(Addition.this, R.raw.adddug);
            mediaPlayer.start();
        } else {
            mediaPlayer = MediaPlayer.create(Addition.this, R.raw.subdug);
            mediaPlayer.start();
        }

        // Builds the first round, so the buttons show numbers and placeOfRightAnswer holds a valid
        // index before any tap.
        gameAlghorizms();

        choiceOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A match plays the praise sound and starts a new round; a miss only plays the
                // retry sound and keeps the round, so another button can be tried.
                if (placeOfRightAnswer == 0) {
                    playAudio(R.raw.excellent);
                    gameAlghorizms();
                } else
                    playAudio(R.raw.tryonther);
            }
        });

        choiceTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (placeOfRightAnswer == 1) {
                    playAudio(R.raw.excellent);
                    gameAlghorizms();
                } else
                    playAudio(R.raw.tryonther);
            }
        });
        choiceThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (placeOfRightAnswer == 2) {
                    playAudio(R.raw.excellent);
                    gameAlghorizms();
                } else
                    playAudio(R.raw.tryonther);
            }
        });
        backActivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

    }

    private void gameAlghorizms() {
        if (type.equals("addition")) {

            operationSign.setImageResource(R.drawable.plus);
            // For example, draws of 7 and 9 show "duck7" and "duck9" beside "num7" and "num9".
            firstNum = random.nextInt(10) + 1;
            secondNum = random.nextInt(10) + 1;

            num1_img.setImageResource(getResources().getIdentifier("duck" + firstNum, "drawable", getPackageName()));
            num2_img.setImageResource(getResources().getIdentifier("duck" + secondNum, "drawable", getPackageName()));
            num1.setImageResource(getResources().getIdentifier("num" + firstNum, "drawable", getPackageName()));
            num2.setImageResource(getResources().getIdentifier("num" + secondNum, "drawable", getPackageName()));

            // Sums range from 2 to 20, e.g. 7 + 9 = 16, so the wrong answers are drawn from the
            // same span, 1 to 20.
            righAnswer = firstNum + secondNum;
            // Redraws both wrong answers until all three values differ; with 20 candidates this
            // usually ends after a few tries.
            do {
                falseAnswer1 = random.nextInt(20) + 1;
                falseAnswer2 = random.nextInt(20) + 1;
            } while ((righAnswer == falseAnswer1 || righAnswer == falseAnswer2 || falseAnswer1 == falseAnswer2));


        } else {
            operationSign.setImageResource(R.drawable.minus);
            firstNum = random.nextInt(10) + 1;
            // Redraws the second operand until it is not larger than the first, so the difference
            // is never negative: firstNum 4 with a draw of 3 gives 4 - 3 = 1, and equal draws give
            // 0.
            do {
                secondNum = random.nextInt(10) + 1;
            } while (secondNum > firstNum);


            num1_img.setImageResource(getResources().getIdentifier("duck" + firstNum, "drawable", getPackageName()));
            num2_img.setImageResource(getResources().getIdentifier("duck" + secondNum, "drawable", getPackageName()));
            num1.setImageResource(getResources().getIdentifier("num" + firstNum, "drawable", getPackageName()));
            num2.setImageResource(getResources().getIdentifier("num" + secondNum, "drawable", getPackageName()));

            righAnswer = firstNum - secondNum;
            // The wrong answers come from 1 to 10 while the right one lies between 0 and 9; the
            // loop keeps all three distinct.
            do {
                falseAnswer1 = random.nextInt(10) + 1;
                falseAnswer2 = random.nextInt(10) + 1;
            } while ((righAnswer == falseAnswer1 || righAnswer == falseAnswer2 || falseAnswer1 == falseAnswer2));


        }

        // Picks the button for the right answer: 0 is choiceOne, 1 is choiceTwo and 2 is
        // choiceThree, and the wrong answers fill the other two.
        placeOfRightAnswer = random.nextInt(3);
        if (placeOfRightAnswer == 0) {
            choiceOne.setImageResource(getResources().getIdentifier("num" + righAnswer, "drawable", getPackageName()));
            choiceTwo.setImageResource(getResources().getIdentifier("num" + falseAnswer1, "drawable", getPackageName()));
            choiceThree.setImageResource(getResources().getIdentifier("num" + falseAnswer2, "drawable", getPackageName()));
        }
        if (placeOfRightAnswer == 1) {
            choiceOne.setImageResource(getResources().getIdentifier("num" + falseAnswer1, "drawable", getPackageName()));
            choiceTwo.setImageResource(getResources().getIdentifier("num" + righAnswer, "drawable", getPackageName()));
            choiceThree.setImageResource(getResources().getIdentifier("num" + falseAnswer2, "drawable", getPackageName()));
        }
        if (placeOfRightAnswer == 2) {
            // In this case the wrong answers appear in the order falseAnswer2, falseAnswer1 on the
            // first two buttons.
            choiceOne.setImageResource(getResources().getIdentifier("num" + falseAnswer2, "drawable", getPackageName()));
            choiceTwo.setImageResource(getResources().getIdentifier("num" + falseAnswer1, "drawable", getPackageName()));
            choiceThree.setImageResource(getResources().getIdentifier("num" + righAnswer, "drawable", getPackageName()));
        }
    }


    /**
     * Releases any current player before creating one for the given raw resource, so only one
     * player is alive; both branches end with the new sound playing.
     */
    void playAudio(int id) {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
            mediaPlayer = MediaPlayer.create(Addition.this, id);
            mediaPlayer.start();
        } else {
            mediaPlayer = MediaPlayer.create(Addition.this, id);
            mediaPlayer.start();
        }
    }

    @Override
    protected void onDestroy() {
        // Frees the player when the screen goes away, since playAudio keeps the last one held
        // until here.
        super.onDestroy();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}

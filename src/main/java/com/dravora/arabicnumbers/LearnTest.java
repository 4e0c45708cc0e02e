/*
 * Lets the user choose a lesson or a quiz for the operation named by the incoming "type" extra,
 * which both targets receive unchanged: learn opens videoLearn and testYourSelve opens Addition.
 * Each click stores its destination in the intent field and shows the interstitial if one is
 * loaded; otherwise it starts the destination at once. When the ad closes, its listener loads the
 * next ad and starts the stored intent, so the field must be set before show is called.
 */
package com.dravora.arabicnumbers;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class LearnTest extends AppCompatActivity {

    ImageButton learn,testYourSelve,backActivity;
    String type;
    /**
     * Destination of the last click, kept in a field because onAdClosed runs later and starts
     * whatever this holds.
     */
    Intent intent;
    private InterstitialAd mInterstitialAd;

    AdView mAdView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_learn_test);

        mAdView =findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // One interstitial serves both buttons.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Requests a fresh ad so a later click can show one again; while none is loaded,
                // clicks navigate directly.
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
                startActivity(intent);

            }
        });

        testYourSelve=findViewById(R.id.testYourSelve);
        learn=findViewById(R.id.learn);
        backActivity=findViewById(R.id.backActivity);
        type =getIntent().getStringExtra("type");

        learn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent =  new Intent(LearnTest.this,videoLearn.class);
                intent.putExtra("type",type);

                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    startActivity(intent);
                }
            }
        });
        testYourSelve.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(LearnTest.this,Addition.class);
                intent.putExtra("type",type);

                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    startActivity(intent);
                }
            }
        });
        backActivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
}

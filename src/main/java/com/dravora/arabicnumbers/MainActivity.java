/*
 * Serves as the home menu: five tiles open the reading, writing, counting, addition and
 * subtraction screens, the last two through LearnTest with a "type" extra of "addition" or "sub".
 * Every tile passes through one shared interstitial: the click stores its intent in a field and
 * shows the ad if one is loaded, and the ad's close listener starts that intent. Each onResume
 * reads the ad record from Firebase into Global.FireBaseAds and shows its first image and text,
 * and the rate button and the exit dialog read the same record. Back shows that dialog, whose
 * finish path asks for a rating unless a preference flag records that the user accepted.
 */
package com.dravora.arabicnumbers;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.squareup.picasso.Picasso;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {

    LinearLayout letterReading, numCount, writting, addition, sub;
    /**
     * Destination chosen by the last tile click; onAdClosed starts whatever this holds, so each
     * click sets it before showing the ad.
     */
    Intent intent;
    RelativeLayout rate;
    private String result;
    private BufferedReader bufferedReader;
    private String Ad_title1, Ad_url1, Ad_imageURL1, Ad_title2, Ad_url2, Ad_imageURL2;
    private Thread thread;
    ImageButton imgbtAd;
    TextView txtAd;
    String urlApp;
    private InterstitialAd mInterstitialAd;
    boolean isRated = false;
    private DatabaseReference databaseReference;
    ProgressBar progreess;
    /**
     * Width of the default display in pixels, read once in onCreate and used to size the exit
     * dialog's ad image.
     */
    private float screenWidth;
    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Starts the Mobile Ads SDK before this screen requests its interstitial.
        MobileAds.initialize(this, "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");

        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // For example, a width of 1080 makes the exit dialog scale its image to 540 by 270, half
        // and a quarter of this value.
        screenWidth = getWindowManager().getDefaultDisplay().getWidth();

        letterReading = findViewById(R.id.letterReading);
        writting = findViewById(R.id.writting);
        numCount = findViewById(R.id.numCount);
        addition = findViewById(R.id.addition);
        sub = findViewById(R.id.sub);
        rate = findViewById(R.id.rate);
        imgbtAd = findViewById(R.id.imgbtAd);
        txtAd = findViewById(R.id.textAd);
        progreess = findViewById(R.id.progreess);


        // A single interstitial serves all five tiles; a tile clicked while no ad is loaded opens
        // its screen directly.
        mInterstitialAd = new InterstitialAd(MainActivity.this);
        mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Loads the next ad first, then opens the screen the clicked tile chose.
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
                startActivity(intent);

            }
        });


        letterReading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(MainActivity.this, learnNumber.class);

                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    startActivity(intent);
                }
            }
        });
        writting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(MainActivity.this, drawing.class);

                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {

                    startActivity(intent);
                }


            }
        });
        numCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(MainActivity.this, number_count.class);

                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    startActivity(intent);
                }
            }
        });
        addition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(MainActivity.this, LearnTest.class);
                // Addition treats exactly "addition" as sums; "sub", like any other value, gives
                // differences.
                intent.putExtra("type", "addition");
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    startActivity(intent);
                }

            }
        });
        sub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(MainActivity.this, LearnTest.class);
                intent.putExtra("type", "sub");
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    startActivity(intent);
                }
            }
        });
        rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the app link from the Firebase record; if that record has not been read
                // yet, or parsing or launching throws, the catch opens the store page for this
                // package instead.
                try {
                    Intent myIntent = new Intent(Intent.ACTION_VIEW);
                    myIntent.setData(Uri.parse(Global.FireBaseAds.getAppUrl()));
                    startActivity(myIntent);
                } catch (Exception e) {
                    Intent i = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
                    startActivity(i);
                }

            }
        });


    }

    /**
     * Reads the "arabicNumber" node once per call and shows its first ad image and text. The
     * spinner is shown only when a network is active and is hidden when the read ends.
     */
    private void loadAdFromFireBase() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (activeNetwork != null) {
            progreess.setVisibility(ProgressBar.VISIBLE);
        }
        // Each call adds a new one-shot listener, so every resume triggers one fresh read, and the
        // callbacks run on the main thread, so they update views directly.
        databaseReference = FirebaseDatabase.getInstance().getReference().child("arabicNumber");
        databaseReference.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Replaces the shared record with the latest snapshot mapped onto Ads; the rate
                // button and the exit dialog read whatever was stored last.
                Global.FireBaseAds = dataSnapshot.getValue(Ads.class);
                // The banner uses the first image and text, and the exit dialog uses the second
                // pair.
                Picasso.with(MainActivity.this).load(Global.FireBaseAds.getImagUrl1()).into(imgbtAd);
                txtAd.setText(Global.FireBaseAds.getText1());
                progreess.setVisibility(ProgressBar.INVISIBLE);

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // On a failed read the spinner is hidden and any record stored earlier stays in
                // place.
                progreess.setVisibility(ProgressBar.INVISIBLE);
            }
        });
    }

    private void loadAdPhp() {
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    while (true) {
                        URL url = new URL("http://www.ads-host.example/ads_arabicNumbers.php");
                        HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                        InputStream inputStream = httpURLConnection.getInputStream();
                        InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                        bufferedReader = new BufferedReader(inputStreamReader);
                        StringBuilder stringBuilder = new StringBuilder();
                        String line;
                        while ((line = bufferedReader.readLine()) != null) {
                            stringBuilder.append(line);
                        }
                        result = stringBuilder.toString();
                        JSONObject jsonObject = new JSONObject(result);
                        Ad_title1 = jsonObject.getString("title1");
                        Ad_url1 = jsonObject.getString("url1");
                        Ad_imageURL1 = jsonObject.getString("image1");
                        Ad_title2 = jsonObject.getString("title2");
                        Ad_url2 = jsonObject.getString("url2");
                        Ad_imageURL2 = jsonObject.getString("image2");

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Picasso.with(MainActivity.this).load(Ad_imageURL1).into(imgbtAd);
                                txtAd.setText(Ad_title1);
                            }
                        });

                        Thread.sleep(1000 * 60 * 1);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }
        });
        thread.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Runs on every return to this screen, not only the first, so the ad refreshes each time
        // the menu comes back into view.
        loadAdFromFireBase();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * With a network and the ad data loaded, back shows the exit ad dialog instead of leaving;
     * otherwise back behaves normally. Any exception is swallowed, and the press then does
     * nothing.
     */
    @Override
    public void onBackPressed() {

        try {
            ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

            if (activeNetwork != null && Global.FireBaseAds != null) {
                // show runs the dialog's onCreate, which reads Global.FireBaseAds, so that record
                // must already be non-null, as checked above.
                customDialog dialog = new customDialog(MainActivity.this, R.style.dialogTransparent);
                dialog.show();
                WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
                // The dialog's window dims the activity fully behind it.
                layoutParams.dimAmount = 1.0f;
                dialog.getWindow().setAttributes(layoutParams);
                // Asks the window to blur what lies behind it on top of the dimming set above.
                dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);

            } else {
                super.onBackPressed();
            }
        } catch (Exception e) {

        }


    }

    /**
     * Exit dialog, an inner class so it can use the activity's screenWidth, startActivity, finish,
     * getPackageName and preferences. It shows the second ad text and image with two buttons: one
     * opens the advertised app and closes the activity, the other asks for a rating or closes the
     * activity.
     */
    class customDialog extends Dialog {
        TextView txtTitle;
        Button btDownload, btFinish;
        ImageView imgAd;


        public customDialog(Context context, int themeResId) {
            super(context, themeResId);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.dialogbox);


            txtTitle = findViewById(R.id.txtTitle);
            imgAd = findViewById(R.id.imgAd1);
            btDownload = findViewById(R.id.btDownload);
            btFinish = findViewById(R.id.btFinish);

            // Reads Global.FireBaseAds with no null check of its own, because onBackPressed shows
            // this dialog only once that record is set.
            txtTitle.setText(Global.FireBaseAds.getText2());
            try {
                // A failed image request is ignored so the dialog still opens with its text; the
                // picture is resized to half by a quarter of the screen width.
                Picasso.with(MainActivity.this).load(Global.FireBaseAds.getImagUrl2()).resize((int) screenWidth / 2, (int) screenWidth / 4).into(imgAd);
            } catch (Exception ex) {
            }

            btDownload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try {
                        // Dismisses first, then opens the app link and finishes the activity, so
                        // leaving for the store also ends the menu; if the link is missing or
                        // cannot be opened, the catch opens this app's store page and the activity
                        // stays open.
                        dismiss();
                        Intent myIntent = new Intent(Intent.ACTION_VIEW);
                        myIntent.setData(Uri.parse(Global.FireBaseAds.getAppUrl()));
                        startActivity(myIntent);
                        finish();
                    } catch (Exception e) {
                        Intent i = new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
                        startActivity(i);
                    }

                }
            });
            btFinish.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isRated lives in this activity's private preferences and is set only by the
                    // rating prompt's positive button; until then every finish press shows the
                    // prompt instead of closing.
                    if (!getPreferences(MODE_PRIVATE).getBoolean("isRated", false)) {
                        dismiss();
                        ShowDialog();
                    } else {
                        dismiss();
                        finish();
                    }


                }
            });

        }
    }

    /**
     * Asks the user to rate the app. The positive button saves isRated as true with commit, which
     * writes before it returns, then opens this package's store page without finishing. The
     * negative button finishes the activity, and because the prompt is cancelable, back or an
     * outside tap just closes it and leaves the menu open.
     */
    void ShowDialog() {

        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setMessage("اذا اعجبك التطبيق ادعمنا بخمس نجوم");
        alert.setCancelable(true);

        alert.setPositiveButton(
                "نعم",
                new DialogInterface.OnClickListener() {
                    public void onClick(
                            DialogInterface dialog, int id) {
                        SharedPreferences preferences = getPreferences(MODE_PRIVATE);
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putBoolean("isRated", true);
                        editor.commit();

                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("market://details?id=" + getPackageName()));
                        startActivity(intent);
                    }
                });

        alert.setNegativeButton("لاحقا",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int whichButton) {
                        finish();

                    }
                });
        AlertDialog alertDialog = alert.create();
        alertDialog.show();
    }
}

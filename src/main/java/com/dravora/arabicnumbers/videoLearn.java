/*
 * Plays one bundled video chosen by the "type" extra of the launching intent, "addition" for the
 * addition clip and "sub" for the subtraction clip, and leaves the screen when it finishes.
 */
package com.dravora.arabicnumbers;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.VideoView;

public class videoLearn extends AppCompatActivity {

    VideoView videeoView;
    String videoPath, type;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_learn);

        videeoView = findViewById(R.id.videeoView);

        type = getIntent().getStringExtra("type");
        if (type.equals("addition")){
            // The android.resource URI names the raw resource by its id within this package, so
            // VideoView can open it like any other URI.
            videoPath = "android.resource://" + getPackageName() + "/" + R.raw.addition;
        }
        if (type.equals("sub")) {
            videoPath = "android.resource://" + getPackageName() + "/" + R.raw.subtraction;
        }
        videeoView.setVideoURI(Uri.parse(videoPath));
        videeoView.start();
        videeoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // Finishing the video acts like pressing back, returning to the previous screen.
                onBackPressed();
            }
        });
    }
}

/*
 * Launcher screen that seeds the shared preferences on first run, sends its two buttons to the
 * video list and background screens, and mirrors two check boxes onto boolean keys. onCreate must
 * build prefs before the default check and before bindSwitch, because both read and write through
 * it. Every write is committed at once, so a screen opened next already sees it.
 */
package com.fenmerio.videoringtoneforincomingcall.video.ringtone.Video_Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.appcompat.app.AppCompatActivity;

import com.fenmerio.videoringtoneforincomingcall.video.ringtone.R;

import unnamed.AppPrefs;

/**
 * The launcher. Opens the video list and the background screen, and holds the "vibrate" and
 * "flash" switches that the preview reads.
 */
public class Video_Main_Activity extends AppCompatActivity {
    /**
     * Created in onCreate. Its single editor is reused for every write this screen makes.
     */
    public AppPrefs prefs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_activity_main);
        prefs = new AppPrefs(this);

        // The video list marks the row equal to "videoThumb". The first run selects the "none" row.
        if (prefs.preferences.getString("videoThumb", null) == null) {
            prefs.editor.putString("videoThumb", "file:///android_asset/image/none_image.png");
            prefs.editor.commit();
        }

        findViewById(R.id.btnVideo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Video_Main_Activity.this, Video_VideoTheme_Activity.class));
            }
        });
        findViewById(R.id.btnTheme).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Video_Main_Activity.this, Video_Theme_Activity.class));
            }
        });
        // Both keys default to false when absent, so a fresh install shows both boxes unticked.
        bindSwitch(R.id.cbVibrate, "vibrate");
        bindSwitch(R.id.cbFlash, "flash");
    }

    /**
     * Shows the stored value of key on the check box and stores each change.
     */
    public void bindSwitch(int id, final String key) {
        CheckBox checkBox = findViewById(id);
        // The stored state is set before the listener is attached, so showing it does not write it
        // back.
        checkBox.setChecked(prefs.preferences.getBoolean(key, false));
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                prefs.editor.putBoolean(key, isChecked);
                prefs.editor.commit();
            }
        });
    }
}

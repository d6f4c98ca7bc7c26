/*
 * Shows a full-screen mock incoming call that plays a chosen video behind caller text, accept and
 * decline icons and a saved background theme, and lets the user apply that video for all contacts
 * or for picked ones. onCreate resolves the video into savedUri, which is either a local URI or a
 * remote path that may already be cached in a hidden app folder, and then wires every listener.
 * Applying for all contacts passes the permission checks and calls saveVideoSettings, which may
 * first download through prepareVideoFile. Applying per contact launches the contact list, and
 * onActivityResult stores each returned contact in the VideoSave preferences. onResume starts a
 * looping vibration and a 300 ms torch blink when the preferences enable them, and onPause,
 * finishToMain, onBackPressed and onDestroy stop them and release the camera.
 */
package com.fenmerio.videoringtoneforincomingcall.video.ringtone.Video_Activity;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.PermissionChecker;

import com.bumptech.glide.Glide;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.snackbar.SnackbarContentLayout;
import com.fenmerio.videoringtoneforincomingcall.video.ringtone.R;
import com.fenmerio.videoringtoneforincomingcall.video.ringtone.Video_Contact.Video_Contact_List;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;

import unnamed.PreparedListener;
import unnamed.AcceptClickListener;
import unnamed.DeclineClickListener;
import unnamed.ImageOptions;
import unnamed.AppPrefs;
import unnamed.VideoPreviewCompletionListener;
import unnamed.PathUtils;

public class Video_Preview_Set_Activity extends AppCompatActivity {

    /**
     * Static, so the value outlives any one instance; onCreate reads it to pick the source. 0
     * plays a local URI at once, and any other value reads the title, path and thumb extras and
     * may need a download.
     */
    public static int sourceMode = 0;
    /**
     * Static flag that decides which keys a save writes: true writes videouri, false writes
     * coloruri. In mode 0 it also picks between Video_VideoTheme_Activity.selectedVideo and the
     * OffLineUri extra, and the other mode forces it to true.
     */
    public static boolean isVideoSource;

    public ImageView acceptView,declineView;
    public ImageView thumbView,themeBackground;
    public RelativeLayout videoLayout;

    public Snackbar snackbar;

    /**
     * Asset URIs for the accept and decline icons, used when the CallGreen or CallRed preference
     * is unset.
     */
    public String defaultGreenUri,defaultRedUri;
    /**
     * Set to 1 once savedUri names a playable local file. It stays 0 when only the remote path is
     * known, which makes saveVideoSettings and onActivityResult download before saving.
     */
    public int localReady;
    public LinearLayout backLayout;
    public Button setForAllButton;
    public Animation slideDownAnimation,slideRightAnimation,bounceAnimation;
    /**
     * Records whether the back and set controls are shown, so a tap on the video layout knows
     * whether to hide them or reveal them.
     */
    public boolean controlsVisible=true;
    /**
     * The video being previewed and later saved; prepareVideoFile and downloadVideoFile overwrite
     * it with the local download destination.
     */
    public String savedUri;

    public String videoTitle, videoPath,thumbUri;
    public Context appContext;

    public AppPrefs prefs;

    public VideoView videoView;
    public ProgressBar progressBar;

    public DownloadManager downloadManager;
    public Vibrator vibrator;
    /**
     * All six must be granted for hasPermissions to pass; when any is missing, the set buttons
     * request the whole array with permRequestCode.
     */
    public String[] requiredPermissions = {"android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_EXTERNAL_STORAGE", "android.permission.READ_CONTACTS",
            "android.permission.CALL_PHONE", "android.permission.CAMERA"};
    /**
     * contactRequestCode tags the contact list launch so that onActivityResult can recognise its
     * reply.
     */
    public int permRequestCode = 100,contactRequestCode = 101;
    /**
     * Playback position in milliseconds, saved in onPause and sought back to in onResume.
     */
    public int playbackPosition;
    public TextView nameText;
    public TextView numberText;
    public Typeface typeface;
    public String fontName = "Roboto-Medium.ttf";
    /**
     * Alternating off and on durations in ms, starting with off: wait 0, buzz 200, pause 1000,
     * buzz 400, pause 1000. Repeating from index 0 makes a 2600 ms cycle.
     */
    public long[] vibratePattern = {0, 200, 1000, 400, 1000};
    /**
     * True while the torch is lit; onFlash and offFlash act only when this differs from the state
     * they are asked for.
     */
    public boolean flashOn;
    /**
     * Created in onCreate on the main thread, so flashRunnable always runs there, including the
     * posts from startFlashing in onResume.
     */
    public Handler flashHandler;
    /**
     * Opened lazily by openCamera and set back to null by releaseCamera, so null means no camera
     * is held.
     */
    public Camera camera = null;
    public Camera.Parameters cameraParams;

    public Runnable flashRunnable;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_activity_preview_set);
        // Hides the status bar so the preview fills the screen the way a call screen does.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        appContext = this;

        videoView=findViewById(R.id.video);
        videoLayout=findViewById(R.id.videoLay);
        CircleImageView callerImage = findViewById(R.id.photoIV);
        thumbView = findViewById(R.id.ivthumb);
        progressBar = findViewById(R.id.pbar);
        themeBackground=findViewById(R.id.themeBG);
        acceptView=findViewById(R.id.accept);
        declineView=findViewById(R.id.decline);
        nameText = findViewById(R.id.nameTV);
        numberText = findViewById(R.id.numberTV);
        LinearLayout lineardata = findViewById(R.id.lineardata);
        LinearLayout linearbtn = findViewById(R.id.linearbtn);
        backLayout=findViewById(R.id.ivBack);
        setForAllButton=findViewById(R.id.btnSetForAll);
        LinearLayout linearName = findViewById(R.id.linearname);
        View vspace = findViewById(R.id.vspace);

        int screenWidth = appContext.getResources().getDisplayMetrics().widthPixels;
        int screenHeight = appContext.getResources().getDisplayMetrics().heightPixels;
        typeface = Typeface.createFromAsset(getAssets(),fontName);
        nameText.setTypeface(typeface);
        numberText.setTypeface(typeface);

        downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        vibrator=(Vibrator) appContext.getSystemService(VIBRATOR_SERVICE);

        prefs = new AppPrefs(this);
        savedUri = null;

        // Mode 0 plays a local URI directly and marks it ready. The other mode starts from the
        // remote path and switches to a cached copy when one exists.
        if (sourceMode == 0) {
            savedUri = isVideoSource ? Video_VideoTheme_Activity.selectedVideo.toString() : getIntent().getStringExtra("OffLineUri");
            localReady = 1;
        } else {
            videoTitle = getIntent().getStringExtra("title");
            videoPath = getIntent().getStringExtra("path");
            thumbUri = getIntent().getStringExtra("thumb");

            Log.i("D-K_", " : Title : " + videoTitle);
            Log.i("D-K_", " : Path : " + videoPath);
            Log.i("D-K_", " : Thumb : " + thumbUri);
            isVideoSource = true;

            // Shows the remote thumbnail, because the path may point to a network video that takes
            // time to prepare.
            thumbView.setVisibility(View.VISIBLE);
            Glide.with(appContext).load(thumbUri).apply(ImageOptions.defaultOptions).into(thumbView);
            savedUri = videoPath;

            // check if video already exist in local storage
            File directory = new File(Environment.getExternalStorageDirectory()
                    + File.separator + "." + getResources().getString(R.string.app_name));
            //noinspection ResultOfMethodCallIgnored
            directory.mkdirs();
            // The cached copy is named after the title: a title of Sea gives .<app name>/Sea.mp4
            // under external storage. If that file exists, playback and saving use it and no
            // download is needed.
            String localUri = directory.getAbsolutePath() + File.separator + videoTitle + ".mp4";
            File file = new File(localUri);
            if (file.exists()) {
                savedUri = file.getAbsolutePath();
                localReady = 1;
            }
        }

        // Preparation finishes asynchronously, so the progress bar is shown first, and this
        // activity is passed to the prepared and completion listeners.
        videoView.setVideoPath(savedUri);
        progressBar.setVisibility(View.VISIBLE);

        videoView.setOnPreparedListener(new PreparedListener(this));

        if(videoView.isPlaying()) {
            setForAllButton.setVisibility(View.VISIBLE);
            setForAllButton.startAnimation(slideDownAnimation);
        }

        videoView.setOnCompletionListener(new VideoPreviewCompletionListener(this));

        //-----for Call-------
        defaultGreenUri = "file:///android_asset/call/c0/0.png";
        defaultRedUri = "file:///android_asset/call/c0/1.png";

        // Icons chosen elsewhere are read from preferences; without a saved value, the bundled
        // asset images are used.
        String acceptUri= prefs.preferences.getString("CallGreen", defaultGreenUri);
        String declineUri=prefs.preferences.getString("CallRed", defaultRedUri);

        Glide.with(appContext).load(Uri.parse(acceptUri)).into(acceptView);
        Glide.with(appContext).load(Uri.parse(declineUri)).into(declineView);

        // Load the animation like this
        bounceAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce_jump);
        // The interpolator settles to 1 with a damped wobble; with damping 0.2 and frequency 20,
        // the output is 0 at the start and about 0.997 at the end. One animation instance drives
        // both icons, so they bounce in step.
        bounceAnimation.setInterpolator(new DampedCosineInterpolator(.2, 20));
        acceptView.startAnimation(bounceAnimation);
        declineView.startAnimation(bounceAnimation);

        // Both click listeners receive this activity.
        acceptView.setOnClickListener(new AcceptClickListener(this));
        declineView.setOnClickListener(new DeclineClickListener(this));

        // The music stream volume and its maximum are only logged; nothing else here uses them.
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        int streamType = AudioManager.STREAM_MUSIC;
        int music_volume_level = audioManager.getStreamVolume(streamType);
        int music_max_volume_level = audioManager.getStreamMaxVolume(streamType);

        Log.i("music_volume_level : ","1 : "+ music_volume_level);
        Log.i("music_volume_level : ","2 : "+ music_max_volume_level);

        //-----FOR SELECT BACKGROUND THEME ----
        try {
            // When defaultCheck is true, bgThemePath is taken as a file path and decoded directly.
            // Otherwise Glide loads it, which also handles the android_asset default. Any failure
            // is logged and leaves the view as inflated.
            boolean defaultCheck= prefs.preferences.getBoolean("defaultCheck", false);
            String bgTheme = prefs.preferences.getString("bgThemePath", "file:///android_asset/theme/bg2.jpg");

            if (bgTheme != null) {
                if (defaultCheck) {
                    Bitmap bmThumbnail = BitmapFactory.decodeFile(bgTheme);
                    themeBackground.setImageBitmap(bmThumbnail);
                } else {
                    Glide.with(this).load(bgTheme).into(themeBackground);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Sizes the icons as 218 parts of a 1080 by 1920 reference. Multiplying before dividing
        // keeps precision: a 720 by 1280 screen gives 720*218/1080 = 145 by 1280*218/1920 = 145
        // pixels after integer truncation.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((screenWidth * 218)/1080
                , (screenHeight * 218)/1920);

        acceptView.setLayoutParams(layoutParams);
        declineView.setLayoutParams(layoutParams);

        //flashlight
        flashHandler = new Handler();

        setForAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a title-less dialog offering "all contacts" or "an individual"; the
                // transparent background lets the layout's own shape show.
                final Dialog dialog = new Dialog(Video_Preview_Set_Activity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.video_dialog_contact);
                try {
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }

                LinearLayout loutAnIndividual = dialog.findViewById(R.id.loutAnIndividual);
                LinearLayout loutAllContacts =dialog.findViewById(R.id.loutAllContacts);

                loutAllContacts.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        videoView.pause();

                        // Committed before the permission check, so the flag is stored even when
                        // the save itself has to wait for grants.
                        prefs.editor.putBoolean("checkAllConService", true);
                        prefs.editor.commit();

                        // If any of three grants is missing, each missing one is asked for in
                        // turn. These are overlay permission (checked only from Android 6.0, where
                        // canDrawOverlays exists), notification listener access for this package,
                        // and the six runtime permissions. Nothing is saved on this tap; the user
                        // taps again once all are granted.
                        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(Video_Preview_Set_Activity.this)) || (!NotificationManagerCompat.getEnabledListenerPackages(getApplicationContext()).contains(getApplicationContext().getPackageName()))
                                || (!hasPermissions(Video_Preview_Set_Activity.this, requiredPermissions))) {
                            // The vibrator and torch are stopped before settings screens open, so
                            // they do not keep running behind them.
                            stopVibration();
                            releaseCamera();

                            if (!NotificationManagerCompat.getEnabledListenerPackages(getApplicationContext()).contains(getApplicationContext().getPackageName())) {
                                startActivity(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS));
                            }

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                if (!Settings.canDrawOverlays(Video_Preview_Set_Activity.this)) {
                                    Toast.makeText(getApplicationContext(), "Please Enable application Permission", Toast.LENGTH_SHORT).show();
                                    Intent myIntent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                                    myIntent.setData(Uri.fromParts("package", Video_Preview_Set_Activity.this.getPackageName(), null));
                                    startActivity(myIntent);
                                }
                            }

                            if (!hasPermissions(Video_Preview_Set_Activity.this, requiredPermissions)) {
                                ActivityCompat.requestPermissions(Video_Preview_Set_Activity.this, requiredPermissions, permRequestCode);
                            }

                        } else{
                            // With every grant in place, the video is saved for all contacts, and
                            // saveVideoSettings returns to the main screen.
                            stopVibration();
                            releaseCamera();
                            saveVideoSettings();
                        }
                        dialog.dismiss();
                    }
                });

                loutAnIndividual.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // These are the same three checks as the all-contacts option; only the
                        // success path differs.
                        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(Video_Preview_Set_Activity.this)) || (!NotificationManagerCompat.getEnabledListenerPackages(getApplicationContext()).contains(getApplicationContext().getPackageName()))                                    || (!hasPermissions(Video_Preview_Set_Activity.this, requiredPermissions))) {

                            stopVibration();
                            releaseCamera();

                            if (!NotificationManagerCompat.getEnabledListenerPackages(getApplicationContext()).contains(getApplicationContext().getPackageName())) {
                                startActivity(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS));
                            }

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                if (!Settings.canDrawOverlays(Video_Preview_Set_Activity.this)) {
                                    Toast.makeText(getApplicationContext(), "Please Enable application Permission", Toast.LENGTH_SHORT).show();
                                    Intent myIntent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                                    myIntent.setData(Uri.fromParts("package", Video_Preview_Set_Activity.this.getPackageName(), null));
                                    startActivity(myIntent);
                                }
                            }

                            if (!hasPermissions(Video_Preview_Set_Activity.this, requiredPermissions)) {
                                ActivityCompat.requestPermissions(Video_Preview_Set_Activity.this, requiredPermissions, permRequestCode);
                            }
                        } else {

                            stopVibration();
                            releaseCamera();

                            // Hands the video location to the contact list; its reply comes back
                            // to onActivityResult under contactRequestCode.
                            Intent multiContact = new Intent(Video_Preview_Set_Activity.this,Video_Contact_List.class);
                            multiContact.putExtra("SetVideoURI",savedUri);
                            startActivityForResult(multiContact,contactRequestCode);

                        }
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });

        slideRightAnimation = AnimationUtils.loadAnimation(this, R.anim.slideright);
        slideDownAnimation = AnimationUtils.loadAnimation(this, R.anim.slidedown);

        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stops the vibrator, releases the camera and finishes, as onBackPressed does.
                onBackPressed();

                stopVibration();
                releaseCamera();

                finish();
            }
        });

        backLayout.setVisibility(View.GONE);
        setForAllButton.setVisibility(View.GONE);

        // The controls end up visible and slide in, which matches controlsVisible starting as
        // true.
        backLayout.setVisibility(View.VISIBLE);
        backLayout.startAnimation(slideRightAnimation);
        setForAllButton.setVisibility(View.VISIBLE);
        setForAllButton.startAnimation(slideDownAnimation);

        videoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each branch acts only when both controls are in the expected visibility, so the
                // two always toggle together.
                if (controlsVisible) {
                    if(backLayout.getVisibility()==View.VISIBLE && setForAllButton.getVisibility()==View.VISIBLE) {
                        backLayout.setVisibility(View.GONE);
                        setForAllButton.setVisibility(View.GONE);

                        // When hiding, the set button drops 5.2 parent heights and the back
                        // control moves one parent width left, both over 800 ms with acceleration.
                        TranslateAnimation animation = new TranslateAnimation(
                                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
                                Animation.RELATIVE_TO_PARENT, 0.0f,Animation.RELATIVE_TO_PARENT, 5.2f);
                        animation.setDuration(800);
                        animation.setInterpolator(new AccelerateInterpolator());
                        setForAllButton.startAnimation(animation);

                        TranslateAnimation anim = new TranslateAnimation(
                                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, -1.0f,
                                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
                        anim.setDuration(800);
                        anim.setInterpolator(new AccelerateInterpolator());
                        backLayout.startAnimation(anim);

                        controlsVisible = false;
                    }
                } else {
                    if(backLayout.getVisibility()==View.GONE && setForAllButton.getVisibility()==View.GONE) {
                        backLayout.setVisibility(View.VISIBLE);
                        setForAllButton.setVisibility(View.VISIBLE);

                        // Revealing replays the same XML slide animations that are used on entry.
                        backLayout.startAnimation(slideRightAnimation);
                        setForAllButton.startAnimation(slideDownAnimation);

                        controlsVisible = true;
                    }
                }
            }
        });
    }

    /**
     * The runnable flips the torch and reposts itself every 300 ms, giving 300 ms on and 300 ms
     * off until onPause removes it. It is posted only when the flash preference is true. Each call
     * builds a new runnable, and onPause removes the most recent one.
     */
    public void startFlashing() {
        flashRunnable = new Runnable() {
            @Override
            public void run() {
                if (flashOn) {
                    offFlash();
                    Log.i("FlashLight",  " : OffFlash" );
                } else {
                    onFlash();
                    Log.i("FlashLight",  " : OnFlash" );
                }
                flashHandler.postDelayed(this, 300);
            }
        };

        boolean flashEnable = prefs.preferences.getBoolean("flash", false);
        if (flashEnable) {
            Log.i("FlashLight"," : overlay " + flashEnable);
            flashHandler.postDelayed(flashRunnable, 0);
        }
    }


    /**
     * Does nothing unless the vibrate preference is true. Repeat index 0 loops the whole pattern
     * until stopVibration cancels it. Android 8.0 and later take a VibrationEffect; older versions
     * use the pattern overload with the same meaning.
     */
    public void startVibration() {
        boolean vibrateEnable = prefs.preferences.getBoolean("vibrate", false);
        if (!vibrateEnable) {
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createWaveform(vibratePattern, 0));
        } else {
            vibrator.vibrate(vibratePattern, 0);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Covers exits that do not go through finishToMain or onBackPressed.
        stopVibration();
        releaseCamera();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes from the position saved in onPause (0 on first start) and restarts the vibration
        // and the torch blink that onPause stopped.
        if (videoView != null) {
            videoView.seekTo(playbackPosition);
        }
        startVibration();
        startFlashing();
    }

    @Override
    public void onPause() {
        super.onPause();

        // The position is captured before pausing so that onResume can seek back to it. Callbacks
        // are removed before releaseCamera, because a pending run could otherwise call onFlash and
        // reopen the camera after release.
        playbackPosition = videoView.getCurrentPosition();
        if (videoView.isPlaying()) {
            videoView.pause();
        }

        stopVibration();
        flashHandler.removeCallbacks(flashRunnable);
        releaseCamera();
    }

    /**
     * Returns false at the first permission that is not granted; a null or empty list counts as
     * all granted.
     */
    public boolean hasPermissions(Context context, String... permissions) {
        if (permissions != null) {
            for (String permission : permissions) {
                if (PermissionChecker.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Maps animation progress t to 1 − e^(−t/damping)·cos(frequency·t), a cosine whose swing
     * shrinks as t grows.
     */
    public class DampedCosineInterpolator implements Interpolator {
        public double damping = 1.0;
        public double frequency = 10.0;

        public DampedCosineInterpolator(double damping, double frequency) {
            this.damping = damping;
            this.frequency = frequency;
        }

        @Override
        public float getInterpolation(float input) {
            // For damping 0.2, frequency 20 and t = 1: e^−5 ≈ 0.0067 and cos(20) ≈ 0.408, so the
            // output is 1 − 0.0027 ≈ 0.997. At t = 0, the output is 1 − 1·1 = 0.
            double output = -1 * Math.pow(Math.E, -input / damping) *
                    Math.cos(frequency * input) + 1;
            return (float) output;
        }
    }


    // method to Save video/theme
    public void saveVideoSettings() {

        try {
            // Pauses playback so the preview stops before the screen changes.
            if (videoView.isPlaying()) {
                videoView.pause();
            }

            // Without a local copy, prepareVideoFile runs first. Online, it queues the download
            // and writes the keys itself; if a cached copy exists, it only updates savedUri for
            // the writes below.
            if (localReady == 0) {
                prepareVideoFile();
                // Offline: the Retry snackbar saves through prepareVideoFile once a network is back.
                if (snackbar != null && snackbar.isShownOrQueued()) {
                    return;
                }
            }

            // The thumbnail key gets the video itself in mode 0 and the remote thumb URL in the
            // other mode.
            if (sourceMode == 0) {
                prefs.editor.putString("videoThumb", savedUri);
                prefs.editor.commit();
            } else {
                Log.i("videoThumb : ", " " + thumbUri);
                prefs.editor.putString("videoThumb", thumbUri);
                prefs.editor.commit();
            }

            // A video source stores its path under videouri with alvideo true and isColor false.
            // Any other source uses coloruri with the two flags reversed.
            if (isVideoSource) {
                prefs.editor.putString("videouri",savedUri);
                prefs.editor.commit();
                prefs.editor.putBoolean("alvideo", true);
                prefs.editor.commit();

                prefs.editor.putBoolean("isColor", false);
            } else {
                prefs.editor.putString("coloruri", savedUri);
                prefs.editor.commit();
                prefs.editor.putBoolean("isColor", true);
                prefs.editor.commit();

                prefs.editor.putBoolean("alvideo", false);
            }
            // This commit writes the last put of either branch, the isColor false or alvideo false
            // value, which was not committed there.
            prefs.editor.commit();

            // RESULT_OK tells the caller that a video was set, before finishToMain closes this
            // screen.
            setResult(RESULT_OK);
            Toast.makeText(this, "Video is set Successfully", Toast.LENGTH_SHORT).show();

            finishToMain();

        } catch (Exception e) {
        }

    }

    /**
     * Downloads the video unless it is already stored locally, then saves it as
     * the incoming call video.
     */
    public final void prepareVideoFile() {
        progressBar.setVisibility(View.VISIBLE);

        // An existing copy under PathUtils.getVideoDirectory only updates savedUri. That branch
        // writes nothing and does not finish, leaving saveVideoSettings to store it.
        File file = new File(PathUtils.getVideoDirectory(appContext) + File.separator + videoTitle + ".mp4");
        if (file.exists()) {
            savedUri = file.getAbsolutePath();
        } else {
            if (isNetworkAvailable()) {

                Uri downloadUri = Uri.parse(videoPath);
                DownloadManager.Request request = new DownloadManager.Request(downloadUri);
                // Allows Wi-Fi or mobile data but not roaming, lists the file in the Downloads app
                // and keeps a notification after completion.
                request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI
                        | DownloadManager.Request.NETWORK_MOBILE);
                request.setAllowedOverRoaming(false);
                request.setTitle(PathUtils.getFileName(videoPath));
                request.setVisibleInDownloadsUi(true);
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

                String filepath = Environment.getExternalStorageDirectory().toString();
                File directory = new File(filepath, "." + getResources().getString(R.string.app_name));
                if (!directory.exists()) {
                    //noinspection ResultOfMethodCallIgnored
                    directory.mkdirs();
                }
                // Named by its file URI: since Android 10, setDestinationInExternalPublicDir takes
                // only the standard public folders.
                request.setDestinationUri(Uri.fromFile(new File(directory, videoTitle + ".mp4")));
                downloadManager.enqueue(request);
                // savedUri points at the destination at once, because enqueue only queues the
                // transfer and returns before the file exists.
                String dirPath = directory.getAbsolutePath() + "/" + videoTitle + ".mp4";
                Log.i("DirPath : ", "1 : " + dirPath);

                // The directory was created above, so on a writable card this branch stores the
                // keys as saveVideoSettings does and returns to the main screen.
                if (directory.exists()) {
                    savedUri = dirPath;
                    if (isVideoSource) {
                        prefs.editor.putString("videouri", savedUri);
                        prefs.editor.commit();
                        prefs.editor.putBoolean("alvideo", true);
                        prefs.editor.commit();

                        prefs.editor.putBoolean("isColor", false);
                    } else {
                        prefs.editor.putString("coloruri", savedUri);
                        prefs.editor.commit();
                        prefs.editor.putBoolean("isColor", true);
                        prefs.editor.commit();

                        prefs.editor.putBoolean("alvideo", false);
                    }
                    prefs.editor.commit();

                    setResult(RESULT_OK);
                    Toast.makeText(this, "Video For Your Incoming Call set Sucessfully", Toast.LENGTH_SHORT).show();

                    finishToMain();

                }

            }
            else {
                // Offline, the indefinite snackbar stays until Retry runs this method again. Its
                // presence is what saveVideoSettings checks before stopping.
                snackbar = Snackbar.make(videoLayout, "No Internet Connection",
                        Snackbar.LENGTH_INDEFINITE).setAction("Retry", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        prepareVideoFile();
                        snackbar.dismiss();
                    }
                });
                ViewGroup view = (ViewGroup) snackbar.getView();
                // Retry is coloured red by reaching the action text through the snackbar's first
                // child view.
                SnackbarContentLayout contentLayout = (SnackbarContentLayout) view.getChildAt(0);TextView actionTextView = contentLayout.getActionView();
                actionTextView.setTextColor(Color.RED);
                snackbar.show();
            }
        }
    }

    /*
     * Check if network available
     */
    public final boolean isNetworkAvailable() {
        // getActiveNetworkInfo returns null when there is no default network, so null counts as
        // offline.
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /*
     * Download video file for offline playback
     */
    public void downloadVideoFile() {
        // Uses the same download and offline handling as prepareVideoFile, but writes no global
        // keys and sets no result. It serves the per-contact path, where onActivityResult stores
        // savedUri itself.
        progressBar.setVisibility(View.VISIBLE);

        File file = new File(PathUtils.getVideoDirectory(appContext) + File.separator + videoTitle + ".mp4");
        if (file.exists()) {
            savedUri = file.getAbsolutePath();
        } else {
            if (isNetworkAvailable()) {
                Uri downloadUri = Uri.parse(videoPath);
                DownloadManager.Request request = new DownloadManager.Request(downloadUri);
                request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI
                        | DownloadManager.Request.NETWORK_MOBILE);
                request.setAllowedOverRoaming(false);
                request.setTitle(PathUtils.getFileName(videoPath));
                request.setVisibleInDownloadsUi(true);
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

                String filepath = Environment.getExternalStorageDirectory().toString();
                File directory = new File(filepath, "." + getResources().getString(R.string.app_name));
                if (!directory.exists()) {
                    //noinspection ResultOfMethodCallIgnored
                    directory.mkdirs();
                }
                // Named by its file URI: since Android 10, setDestinationInExternalPublicDir takes
                // only the standard public folders.
                request.setDestinationUri(Uri.fromFile(new File(directory, videoTitle + ".mp4")));
                downloadManager.enqueue(request);
                String dirPath = directory.getAbsolutePath() + "/" + videoTitle + ".mp4";
                Log.i("DirPath : ", "1 : " + dirPath);


                if (directory.exists()) {
                    savedUri = dirPath;

                    Toast.makeText(this, "Video For Your Incoming Call set Sucessfully", Toast.LENGTH_SHORT).show();

                    finishToMain();
                }
            } else {
                snackbar = Snackbar.make(videoLayout, "No Internet Connection",
                        Snackbar.LENGTH_INDEFINITE).setAction("Retry", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Retry repeats this download method, not prepareVideoFile, so a retry
                        // still writes no global keys.
                        downloadVideoFile();
                        snackbar.dismiss();
                    }
                });
                ViewGroup view = (ViewGroup) snackbar.getView();
                SnackbarContentLayout contentLayout = (SnackbarContentLayout) view.getChildAt(0);TextView actionTextView = contentLayout.getActionView();
                actionTextView.setTextColor(Color.RED);
                snackbar.show();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reacts only to a successful reply from the contact list launched with
        // contactRequestCode.
        if(resultCode==RESULT_OK && requestCode==contactRequestCode){

            ArrayList<String> contactData;
            // VideoSave maps each contact string returned by the contact list to a video path.
            SharedPreferences preferences = getSharedPreferences("VideoSave", MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();

            boolean checkAll = data.getExtras().getBoolean("CheckAllSelect");

                    // When all contacts are selected, the per-contact entries are cleared and the
                    // video is saved globally through saveVideoSettings, with checkAllConService
                    // set afterwards.
                    if(checkAll){

                        editor.clear();
                        editor.commit();

                        saveVideoSettings();

                        prefs.editor.putBoolean("checkAllConService", true);
                        prefs.editor.commit();
                        return;
                    }

                    // Downloads first, so that savedUri names the local destination before it is
                    // stored for each contact.
                    if(localReady==0){
                        downloadVideoFile();
                    }

                    // Data_V holds the selected contacts, and each entry becomes a key in
                    // VideoSave. A null list stores nothing and leaves this screen open.
                    contactData = (ArrayList<String>) data.getSerializableExtra("Data_V");

                    if(contactData != null){

                        for(int i=0; i<contactData.size();i++){
                            editor.putString(contactData.get(i), savedUri);
                            // Each key is written immediately, with apply followed by a
                            // synchronous commit.
                            editor.apply();
                            editor.commit();
                        }

                        Toast.makeText(this, "Video For Your Incoming Call set Sucessfully", Toast.LENGTH_SHORT).show();
                        finishToMain();
                    }


            }
        }


    /**
     * Stops the vibrator and torch, closes this screen, and brings up the main screen. CLEAR_TOP
     * removes any activities stacked above an existing main instance.
     */
    public void finishToMain(){
        stopVibration();
        releaseCamera();

        finish();

        Intent intent = new Intent(Video_Preview_Set_Activity.this,Video_Main_Activity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * Opens the camera when none is held, then sets the flash mode to off and stops the preview.
     * Any failure is logged and flashOn keeps its value.
     */
    public void offFlash() {
        try {
            if (flashOn) {
                Log.i("FlashLight", " :Flash Video_Helper :  Off");
                if (camera == null || cameraParams == null) {
                    openCamera();
                }
                // Parameters are read fresh on each call instead of reusing cameraParams.
                cameraParams = camera.getParameters();
                cameraParams.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                camera.setParameters(cameraParams);
                camera.stopPreview();

                flashOn = false;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Camera.open with no id opens the first back-facing camera. A failure is logged and camera
     * stays null, so the caller's next getParameters throws inside its own try.
     */
    public void openCamera() {
        if (camera == null) {
            try {
                camera = Camera.open();
                cameraParams = camera.getParameters();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Lights the LED by setting torch mode and starting the preview. flashOn becomes true only
     * after every step succeeds.
     */
    public void onFlash() {
        try {
            if (!flashOn) {
                Log.i("FlashLight", " :Flash Video_Helper :  On");
                if (camera == null || cameraParams == null) {
                    openCamera();
                }

                cameraParams = camera.getParameters();
                cameraParams.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                camera.setParameters(cameraParams);
                camera.startPreview();

                flashOn = true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called from every exit, even when no camera is held. It opens one if needed, turns the torch
     * off, stops the preview, releases it, and sets camera to null so openCamera can open it again
     * later.
     */
    public void releaseCamera() {
        try {
            if (camera == null || cameraParams == null) {
                openCamera();
            }
            cameraParams = camera.getParameters();
            cameraParams.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(cameraParams);
            camera.stopPreview();
            camera.release();
            camera = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        Log.i("Preview"," OnBackPress: ");
        stopVibration();
        releaseCamera();
        finish();

    }

    public void stopVibration() {
        // vibrator is assigned in onCreate; the check keeps this a no-op if it was never set.
        if (vibrator != null) {
            vibrator.cancel();
        }
    }
}

/*
 * Broadcast receiver that turns a regained connection into a call on one statically held listener.
 * It keeps no other state.
 */
package com.fenmerio.videoringtoneforincomingcall.video.ringtone.Video_Service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Declared in the manifest for connectivity changes. When a network is connected again, the open
 * video list re-reads its server entries.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {

    public interface NetworkStateListener {
        void loadServerVideos();
    }

    /**
     * Static. The video list sets itself here in onCreate.
     */
    public static NetworkStateListener listener;

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when no network is active. Together with the listener check below, an offline or
        // unset state does nothing.
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // The static field holds one listener at a time and is read on each broadcast, so a later
        // assignment replaces the earlier one.
        if (activeNetworkInfo != null && activeNetworkInfo.isConnected() && listener != null) {
            listener.loadServerVideos();
        }
    }
}

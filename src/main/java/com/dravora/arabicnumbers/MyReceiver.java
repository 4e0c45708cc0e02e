/*
 * Shows a short toast on each broadcast it receives, telling whether the device has an active
 * network at that moment; any active network counts, whatever its type, and only a null
 * NetworkInfo reports not connected.
 */
package com.dravora.arabicnumbers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

public class MyReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

        if (activeNetwork == null) {
            Toast.makeText(context, "wifi not connected", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, "wifi connected", Toast.LENGTH_SHORT).show();
        }
    }
}

/*
 * Answers whether the device has network in two ways. isConnected asks the connectivity service
 * about the active network, while isOnline pings a host once to check that it can really be
 * reached.
 */
package quarivex.app.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.IOException;

public class NetworkUtil {
    public static boolean isConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isAvailable = false;

        if (activeNetwork != null) {
            // isConnectedOrConnecting already covers isConnected, so a network that is still
            // connecting counts as available.
            if ((activeNetwork.isConnected() || activeNetwork.isConnectedOrConnecting())) {
                isAvailable = true;
            }
        }
        return isAvailable;
    }

    public static boolean isOnline() {
        return isOnline("8.8.8.8");
    }

    public static boolean isOnline(String ip) {
        Runtime runtime = Runtime.getRuntime();
        try {
            Process ipProcess = runtime.exec("/system/bin/ping -c 1 " + ip);
            // waitFor blocks the calling thread until ping exits. Exit code 0 means a reply came
            // back; a failure to run or an interruption gives false.
            int exitValue = ipProcess.waitFor();
            ipProcess.destroy();
            return (exitValue == 0);

        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }
}

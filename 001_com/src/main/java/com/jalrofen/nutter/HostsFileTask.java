package com.jalrofen.nutter;

import android.os.AsyncTask;

import java.io.DataOutputStream;

/**
 * Writes the hosts file through the root shell: false puts the device's default file back, after
 * which the file no longer counts as modified.
 */
public class HostsFileTask extends AsyncTask<Boolean, Void, Void> {

    @Override
    protected Void doInBackground(Boolean... modify) {
        if (DebugLog.debugLogging) Logger.info("DIB HostsFileTask: " + modify[0]);
        if (!modify[0]) {
            try {
                Process process = Runtime.getRuntime().exec("su");
                DataOutputStream shell = new DataOutputStream(process.getOutputStream());
                shell.writeBytes("mount -o remount,rw /system\n");
                shell.writeBytes("echo '127.0.0.1 localhost' > /system/etc/hosts\n");
                shell.writeBytes("mount -o remount,ro /system\n");
                shell.writeBytes("exit\n");
                shell.flush();
                if (process.waitFor() == 0) {
                    GlobalV.setHostsFileModified(false);
                }
            } catch (Exception e) {
                if (DebugLog.debugLogging) {
                    Logger.error("HostsFileTask: Exception");
                    e.printStackTrace();
                }
            }
        }
        return null;
    }
}

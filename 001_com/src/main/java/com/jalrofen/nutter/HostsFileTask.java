package com.jalrofen.nutter;

import android.os.AsyncTask;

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
                ShellRunner.execute(Preferences.getSuCommand(GlobalV.getAppContext()),
                        "mount -o remount,rw /system\n"
                        + "echo '127.0.0.1 localhost' > /system/etc/hosts\n"
                        + "mount -o remount,ro /system\n"
                        + "exit\n");
                GlobalV.setHostsFileModified(false);
            } catch (ShellRunner.ShellException e) {
                if (DebugLog.debugLogging) Logger.error("HostsFileTask: " + e.getMessage());
            }
        }
        return null;
    }
}

/*
 * Clears the monitoring and restart-pending flags, then polls every two seconds until the
 * AppScanner foreground check fails. When it fails, the task sets both flags again and restarts
 * TTSS. The work runs on the AsyncTask background thread through doInBackground.
 */
package com.jalrofen.nutter;

import android.content.Context;
import android.os.AsyncTask;

/*
 * A task that polls for a limited time and restarts gnw monitoring once the check no longer passes
 */

public class WakeCheckTask extends AsyncTask<Void, Void, Void>
{
	private final Context context;

	public WakeCheckTask(Context context)
	{    	
		this.context = context;
	}

	protected Void waitForNetwork(Void... params)
	{
		if (DebugLog.debugLogging) Logger.info("DIB " + "AsyncGoogleNowMonitor");
		final long startTime = System.currentTimeMillis();		
		
		GlobalV.setMonitoringActive(false);
		GlobalV.setRestartPending(false);
		
		// Up to 91 rounds of 2000 ms is about 182 seconds. Rounds 0 to 2 skip the check, so it
		// first runs about 6 seconds in. If the check never fails, both flags are still false when
		// the loop ends.
		for (int i = 0; i < 91; i++)
		{
			if (DebugLog.debugLogging) Logger.verbose(WakeCheckTask.class.getSimpleName() + ": count: " + i);
			
			if (i > 2 && !AppScanner.isGoogleNowForeground(context)) 
			{
				if (DebugLog.debugLogging) Logger.verbose(WakeCheckTask.class.getSimpleName() + ": restarting WUP");
				GlobalV.setMonitoringActive(true);
				GlobalV.setRestartPending(true);
				TTSS.restart();					
				break;
			}
			
			try
			{
				Thread.sleep(2000);
			}
			catch (InterruptedException e)
			{   
				if (DebugLog.debugLogging) e.printStackTrace();
			}
		}

        if (DebugLog.debugLogging) DebugLog.logElapsed(WakeCheckTask.class.getSimpleName(), startTime);
		
		return null;
	}

	@Override
	protected Void doInBackground(Void... params)
	{
		return this.waitForNetwork(params);
	}
}

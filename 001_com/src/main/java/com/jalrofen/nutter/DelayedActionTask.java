package com.jalrofen.nutter;

import android.os.AsyncTask;

/**
 * A task that waits in the background for a set delay and then triggers a follow-up action
 */

public class DelayedActionTask extends AsyncTask<Void, Void, Void>
{
	public static int delayMillis = 15000;

	protected Void runDelayedAction(Void... params)
	{
		if (DebugLog.debugLogging) Logger.info("DIB " + "AsyncGoogleNowMonitor");
		final long startTime = System.currentTimeMillis();		

		try
		{
			// delayMillis is a shared static, so changing it affects every task run afterwards;
			// 15000 ms by default.
			Thread.sleep(delayMillis);
		}
		catch (InterruptedException e)
		{   
			e.printStackTrace();
		}

        // Runs even when the sleep is interrupted, so this can fire early.
        NotificationHelper.showNotification(343);

		if (DebugLog.debugLogging) DebugLog.logElapsed(DelayedActionTask.class.getSimpleName(), startTime);
		
		return null;
	}

	@Override
	protected Void doInBackground(Void... params)
	{
		return this.runDelayedAction(params);
	}
}

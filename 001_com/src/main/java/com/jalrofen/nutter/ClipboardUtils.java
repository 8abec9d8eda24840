/*
 * Reads, writes and tests the system clipboard as plain text, using the older text
 * ClipboardManager below Honeycomb and the ClipData-based manager from Honeycomb on. Each method
 * repeats the same version check and fetches the manager from the application context, so the
 * methods share no state and can be called in any order. Every failure is caught inside the
 * method: reads fall back to a resource message, and the write and the test return false.
 */
package com.jalrofen.nutter;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.Context;
import android.os.Build;

@SuppressLint("NewApi")
/*
 * This class is responsible for rendering Android OS specific calls to read/write the clipboard
 */

public class ClipboardUtils
{
	@SuppressWarnings("deprecation")
	public static String getClipboardText(Context mContext)
	{
		try
		{
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
			{
				android.text.ClipboardManager pbManager = (android.text.ClipboardManager)mContext.getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
				if (pbManager.getText() != null && !pbManager.getText().toString().isEmpty())
				{
					return pbManager.getText().toString();
				}
				else
				{
					return mContext.getString(R.string.THE_CLIPBOARD_DOES_NOT_APPEAR_TO_CONTAIN_ANY_DATA);
				}
			}
			else
			{       
				android.content.ClipboardManager pbManager = (android.content.ClipboardManager)mContext.getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
				// Only the first clip item is read. If that item has no text, calling toString
				// throws NullPointerException, and the catch below turns that into the
				// access-problem message rather than the empty-clipboard one.
				if (pbManager.getPrimaryClip() != null && pbManager.getPrimaryClip().getItemAt(0) != null && !pbManager.getPrimaryClip().getItemAt(0).getText().toString().isEmpty())
				{
					return pbManager.getPrimaryClip().getItemAt(0).getText().toString();
				}
				else
				{
					return mContext.getString(R.string.THE_CLIPBOARD_DOES_NOT_APPEAR_TO_CONTAIN_ANY_DATA);
				}
			}
		}
		catch (NullPointerException npEx)
		{   
		}
		catch (Exception e)
		{
		}

		// Reached only after an exception, since each branch above returns. Like the empty case,
		// the result is a resource message and not clipboard text, so a caller that must tell them
		// apart can call hasClipboardText first.
		return mContext.getString(R.string.there_was_a_problem_accessing_your_clipboard_data);
	}




	@SuppressWarnings("deprecation")
	public static boolean setClipboardText(Context mContext, String data)
	{
		try
		{
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
			{       
				android.text.ClipboardManager pbManager = (android.text.ClipboardManager)mContext.getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
				pbManager.setText(data);
				// Success is confirmed by reading the clipboard back and comparing it with equals,
				// so a write that the system drops or changes returns false. With null data this
				// method ends in false on both branches, through the failed comparison or the
				// caught NullPointerException.
				if (pbManager.getText() != null && pbManager.getText().toString().equals(data))
				{
					return true;
				}
			}
			else
			{               
				android.content.ClipboardManager pbManager = (android.content.ClipboardManager)mContext.getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
				ClipData pbClipFinal = ClipData.newPlainText("utter", data); 
				pbManager.setPrimaryClip(pbClipFinal);
				if (pbManager.getPrimaryClip() != null && pbManager.getPrimaryClip().getItemAt(0) != null && pbManager.getPrimaryClip().getItemAt(0).getText().toString().equals(data))
				{               
					return true;
				}
			}	                            
		}
		catch (NullPointerException npEx)
		{   
		}
		catch (Exception e)
		{            
		}

		// Reached when the read-back did not match or any step threw.
		return false;
	}



	@SuppressWarnings("deprecation")
	public static boolean hasClipboardText(Context mContext)
	{        
		try
		{
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
			{
				android.text.ClipboardManager pbManager = (android.text.ClipboardManager)mContext.getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
				if (pbManager.getText() != null && !pbManager.getText().toString().isEmpty())
				{
					return true;
				}
				else if (pbManager.getText() == null || pbManager.getText().toString().isEmpty())
				{
					return false;
				}
			}
			else
			{               
				android.content.ClipboardManager pbManager = (android.content.ClipboardManager)mContext.getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
				// An empty text, a missing clip and a first item with no text all give false, the
				// last through the caught NullPointerException.
				if (pbManager.getPrimaryClip() != null && pbManager.getPrimaryClip().getItemAt(0) != null && !pbManager.getPrimaryClip().getItemAt(0).getText().toString().isEmpty())
				{
					return true;
				}
				else if (pbManager.getPrimaryClip() == null || pbManager.getPrimaryClip().getItemAt(0) == null || pbManager.getPrimaryClip().getItemAt(0).getText().toString().isEmpty())
				{
					return false;
				}
			}	                
		}
		catch (NullPointerException npEx)
		{   
		}

		catch (Exception e)
		{            
		}

		return false;
	}    
}

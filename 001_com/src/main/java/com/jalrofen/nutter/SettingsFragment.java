/*
 * Builds a settings screen as a list of fourteen rows, each with an icon, a title, a subtitle and
 * a tick, cross or chevron chosen from Preferences when the view is created. Each row view made by
 * the inner adapter stores its position as a tag and sends taps to this fragment's onClick.
 * onClick parses the tag and picks a toggle, dialog or launcher for that row. Toggles flip a
 * stored preference, then call markEnabled or markDisabled to swap the row's indicator and refresh
 * the adapter. The row order built in onCreateView must therefore match the switch cases in
 * onClick.
 */
package com.jalrofen.nutter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Click listener for every row view. itemList, adapter and listView are only assigned in
 * onCreateView, so the mark helpers check adapter and listView for null and do nothing before
 * that.
 */
public class SettingsFragment extends Fragment implements View.OnClickListener {
	private final int sectionId;
	/**
	 * Rows in display order; an item's index here is the same number getView writes into the row's
	 * tag and onClick switches on.
	 */
	private ArrayList<ItemIcons> itemList;
	private ItemAdapter adapter;
	/**
	 * Starts null and is set in onCreateView; markEnabled and markDisabled test it before calling
	 * getItemAtPosition.
	 */
	private ListView listView = null;

	public SettingsFragment() {
        sectionId = 1;
    }

    /**
     * Row 1. Opens the store page for the installer package; onCreateView shows a tick for this
     * row when that package or its pro variant is installed, otherwise a chevron.
     */
    private void installBusybox() {
        if (DebugLog.debugLogging) {
            Logger.debug("Busybox Installer Play");
        }

        IntentUtils.openPlayStore(getActivity(), "com.jrummy.busybox.installer");
    }

    /**
     * Consent dialog for root access, shown by toggleSuperuser while root access is not yet
     * accepted. Accept speaks a progress message and starts AccessRequestTask with the
     * "requestAccess" argument. Decline stores root access as not accepted, so the next tap on row
     * 0 shows this dialog again. The NewApi suppression covers executeOnExecutor, which exists
     * only from API 11 and is reached only behind the SDK check.
     */
    @SuppressLint("NewApi")
    private void showRootAccessDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setIcon(R.drawable.rootx);
		builder.setTitle(getString(R.string.ROOT_ACCESS));

		TextView tv = new TextView(getActivity());
		tv.setMovementMethod(LinkMovementMethod.getInstance());
		tv.setText("Your device needs to be rooted to use this feature!\n\n"
				+ "The way utter! handles root and system commands has changed. "
				+ "When you grant an application root access, it is able to do everything on your device. "
				+ "You should never consider permitting root access to an application unless you trust the developer. \n\n"
				+ "For performance and security reasons, utter! will often bypass the Superuser application you have installed, "
				+ "to toggle settings such as GPS, NFC and Aeroplane Mode. If you are not comfortable with this, "
				+ "then please press decline. \n\nYou can return to this dialog at any time in the future");
		// White text is set only below API 11; from API 11 the text view keeps its default color.
		if (Build.VERSION.SDK_INT < 11) {
			tv.setTextColor(Color.WHITE);
		}
		tv.setPadding(30, 2, 20, 10);
		tv.setTextSize(18);
		builder.setPositiveButton(getString(R.string.ACCEPT_BUTTON),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						showMessage(getString(R.string.REQUESTING_ROOT_ACCESS));

						// executeOnExecutor with THREAD_POOL_EXECUTOR runs the task in parallel
						// rather than on AsyncTask's default serial executor. Below API 11 that
						// method does not exist, so the plain execute branch is needed.
						if (Build.VERSION.SDK_INT >= 11) {
							new AccessRequestTask(getActivity()).executeOnExecutor(
									AsyncTask.THREAD_POOL_EXECUTOR,
									"requestAccess");
						} else {
							new AccessRequestTask(getActivity())
									.execute("requestAccess");
						}
					}
				});

		builder.setNegativeButton(getString(R.string.DECLINE_BUTTON),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						showMessage(getString(R.string.DECLINED));
						Preferences.setRootAccessAccepted(getActivity(), false);
					}
				});
		builder.setView(tv);
		builder.show();
	}

	/**
	 * Row 12. Launches FileBrowserActivity with its select-directory action, starting at external
	 * storage. Request code 1 is the value onActivityResult checks to read the chosen path.
	 */
	private void pickCameraDirectory() {
		Intent intent = new Intent(
				"ua.com.vassiliev.androidfilebrowser.SELECT_DIRECTORY_ACTION",
				null, getActivity(), FileBrowserActivity.class);
		intent.putExtra(
				"ua.com.vassiliev.androidfilebrowser.directoryPath",
				Environment.getExternalStorageDirectory());

		startActivityForResult(intent, 1);
	}

	/**
	 * Only sets the child-protection preference; it neither stores a password nor changes any row
	 * indicator.
	 */
	private void enableProtection() {
		Preferences.setChildProtection(getActivity(), true);
	}

	/**
	 * Change-password dialog, reached from showUserPasswordDialog once a non-blank password is
	 * stored. Save runs its checks in order: blank entry, inner whitespace, wrong current
	 * password, confirmation mismatch, the "child" keyword, existing child protection, and only
	 * then storing. The first check that matches speaks its message and ends the handler. For
	 * example, with stored "abc", current "abc" and new entries "Child" and "Child", the keyword
	 * branch runs and the stored password stays "abc". The row indicator is never changed here.
	 */
	private void showUpdatePasswordDialog() {
		if (DebugLog.debugLogging) {
			Logger.debug("updateUserPassword");
		}

		LayoutInflater inflater;
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
		alertDialog.setIcon(R.drawable.password);
		alertDialog.setTitle(getString(R.string.UTTER_USER_PASSWORD));

		inflater = (LayoutInflater) getActivity().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		View dvLayout = inflater.inflate(
				R.layout.update_user_password_dialog_layout,
				(ViewGroup) getActivity().findViewById(R.id.euupdl));
		final EditText currPass = (EditText) dvLayout
				.findViewById(R.id.cpassword);
		final EditText usrPass = (EditText) dvLayout
				.findViewById(R.id.unpassword);
		final EditText usrPassC = (EditText) dvLayout
				.findViewById(R.id.unpasswordc);
		TextView tv = (TextView) dvLayout.findViewById(R.id.tvHelp);
		alertDialog.setView(dvLayout);
		// Cancelling by back press or an outside touch stops any speech started from the help
		// text.
		alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				TTSS.stopSpeaking();
			}
		});
		alertDialog.setPositiveButton("Save", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// trim removes only leading and trailing whitespace, so " ab " becomes "ab" while
				// "a b" keeps its inner space for the next check.
				String currPasswordEntry = currPass.getText().toString().trim();
				String passwordEntry = usrPass.getText().toString().trim();
				String passwordCEntry = usrPassC.getText().toString().trim();

				// Rejects the form when any of the three trimmed entries is empty or whitespace
				// only; an entry of three spaces trims to "" and lands here. The null tests come
				// before the method calls, so they are evaluated first.
				if (currPasswordEntry == null || currPasswordEntry.isEmpty()
						|| currPasswordEntry.replaceAll("\\s", "").isEmpty()
						|| currPasswordEntry.matches("")
						|| currPasswordEntry.length() <= 0
						|| passwordEntry == null || passwordEntry.isEmpty()
						|| passwordEntry.replaceAll("\\s", "").isEmpty()
						|| passwordEntry.matches("")
						|| passwordEntry.length() <= 0 || passwordCEntry == null
						|| passwordCEntry.isEmpty()
						|| passwordCEntry.replaceAll("\\s", "").isEmpty()
						|| passwordCEntry.matches("")
						|| passwordCEntry.length() <= 0) {
					showMessage(getString(R.string.SORRY_BUT_THE_FORMAT_OF_YOUR_PASSWORD_WAS_INCORRECT_PLEASE_TRY_AGAIN));
				} else if (passwordCEntry.matches(".*\\s.*")
						|| passwordEntry.matches(".*\\s.*")) {
					showMessage(getString(R.string.YOUR_PASSWORD_MUST_NOT_CONTAIN_ANY_SPACES_PLEASE_REENTER_A_PASSWORD));
				} else if (!Preferences.getUserPassword(getActivity()).equals(
						currPasswordEntry)) {
					showMessage(getString(R.string.SORRY_BUT_YOU_ENTERED_YOUR_EXISTING_PASSWORD_INCORRECTLY_PLEASE_TRY_AGAIN));
				} else if (!passwordCEntry.equals(passwordEntry)) {
					showMessage(getString(R.string.SORRY_BUT_THOSE_PASSWORDS_DIDNT_MATCH_PLEASE_TRY_AGAIN));
				} else if (passwordCEntry.toLowerCase(Locale.US).matches(
						"child")) {
					showMessage(getString(R.string.PROTECTION_ADDED));
					enableProtection();
				} else if (Preferences.isChildProtected(getActivity())) {
					showMessage(getString(R.string.PASSWORD_SAVED));
				} else {
					showMessage(getString(R.string.YOUR_PASSWORD_HAS_BEEN_UPDATED_SUCCESSFULLY));
					storePassword(passwordEntry);
				}
			}
		});

		alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				TTSS.stopSpeaking();
			}
		});

		// Help text works as a toggle. The first tap sets the shared speaking flag and speaks the
		// hint. A tap while the flag is set stops speech instead.
		tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!GlobalV.isSpeakingInfo()) {
					GlobalV.setSpeakingInfo(true);
					showMessage(getString(R.string.YOU_MUST_ENTER_YOUR_CURRENT_PASSWORD_IN_ORDER_TO_CONFIGURE_A_NEW_ONE));
				} else {
				    TTSS.stopSpeaking();
				}
			}
		});

		// The dialog is created rather than shown straight from the builder so that its window
		// exists and the slide-in animation style can be set before show.
		Dialog dialog = alertDialog.create();
		dialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation_left;
		dialog.show();
	}

	/**
	 * Sets the enabled flag and the password. showUserPasswordDialog needs both, the flag on and a
	 * non-blank stored value, before it routes to the change-password dialog.
	 */
	private void storePassword(String password) {
		Preferences.setUserPasswordEnabled(getActivity(), true);
		Preferences.setUserPassword(getActivity(), password);
	}

	/**
	 * vibrate adds a 100 ms buzz before the toast; longDur selects LENGTH_LONG over LENGTH_SHORT.
	 */
	private void showToast(String msg, boolean longDur, boolean vibrate) {
		if (vibrate) {
            ((Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE)).vibrate(100);
        }
		if (longDur) {
            Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
        }
	}

	/**
	 * Fetches the row's item through listView.getItemAtPosition, which goes to the adapter's
	 * getItem and so to the same ItemIcons object held in itemList. Setting the tick on it and
	 * calling notifyDataSetChanged redraws that row. Nothing is persisted here; callers store the
	 * preference themselves.
	 */
	private void markEnabled(int position) {
		if (adapter != null && listView != null) {
			ItemIcons item = (ItemIcons) listView.getItemAtPosition(position);
			item.setSelectedIcon(getResources().getDrawable(
					R.drawable.tick));
			adapter.notifyDataSetChanged();
		}
	}

    /**
     * Messages are spoken through Toaster.speak, not shown on screen.
     */
    private void showMessage(String message) {
        Toaster.speak(getActivity(), false, message);
    }

	/**
	 * Counterpart of markEnabled that sets the cross icon on the same shared item and redraws.
	 */
	private void markDisabled(int position) {
		if (adapter != null && listView != null) {
			ItemIcons item = (ItemIcons) listView.getItemAtPosition(position);
			item.setSelectedIcon(getResources().getDrawable(
					R.drawable.cross));
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Row 9. Flips the wake-up-at-boot preference; only the switch to on vibrates for 100 ms and
	 * speaks a confirmation.
	 */
	private void toggleWakeUp(int position) {
		if (Preferences.isWakeUpAtBoot(getActivity())) {
			Preferences.setWakeUpAtBoot(getActivity(), false);
			markDisabled(position);
		} else {
            ((Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE)).vibrate(100);
			Preferences.setWakeUpAtBoot(getActivity(), true);
			markEnabled(position);
			showMessage("I shall start the permanent recognition at device boot.");
		}
	}

	/**
	 * Row 5. Turning off also calls AudioSession.destroyHeadset on API 11 and above. Turning on
	 * vibrates and speaks the compatibility warning only when ServiceController.checkState returns
	 * true.
	 */
	private void toggleHeadset(int position) {
		if (Preferences.isAutoConnectHeadset(getActivity())) {
			Preferences.setAutoConnectHeadset(getActivity(), false);
			markDisabled(position);

			if (Build.VERSION.SDK_INT >= 11) {
                AudioSession.destroyHeadset();
            }
		} else {
            ((Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE)).vibrate(100);
			Preferences.setAutoConnectHeadset(getActivity(), true);
			markEnabled(position);

            if (ServiceController.checkState(getActivity())) {
                showMessage("Please be aware, not all headsets are playing nicely with me at the moment.");
            }
		}
	}

	/**
	 * Row 4. The tick means the beep is muted, so enabling this row silences the beep and speaks a
	 * reminder about timing.
	 */
	private void toggleMuteBeep(int position) {
		if (Preferences.isBeepMuted(getActivity())) {
			Preferences.setBeepMuted(getActivity(), false);
			markDisabled(position);
		} else {
            ((Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE)).vibrate(100);
			Preferences.setBeepMuted(getActivity(), true);
			markEnabled(position);
            showMessage("Without the beep, it may be tricky for you to know when to start speaking");
		}
	}

	/**
	 * Row 10. Below API 11 only the message is spoken; the preference and the row stay as they
	 * were. Otherwise the fix is toggled, and turning it on also vibrates.
	 */
	private void toggleFlashlightFix(int position) {
		if (Build.VERSION.SDK_INT >= 11) {
			if (Preferences.isFlashlightFix(getActivity())) {
                showMessage(getString(R.string.FIX_REMOVED));
				Preferences.setFlashlightFix(getActivity(), false);
				markDisabled(position);
			} else {
                ((Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE)).vibrate(100);
                showMessage(getString(R.string.FIX_APPLIED));
				Preferences.setFlashlightFix(getActivity(), true);
				markEnabled(position);
			}
		} else {
            showMessage(getString(R.string.SORRY_THIS_FIX_CAN_ONLY_BE_APPLIED_IF_YOUR_DEVICE_IS_RUNNING_HONEYCOMB_OR_ABOVE_MORE_FIXES_ARE_COMING_SOON));
		}
	}

	/**
	 * Row 7. Below API 16 the preference is flipped in either direction, and turning it on shows a
	 * long warning toast with vibration. From API 16 it can only be turned off. For example, on
	 * API 18 with removal on, it is cleared and the row crossed; with removal off, only the
	 * message is spoken. Whenever the preference changes, ServiceController.checkState and then
	 * updateState run.
	 */
	private void toggleNotificationRemoval(int position) {
		if (Build.VERSION.SDK_INT < 16) {
			boolean rv = Preferences.isNotificationRemoved(getActivity());

			if (rv) {
                if (DebugLog.debugLogging) {
                    Logger.debug("notHack: " + rv);
                }

				Preferences.setNotificationRemoved(getActivity(), false);
				markDisabled(position);
			} else {
                if (DebugLog.debugLogging) {
                    Logger.debug("notHack: " + rv);
                }

                showToast(getString(R.string.WARNING_THIS_MAY_CAUSE_UTTER_TO_FUNCTION_INCORRECTLY), true, true);
				Preferences.setNotificationRemoved(getActivity(), true);
				markEnabled(position);
			}

            // checkState runs before updateState; its return value is not used here.
            ServiceController.checkState(getActivity());
            ServiceController.updateState(getActivity());
		} else {
            showMessage("This no longer works in your version of Android");
			if (Preferences.isNotificationRemoved(getActivity())) {
				Preferences.setNotificationRemoved(getActivity(), false);
				markDisabled(position);

                ServiceController.checkState(getActivity());
                ServiceController.updateState(getActivity());
			}
		}
	}

	/**
	 * Row 11. Disabling speaks a short notice. Enabling vibrates, and on the first enable it
	 * records that the intro was shown before speaking the longer intro. Later enables speak only
	 * the short message.
	 */
	private void toggleVisualResults(int position) {
		boolean rv = Preferences.isVisualResults(getActivity());
		if (rv) {
            if (DebugLog.debugLogging) {
                Logger.debug("visualSet: " + rv);
            }

			Preferences.setVisualResults(getActivity(), false);
            showMessage(getString(R.string.VISUAL_RESULTS_DISABLED));
			markDisabled(position);
		} else {
            if (DebugLog.debugLogging) {
                Logger.debug("visualSet: " + rv);
            }

			Preferences.setVisualResults(getActivity(), true);
            ((Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE)).vibrate(100);

			if (Preferences.isFirstVisualResults(getActivity())) {
				Preferences.setFirstVisualResultsShown(getActivity());
                // Sets the same speaking flag the help texts use, so a help tap during this intro
                // stops speech instead of starting a new message.
                GlobalV.setSpeakingInfo(true);
                showMessage(getString(R.string.VISUAL_MESSAGE_CONTENT));
			} else {
                showMessage(getString(R.string.VISUAL_RESULTS_ENABLED));
            }
			markEnabled(position);
		}
	}

	/**
	 * Row 8. Flips the start-at-boot preference and speaks what each state means; unlike most
	 * toggles here it does not vibrate.
	 */
	private void toggleStartAtBoot(int position) {
        if (DebugLog.debugLogging) {
            Logger.debug("bootSetting");
        }

		if (Preferences.isStartAtBoot(getActivity())) {
			Preferences.setStartAtBoot(getActivity(), false);
            showMessage(getString(R.string.I_WONT_START_UNTIL_YOU_MANUALLY_ACTIVATE_ME));
			markDisabled(position);
		} else {
			Preferences.setStartAtBoot(getActivity(), true);
            showMessage(getString(R.string.I_WILL_RUN_IN_THE_BACKGROUND_WHEN_THE_DEVICE_FIRST_BOOTS));
			markEnabled(position);
		}
	}

	/**
	 * Row 0, with three states. If root access is not accepted, the consent dialog opens. If it is
	 * accepted and granted, both flags are cleared and the row is crossed. If it is accepted but
	 * not granted, AccessRequestTask starts and the row is ticked at once, before the task has
	 * finished.
	 */
	@SuppressLint("NewApi")
	private void toggleSuperuser(int position) {
		if (Preferences.isRootAccessAccepted(getActivity())) {
			if (Preferences.isRootAccessGranted(getActivity())) {
				Preferences.setRootAccessGranted(getActivity(), false);
				Preferences.setRootAccessAccepted(getActivity(), false);
				markDisabled(position);
			} else {
				if (Build.VERSION.SDK_INT >= 11) {
					new AccessRequestTask(getActivity()).executeOnExecutor(
							AsyncTask.THREAD_POOL_EXECUTOR, "requestAccess");
				} else {
					new AccessRequestTask(getActivity()).execute("requestAccess");
				}

				markEnabled(position);
			}
		} else {
            showRootAccessDialog();
        }
	}

	/**
	 * Row 6. Toggles the SMS body fix, speaking the applied or removed message; turning it on
	 * vibrates.
	 */
	private void toggleSmsBodyFix(int position) {
        if (DebugLog.debugLogging) {
            Logger.debug("smsBodyFix");
        }

		if (Preferences.isSmsBodyFix(getActivity())) {
            showMessage(getString(R.string.FIX_REMOVED));
			Preferences.setSmsBodyFix(getActivity(), false);
			markDisabled(position);
		} else {
            ((Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE)).vibrate(100);
            showMessage(getString(R.string.FIX_APPLIED));
            Preferences.setSmsBodyFix(getActivity(), true);
			markEnabled(position);
		}
	}

	/**
	 * Row 3. position is final so the button callbacks can mark the row that opened the dialog.
	 * Accept stores remote control as on and ticks the row; decline stores it as off and crosses
	 * the row. Dismissing without a button changes nothing.
	 */
	private void showRemoteControlDialog(final int position) {
        if (DebugLog.debugLogging) {
            Logger.debug("remoteControl");
        }

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setIcon(R.drawable.remote);
		builder.setTitle(getString(R.string.REMOTE_CONTROL_DISCLAIMER));
		TextView tv = new TextView(getActivity());
		tv.setClickable(true);
		tv.setText("Important Information!\n\n"
                + "Please read this disclaimer carefully, before accepting the terms.\n\n"
                + "By accepting this disclaimer you confirm that you have read and understood the remote control disclaimer (long press to view) "
				+ "which explains the usage of this feature and both the positive and possible negative consequencies of enabling it.\n\n"
                + "The user guide contains the above information and a tutorial to help you.");
		if (Build.VERSION.SDK_INT < 11) {
			tv.setTextColor(Color.WHITE);
		}
		tv.setTextSize(18f);
		tv.setPadding(30, 2, 20, 10);
		tv.setMovementMethod(LinkMovementMethod.getInstance());
		// Long press opens the external disclaimer page and returns true to consume the event.
		tv.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
                IntentUtils.openUrl(getActivity(),
						"http://forum.xda-developers.com/showpost.php?p=26430008&postcount=956");
				return true;
			}
		});

		builder.setPositiveButton(getString(R.string.ACCEPT_BUTTON),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
                        showMessage(getString(R.string.ACCEPTED));
						Preferences.setRemoteControl(getActivity(), true);
						markEnabled(position);
					}
				});

		builder.setNegativeButton(getString(R.string.DECLINE_BUTTON),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
                        showMessage(getString(R.string.DISCLAIMER_DECLINED_YOU_CAN_RETURN_TO_THIS_DIALOG_AT_ANY_TIME));
						Preferences.setRemoteControl(getActivity(), false);
						markDisabled(position);
					}
				});

		builder.setView(tv);
		builder.show();
	}

	/**
	 * Row 2. Shows the set-password dialog when passwords are disabled or the stored password is
	 * null, empty or whitespace only; otherwise it hands off to showUserPasswordDialog's change
	 * counterpart. For example, with the flag on but a stored value of "  ", the
	 * whitespace-stripped value is empty, so the set dialog opens again.
	 */
	private void showUserPasswordDialog(final int position) {
		if (DebugLog.debugLogging) {
            Logger.debug("userPassword");
        }

		// The null test precedes the isEmpty calls, so short-circuiting keeps them from running on
		// a null password. getUserPassword is read up to three times.
		if (!Preferences.isUserPasswordEnabled(getActivity())
				|| (Preferences.getUserPassword(getActivity()) == null
				|| Preferences.getUserPassword(getActivity()).isEmpty() || Preferences
				.getUserPassword(getActivity()).replaceAll("\\s", "").isEmpty())) {
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
			alertDialog.setIcon(R.drawable.password);
			alertDialog.setTitle(getString(R.string.UTTER_USER_PASSWORD));

			LayoutInflater inflater = (LayoutInflater) getActivity()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View dvLayout = inflater.inflate(
					R.layout.user_password_dialog_layout,
					(ViewGroup) getActivity().findViewById(R.id.eupdl));

			final EditText usrPass = (EditText) dvLayout
					.findViewById(R.id.epassword);
			final EditText usrPassC = (EditText) dvLayout
					.findViewById(R.id.ecpassword);
			TextView tv = (TextView) dvLayout.findViewById(R.id.tvHelp);
			alertDialog.setView(dvLayout);
            alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    TTSS.stopSpeaking();
                }
            });
			// Save runs the same order of checks as the change dialog, without the
			// current-password step. Each accepted outcome ticks the row, but only the last branch
			// calls storePassword.
			alertDialog.setPositiveButton("Save", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					String passwordEntry = usrPass.getText().toString().trim();
					String passwordCEntry = usrPassC.getText().toString().trim();

					if (passwordEntry == null || passwordEntry.isEmpty()
							|| passwordEntry.replaceAll("\\s", "").isEmpty()
							|| passwordEntry.matches("")
							|| passwordEntry.length() <= 0
							|| passwordCEntry == null
							|| passwordCEntry.isEmpty()
							|| passwordCEntry.replaceAll("\\s", "").isEmpty()
							|| passwordCEntry.matches("")
							|| passwordCEntry.length() <= 0) {
                        showMessage(getString(R.string.SORRY_BUT_THE_FORMAT_OF_YOUR_PASSWORD_WAS_INCORRECT_PLEASE_TRY_AGAIN));
					} else if (passwordEntry.matches(".*\\s.*")
							|| passwordCEntry.matches(".*\\s.*")) {
                        showMessage(getString(R.string.YOUR_PASSWORD_MUST_NOT_CONTAIN_ANY_SPACES_PLEASE_REENTER_A_PASSWORD));
					} else if (!passwordEntry.equals(passwordCEntry)) {
                        showMessage(getString(R.string.SORRY_BUT_THOSE_PASSWORDS_DIDNT_MATCH_PLEASE_TRY_AGAIN));
					} else if (passwordEntry.toLowerCase(Locale.US).matches(
							"child")) {
                        showMessage(getString(R.string.PROTECTION_ADDED));
						enableProtection();
						markEnabled(position);
					} else if (Preferences.isChildProtected(getActivity())) {
                        showMessage(getString(R.string.PASSWORD_SAVED));
						markEnabled(position);
					} else {
						showMessage(getString(R.string.YOUR_PASSWORD_HAS_BEEN_SAVED));
						storePassword(passwordEntry);
						markEnabled(position);
					}
				}
			});

			alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					TTSS.stopSpeaking();
				}
			});

			// Same speak-or-stop toggle as the change dialog's help text, speaking the remote
			// control information string.
			tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!GlobalV.isSpeakingInfo()) {
						GlobalV.setSpeakingInfo(true);
						showMessage(getString(R.string.REMOTE_CONTROL_INFORMATION_CONTENT));
					} else {
					    TTSS.stopSpeaking();
					}
				}
			});

			Dialog dialog = alertDialog.create();
			dialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation_left;
			dialog.show();
		} else {
            showUpdatePasswordDialog();
        }
	}

    /**
     * Row 13. A short toast with vibration.
     */
    private void showComingSoon() {
        showToast(getString(R.string.COMING_SOON), false, true);
    }

    /**
     * Builds all fourteen rows in the fixed order that onClick's switch expects, reading each
     * indicator from the current preferences. Rows 1 and 13 use a chevron when no action is done,
     * and row 13 always uses one. The adapter and listView are kept in fields for the mark
     * helpers.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.listview_layout, container, false);

        // A fresh list on every view creation, so indicators always reflect the preferences at the
        // time the view is rebuilt.
        itemList = new ArrayList<>();

        // Super user
        ItemIcons item = new ItemIcons();
        item.setIcon(getResources().getDrawable(R.drawable.rootx));
        item.setSubtitle(getString(R.string.TAP_TO_TOGGLE));
        // A tick needs both granted and accepted, the same pair toggleSuperuser checks before
        // clearing.
        if (Preferences.isRootAccessGranted(getActivity()) && Preferences.isRootAccessAccepted(getActivity())) {
            item.setSelectedIcon(getResources().getDrawable(R.drawable.tick));
        } else {
            item.setSelectedIcon(getResources().getDrawable(R.drawable.cross));
        }
        item.setTitle(getString(R.string.SUPERUSER_PERMISSION));
        itemList.add(item);

        // Busybox installer
        item = new ItemIcons();
        item.setIcon(getResources().getDrawable(R.drawable.busybox));
        // Either the free or the pro installer package counts as installed.
        if (IntentUtils.isPackageInstalled(getActivity(), "com.jrummy.busybox.installer")
                || IntentUtils.isPackageInstalled(getActivity(), "com.jrummy.busybox.installer.pro")) {
            item.setSubtitle(getString(R.string.IS_INSTALLED));
            item.setSelectedIcon(getResources().getDrawable(R.drawable.tick));
        } else {
            item.setSelectedIcon(getResources().getDrawable(R.drawable.chevron));
            item.setSubtitle(getString(R.string.INSTALL) + " " + getString(R.string.BUSYBOX_INSTALLER));
        }
        item.setTitle(getString(R.string.UPDATE_BUSYBOX));
        itemList.add(item);

        // User password
        item = new ItemIcons();
        item.setIcon(getResources().getDrawable(R.drawable.password));
        item.setSubtitle(getString(R.string.TAP_TO_SET));
        if (Preferences.isUserPasswordEnabled(getActivity())) {
            item.setSelectedIcon(getResources().getDrawable(R.drawable.tick));
        } else {
            item.setSelectedIcon(getResources().getDrawable(R.drawable.cross));
        }
        item.setTitle(getString(R.string.USER_PASSWORD_MENU_ITEM));
        itemList.add(item);

        // Remote control
        item = new ItemIcons();
        item.setIcon(getResources().getDrawable(R.drawable.remote));
        item.setSubtitle(getString(R.string.TAP_TO_ENABLE));
        if (Preferences.isRemoteControl(getActivity())) {
            item.setSelectedIcon(getResources().getDrawable(R.drawable.tick));
        } else {
            item.setSelectedIcon(getResources().getDrawable(R.drawable.cross));
        }
        item.setTitle(getString(R.string.REMOTE_CONTROL));
        itemList.add(item);

        // Recognition beep
        item = new ItemIcons();
        item.setIcon(getResources().getDrawable(R.drawable.mute));
        item.setSubtitle(getString(R.string.TAP_TO_TOGGLE));
        if (Preferences.isBeepMuted(getActivity())) {
            item.setSelectedIcon(getResources().getDrawable(R.drawable.tick));
        } else {
            item.setSelectedIcon(getResources().getDrawable(R.drawable.cross));
        }
        item.setTitle("Mute Recognition Beep");
        itemList.add(item);

        // Auto connect headset
        item = new ItemIcons();
        item.setIcon(getResources().getDrawable(R.drawable.bluetooth_headset));
        item.setSubtitle(getString(R.string.TAP_TO_TOGGLE));
        if (Preferences.isAutoConnectHeadset(getActivity())) {
            item.setSelectedIcon(getResources().getDrawable(R.drawable.tick));
        } else {
            item.setSelectedIcon(getResources().getDrawable(R.drawable.cross));
        }
        item.setTitle("Auto Connect Headset");
        itemList.add(item);

        // SMS fix
        item = new ItemIcons();
        item.setIcon(getResources().getDrawable(R.drawable.sms));
        item.setSubtitle(getString(R.string.TAP_TO_TOGGLE));
        if (Preferences.isSmsBodyFix(getActivity())) {
            item.setSelectedIcon(getResources().getDrawable(R.drawable.tick));
        } else {
            item.setSelectedIcon(getResources().getDrawable(R.drawable.cross));
        }
        item.setTitle(getString(R.string.SMS_BODY_FIX));
        itemList.add(item);

        // Notification removal
        item = new ItemIcons();
        item.setIcon(getResources().getDrawable(R.drawable.ic_stat_name24));
        item.setSubtitle(getString(R.string.TAP_TO_TOGGLE));
        if (Preferences.isNotificationRemoved(getActivity())) {
            item.setSelectedIcon(getResources().getDrawable(R.drawable.tick));
        } else {
            item.setSelectedIcon(getResources().getDrawable(R.drawable.cross));
        }
        item.setTitle(getString(R.string.REMOVE_NOTIFICATION));
        itemList.add(item);

        // Start at boot
        item = new ItemIcons();
        item.setIcon(getResources().getDrawable(R.drawable.power_green));
        item.setSubtitle(getString(R.string.TAP_TO_TOGGLE));
        if (Preferences.isStartAtBoot(getActivity())) {
            item.setSelectedIcon(getResources().getDrawable(R.drawable.tick));
        } else {
            item.setSelectedIcon(getResources().getDrawable(R.drawable.cross));
        }
        item.setTitle(getString(R.string.START_AT_BOOT));
        itemList.add(item);

        // Wake up
        item = new ItemIcons();
        item.setIcon(getResources().getDrawable(R.drawable.hearing_aid));
        item.setSubtitle(getString(R.string.TAP_TO_TOGGLE));
        if (Preferences.isWakeUpAtBoot(getActivity())) {
            item.setSelectedIcon(getResources().getDrawable(R.drawable.tick));
        } else {
            item.setSelectedIcon(getResources().getDrawable(R.drawable.cross));
        }
        item.setTitle("Start Wake-up at boot");
        itemList.add(item);

        // Flashlight fix
        item = new ItemIcons();
        item.setIcon(getResources().getDrawable(R.drawable.flame));
        item.setSubtitle(getString(R.string.TAP_TO_TOGGLE));
        if (Preferences.isFlashlightFix(getActivity())) {
            item.setSelectedIcon(getResources().getDrawable(R.drawable.tick));
        } else {
            item.setSelectedIcon(getResources().getDrawable(R.drawable.cross));
        }
        item.setTitle(getString(R.string.FLASHLIGHT_FIX));
        itemList.add(item);

        // Visual results
        item = new ItemIcons();
        item.setIcon(getResources().getDrawable(R.drawable.viewresults));
        item.setSubtitle(getString(R.string.TAP_TO_TOGGLE));
        if (Preferences.isVisualResults(getActivity())) {
            item.setSelectedIcon(getResources().getDrawable(R.drawable.tick));
        } else {
            item.setSelectedIcon(getResources().getDrawable(R.drawable.cross));
        }
        item.setTitle(getString(R.string.VISUAL_RESULTS));
        itemList.add(item);

        // Camera directory
        item = new ItemIcons();
        item.setIcon(getResources().getDrawable(R.drawable.cameradir));
        item.setSubtitle(getString(R.string.TAP_TO_SET));
        if (Preferences.isCameraDirectorySet(getActivity())) {
            item.setSelectedIcon(getResources().getDrawable(R.drawable.tick));
        } else {
            item.setSelectedIcon(getResources().getDrawable(R.drawable.cross));
        }
        item.setTitle(getString(R.string.CAMERA_DIRECTORY));
        itemList.add(item);

        // Interaction level
        item = new ItemIcons();
        item.setIcon(getResources().getDrawable(R.drawable.allseeingeye));
        item.setSubtitle(getString(R.string.TAP_TO_SET));
        item.setSelectedIcon(getResources().getDrawable(R.drawable.chevron));
        item.setTitle(getString(R.string.INTERACTION_LEVEL));
        itemList.add(item);

        // Drops spare capacity; no rows are added after this point.
        itemList.trimToSize();
        // The adapter keeps this same list object, so items changed by markEnabled or markDisabled
        // show after notifyDataSetChanged.
        adapter = new SettingsFragment.ItemAdapter(getActivity(), itemList);
        listView = (ListView) v.findViewById(R.id.uiList);
        // Single choice mode only affects list selection; taps are handled by the click listener
        // set on each row in getView.
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(adapter);

        return v;
    }

	/**
	 * Handles only request code 1 from pickCameraDirectory. RESULT_OK reads the returned path
	 * extra and stores it with the flag true. Any other result code speaks the cancelled message.
	 * The camera row's indicator is not changed here; it is re-read from preferences the next time
	 * onCreateView runs.
	 */
	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == 1) { // Camera directory picker
            if (resultCode == Activity.RESULT_OK) {
                // A new directory was chosen.
                String newDir = intent.getStringExtra(
                        "ua.com.vassiliev.androidfilebrowser.directoryPathRet");
                if (DebugLog.debugLogging) {
                    Logger.debug("musicDir: " + newDir);
                }
                Preferences.setCameraDirectory(getActivity(), newDir, true);
                showMessage(getString(R.string.YOUR_SELECTION_HAS_BEEN_STORED));
            } else {
                // The 'select a directory' dialog was cancelled
                if (DebugLog.debugLogging) {
                    Logger.debug("newDir: no dir selected");
                }
                showMessage(getString(R.string.CANCELLED));
            }
        }
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
	}

    @Override
    public void onResume() {
        super.onResume();

        if (DebugLog.debugLogging) {
            Logger.debug(SettingsFragment.class.getSimpleName() + " onResume");
        }
    }

    @Override
    public void onPause() {
        if (DebugLog.debugLogging) {
            Logger.debug(SettingsFragment.class.getSimpleName() + " onPause");
        }

        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (DebugLog.debugLogging) {
            Logger.debug("FragmentPowerUser onDestroy");
        }
    }

	/**
	 * While TTSS.active is set, every row is blocked with a short toast without vibration.
	 * Otherwise the tag, an Integer written by getView, is turned into text and parsed. For
	 * example, tag 7 becomes "7" and then 7, which runs toggleNotificationRemoval. A null tag
	 * becomes "null" and throws NumberFormatException, which is only logged. Numbers outside 0 to
	 * 13 reach default and do nothing.
	 */
	@Override
	public void onClick(View v) {
        if (DebugLog.debugLogging) {
            Logger.debug("onClick: " + v.getTag());
        }

        if (!TTSS.active) {
            try {
                int iPos = Integer.parseInt(String.valueOf(v.getTag()));

                switch (iPos) {
                    case 0:
                        toggleSuperuser(iPos);
                        break;
                    case 1:
                        installBusybox();
                        break;
                    case 2:
                        showUserPasswordDialog(iPos);
                        break;
                    case 3:
                        showRemoteControlDialog(iPos);
                        break;
                    case 4:
                        toggleMuteBeep(iPos);
                        break;
                    case 5:
                        toggleHeadset(iPos);
                        break;
                    case 6:
                        toggleSmsBodyFix(iPos);
                        break;
                    case 7:
                        toggleNotificationRemoval(iPos);
                        break;
                    case 8:
                        toggleStartAtBoot(iPos);
                        break;
                    case 9:
                        toggleWakeUp(iPos);
                        break;
                    case 10:
                        toggleFlashlightFix(iPos);
                        break;
                    case 11:
                        toggleVisualResults(iPos);
                        break;
                    case 12:
                        pickCameraDirectory();
                        break;
                    case 13:
                        showComingSoon();
                        break;
                    default:
                        break;
                }
            } catch (NumberFormatException e) {
                if (DebugLog.debugLogging) {
                    Logger.error(ClickHandlerFragment.class.getSimpleName()
                            + " OnClick NumberFormatException");
                }
            }
        } else {
            showToast(getActivity().getString(
                    R.string.DISABLED_DURING_TUTORIAL), false, false);
        }
	}

	/**
	 * Holds its own reference to the row list. The super constructor is given no objects, so
	 * ArrayAdapter's internal list stays empty and the overridden getCount, getItem and getItemId
	 * are the only source of rows.
	 */
	class ItemAdapter extends ArrayAdapter {
        private final ArrayList<ItemIcons> items;
        private final LayoutInflater inflater;

        public ItemAdapter(Context context, ArrayList<ItemIcons> items) {
            super(context, R.layout.list_background);
            this.items = items;
            // The inflater comes from the application context rather than the activity passed in.
            this.inflater = (LayoutInflater) context.getApplicationContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public ItemIcons getEntry(int position) {
            return items.get(position);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return getEntry(position);
        }

        @Override
        public long getItemId(int position) {
            // Uses the position as the id; rows are never reordered or removed after creation.
            return position;
        }

        /**
         * Reuses convertView when the list offers one and inflates with a null parent otherwise.
         * Because recycled views move between positions, the tag and click listener are set again
         * on every bind. That way a tap always reports the row currently shown.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            if (convertView == null) {
                view = inflater.inflate(R.layout.list_background, null);
            }

            ItemIcons currentEntry = items.get(position);
            ImageView mainImage = (ImageView) view.findViewById(R.id.iconMain);
            ImageView secImage = (ImageView) view.findViewById(R.id.iconExtra);
            TextView tv0 = (TextView) view.findViewById(R.id.title);
            TextView tv1 = (TextView) view.findViewById(R.id.subtitle);
            mainImage.setImageDrawable(currentEntry.getIcon());
            secImage.setImageDrawable(currentEntry.getSelectedIcon());
            tv0.setText(currentEntry.getTitle());
            tv1.setText(currentEntry.getSubtitle());

            // The position is boxed into an Integer tag; onClick turns it back into an int with
            // String.valueOf and Integer.parseInt.
            view.setTag(position);
            view.setOnClickListener(SettingsFragment.this);

            return view;
        }
    }
}

package com.jalrofen.nutter;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;

/**
 * Runs a command of the device's shell and gives back what it printed.
 */
public class ShellRunner {

	public static class ShellException extends Exception {
		public ShellException(String message) {
			super(message);
		}
	}

	/** Runs the command in the device's shell. */
	public static String execute(String command) throws ShellException {
		return execute(Preferences.getShellCommand(GlobalV.getAppContext()), command);
	}

	/**
	 * input, when given, is written to the command's standard input: a shell such as su reads it as
	 * its commands. A command that can't be started or ends with an exit value other than 0 throws.
	 */
	static String execute(String command, String input) throws ShellException {
		if (DebugLog.debugLogging) Logger.info("ShellRunner: " + command);
		try {
			Process process = Runtime.getRuntime().exec(command);
			OutputStream stdin = process.getOutputStream();
			if (input != null) {
				stdin.write(input.getBytes("UTF-8"));
			}
			stdin.close();
			StringBuilder output = new StringBuilder();
			BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				output.append(line).append('\n');
			}
			reader.close();
			int exitValue = process.waitFor();
			if (exitValue != 0) {
				throw new ShellException(command + ": exit value " + exitValue);
			}
			return output.toString();
		} catch (IOException e) {
			throw new ShellException(command + ": " + e.getMessage());
		} catch (InterruptedException e) {
			throw new ShellException(command + ": interrupted");
		}
	}
}

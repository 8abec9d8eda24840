package com.jalrofen.utterroot;

//Shared configuration values
    
public final class SecureConfig {
	public static boolean debug = false;
	public static String secureDataPattern = "SECURE_DATA_PLACEHOLDER";
}

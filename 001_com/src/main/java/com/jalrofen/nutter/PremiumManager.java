/*
 * Decides whether the user owns any of five level purchases and stores the answer as the premium
 * preference. checkPlayServices checks that Play Services reports status 0, then builds the shared
 * helper with the key from getKey and registers a setup callback. When setup reports result.c()
 * true, that callback starts an inventory query for the five SKUs, and inventoryListener writes
 * Preferences.setPremium. The static helper is shared by all callbacks: it is created only while
 * null, and the paths that finish a check call a() on it and set it back to null.
 */
package com.jalrofen.nutter;

import android.content.Context;

import com.android.a.a.e.a_2;
import com.android.a.a.e.e_2;
import com.android.a.a.f;
import com.android.a.a.g;
import com.android.a.a.h;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.util.ArrayList;
import java.util.List;

public class PremiumManager {
	/**
	 * Null means no check is running, so checkPlayServices builds a new helper only then; the
	 * callbacks clear it so a later call can start again.
	 */
	private static com.android.a.a.e helper;
	/**
	 * Writes the premium flag only when result.c() is true and inventory is non-null; otherwise
	 * the stored preference is left unchanged.
	 */
	private static e_2 inventoryListener = new e_2() {
		@Override
		public void a(f result, g inventory) {
			if (DebugLog.debugLogging){
				Logger.info("Query inventory finished.");
			}
			
			if (result.c()) {
				if (DebugLog.debugLogging){
					Logger.info("Query inventory was successful");
				}
				if (inventory != null) {
					if (DebugLog.debugLogging){
						Logger.debug("Premium user: SKU_LEVEL_1: " + inventory.c("utter_level_one"));
						Logger.debug("Premium user: SKU_LEVEL_2: " + inventory.c("utter_level_two"));
						Logger.debug("Premium user: SKU_LEVEL_3: " + inventory.c("utter_level_three"));
						Logger.debug("Premium user: SKU_LEVEL_4: " + inventory.c("utter_level_four"));
						Logger.debug("Premium user: SKU_LEVEL_5: " + inventory.c("utter_level_five"));
					}
					// Owning any one level is enough: if c(...) is true only for
					// "utter_level_three", the OR is true and premium becomes true; all five false
					// stores false.
					if (inventory.c("utter_level_one")
							|| inventory.c("utter_level_two")
							|| inventory.c("utter_level_three")
							|| inventory.c("utter_level_four")
							|| inventory.c("utter_level_five")) {
						if (DebugLog.debugLogging){
							Logger.debug("Premium user: has SKU_LEVEL: TRUE");
						}
						// Without an app context the flag is not written at all, rather than
						// failing.
						if (GlobalV.getAppContext() != null){
							Preferences.setPremium(GlobalV.getAppContext(), true);
						}
					} else {
						if (DebugLog.debugLogging){
							Logger.debug("Premium user: has SKU_LEVEL: FALSE");
						}
						if (GlobalV.getAppContext() != null){
							Preferences.setPremium(GlobalV.getAppContext(), false);
						}
					}
					
					if (DebugLog.debugLogging){
						Logger.info("Inventory query finished successfully");
					}
				} else {
					if (DebugLog.debugLogging){
						Logger.error("Inventory query : null");
					}
				}
			} else {
				if (DebugLog.debugLogging){
					Logger.error("Failed to query inventory: " + result);
				}
			}
			// Runs after every branch above, so the helper is released and cleared even when the
			// query failed or inventory was null.
			if (helper != null) {
				helper.a();
				helper = null;
			}
		};
	};

	// Debug only: consumes the first owned level purchase found
	private static e_2 debugInventoryListener = new e_2() {
		@Override
		public void a(f result, g inventory) {
			if (DebugLog.debugLogging){
				Logger.info("mGotInventoryListenerDEBUG finished.");
			}
			if (DebugLog.debugLogging){
				// Everything below, including releasing the helper, sits inside this logging
				// check, so with logging off this listener does nothing.
				if (result.c()) {
					if (DebugLog.debugLogging){
						Logger.info("mGotInventoryListenerDEBUG was successful");
					}
					if (helper != null) {
						if (inventory != null) {
							if (DebugLog.debugLogging){
								// The catches keep a failure in these log lines from stopping the
								// consumption step below.
								try {
									Logger.info("Query inventory SKU_LEVEL_1: " + inventory.a("utter_level_one").b());
									Logger.info("Query inventory SKU_LEVEL_2: " + inventory.a("utter_level_two").b());
									Logger.info("Query inventory SKU_LEVEL_3: " + inventory.a("utter_level_three").b());
									Logger.info("Query inventory SKU_LEVEL_4: " + inventory.a("utter_level_four").b());
									Logger.info("Query inventory SKU_LEVEL_5: " + inventory.a("utter_level_five").b());
								} catch (NullPointerException e) {
									Logger.error("mGotInventoryListenerDEBUG: NullPointerException");
									e.printStackTrace();
								} catch (Exception e){
									Logger.error("mGotInventoryListenerDEBUG: Exception");
									e.printStackTrace();
								}
								// Levels one to four are checked in order and only the first
								// non-null b(...) result is consumed; consumeListener then
								// releases the helper, so the final else must release it itself.
								if (inventory.b("utter_level_one") != null) {
									helper.a(inventory.b("utter_level_one"),
											consumeListener);
								} else if (inventory.b("utter_level_two") != null) {
									helper.a(inventory.b("utter_level_two"),
											consumeListener);
								} else if (inventory.b("utter_level_three") != null) {
									helper.a(inventory.b("utter_level_three"),
											consumeListener);	
								} else if (inventory.b("utter_level_four") != null) {
									helper.a(inventory.b("utter_level_four"),
											consumeListener);
								} else {
									if (helper != null){
										helper.a();
										helper = null;
									}
								}
							}
						} else {
							if (DebugLog.debugLogging){
								Logger.error("mGotInventoryListenerDEBUG : inventory: null");
							}
							if (helper != null){
								helper.a();
								helper = null;
							}
						}
					} else {
						if (DebugLog.debugLogging){
							Logger.error("mGotInventoryListenerDEBUG : mHelper: null");
						}
						if (helper != null){
							helper.a();
							helper = null;
						}
					}
				} else {
					if (DebugLog.debugLogging){
						Logger.error("Failed to query inventory: mGotInventoryListenerDEBUG: " + result);
					}
					if (helper != null){
						helper.a();
						helper = null;
					}
				}
			}
		}
	};
	
	/**
	 * Completes a consumption started by the debug listener and releases and clears the helper
	 * whatever the outcome.
	 */
	private static a_2 consumeListener = new a_2() {
		@Override
		public void a(h purchase,
				f result) {
			if (DebugLog.debugLogging){
				Logger.debug("mConsumeFinishedListenerDEBUG: Consumption finished. Purchase: "
						+ purchase + ", result: " + result);
			}

			if (helper != null){
				helper.a();
				helper = null;
			}
		}
	};
	
	public static String getKey(){
		// Starts empty, so a failed decrypt returns an empty string instead of throwing, and
		// checkPlayServices passes that on to the helper constructor.
		String output = "";
		try
		{
	        // The password is built from literal pieces plus AppConstants.passwordSuffix, so
	        // changing that suffix changes what decrypts.
	        output = CryptoUtil.decrypt("wro"+"ioi"+"45"+ AppConstants.passwordSuffix , "024FED63EC951B77A3CD0AFE9001A72195FEB538FD5A1C46F07EAAF60C38AB223D77AF652CAFA839D3B3EC0B5EEA2F058BABFE98831C8B082BACFC2EA4AC03297612D1FD5ABD4493D6FB1F8FCC5CE79EBF24BAFD804D27BA55166DD71F424C04F5B1B8F5BD333A3925F3FFDA9674D5E47452BEA69306A53E65BFA2D86D60C9C70F52E92A61DF796245B5C658F8AFB7E6C1925E0122A934FB0DCCE78579E0133EAC2A6E0D56FFDF4EF7AD6CBD9FD43433F41A2D768E5B1E04B8BBD7E192567FDA4389FD04A579EB641AAB26BAA734CF3F9F5F0280AD1B6E5298E12860B2B92E7373EEDC838F5E05F7B79922B55727B1AC70DB733CD2EEC7C998A7E9B7D80675AC8097664E45661F640FC41B5C70C420A50D4A531EABC5D5F9E1DB2B11C0F580A94285878D3BDD9C3889F16D2C16677986270B85A7228BD603FB1461A840908E1987ABFE559B526636A69D000CFF434F4E04A867B0D5B53E64DD4EA88F320D1F68F8B6016F1F6A1777BEF5F935DAA1C7C4EEE51F0DE186492991DDD2A670E305ABB87C5F831E27B0926C98EB6FAA101F5D");
		}
		catch(Exception err)
		{
			if (DebugLog.debugLogging){
				Logger.error("getKey");
				err.printStackTrace();
			}
		}
		return output;
	}
	
	public static void checkPlayServices(Context context){
		try {
			// Only status 0 is treated as available; any other code goes to the default branch.
			int errorCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
			switch (errorCode)
			{
			case 0:
				if (DebugLog.debugLogging){
					Logger.info("checkPlayServices: SUCCESS");
				}
				// Skips setup while a helper exists, so a second call during a running check does
				// not start a parallel query.
				if (helper == null){
					String publicKey = getKey();
					helper = new com.android.a.a.e(context, publicKey);
					helper.a(DebugLog.debugLogging);
					helper.a(new com.android.a.a.e.d() {
						@Override
						public void a(f result) {
							if (DebugLog.debugLogging){
								Logger.info("onIabSetupFinished: Setup finished");
							}
	
							// The query starts only if result.c() is true and the helper is still
							// set; a false result releases the helper here because no inventory
							// callback will follow.
							if (result.c()) {
								if (helper != null){
									
									if (DebugLog.debugLogging){
										Logger.info("Setup successful. Querying inventory.");
									}
									List<String> additionalSkuList = new ArrayList<String>();
									additionalSkuList.add("utter_level_five");
									additionalSkuList.add("utter_level_four");
									additionalSkuList.add("utter_level_three");
									additionalSkuList.add("utter_level_two");
									additionalSkuList.add("utter_level_one");
									
									// The five SKU names and the flag true go to the query, and
									// inventoryListener receives its outcome.
									helper.a(true,
										additionalSkuList,
										inventoryListener);
								} else {
									if (DebugLog.debugLogging){
										Logger.error("mHelper: null");
									}
								}
							} else {
								if (DebugLog.debugLogging){
									Logger.error("Problem setting up in-app billing: " + result);
								}
								if (helper != null){
									helper.a();
									helper = null;
								}
							}
						}
					});
				}
				
				break;
			default:
				if (DebugLog.debugLogging){
					Logger.info("checkPlayServices: FAILURE: " + errorCode);
				}
				// A recoverable code also shows a notification to the user; other codes are only
				// logged.
				if (GooglePlayServicesUtil.isUserRecoverableError(errorCode)) {
					GooglePlayServicesUtil.showErrorNotification(errorCode, context);
				}
				// Releasing here covers a helper left from an earlier call, since this branch
				// never creates one.
				if (helper != null){
					helper.a();
					helper = null;
				}
				break;
			}
		} catch (IllegalArgumentException e){
			if (DebugLog.debugLogging){
				Logger.error("isPremium: IllegalArgumentException");
				e.printStackTrace();
			}
			if (helper != null){
				helper.a();
				helper = null;
			}
		} catch (Exception e){
			if (DebugLog.debugLogging){
				Logger.error("isPremium: Exception");
				e.printStackTrace();
			}
			if (helper != null){
				helper.a();
				helper = null;
			}
		}	
	}

}

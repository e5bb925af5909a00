/*
 * Loads the channel settings file named after the product id, publishes the config and those
 * settings through the static SGVar fields, starts SGCore, then plugs in channel modules. The
 * settings come from the first APK entry whose name starts with "META-INF/<productId>.properties",
 * or else from the asset "<productId>.properties". The channel value read here decides which
 * classes are loaded by reflection. So initWithConfig must run before anything that reads SGVar or
 * the activity stub, charger, user manager or exiter set on the base class.
 */
package com.bririrex.game;

import android.content.Context;
import android.content.SharedPreferences;

import com.bririrex.game.interf.SGActivityStubInf;
import com.bririrex.game.interf.SGChargerInf;
import com.bririrex.game.interf.SGCommonResult;
import com.bririrex.game.interf.SGExiterInf;
import com.bririrex.game.model.SGGameConfig;
import com.bririrex.game.model.SGVar;
import com.bririrex.game.utils.SGWriteLogService;
import com.bririrex.sdk.utils.SGUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * game代理者(初始化，登陆，支付，退出，引导页实体类)
 * 
 */
public class SGGameProxy extends SGGameProxyCommon {
	/**
	 * Channel settings from the APK or assets; null when neither source could be read.
	 */
	public Properties mProperties;
	public Properties mAssetProperties;

	private SGGameProxy() {
	}

	private static SGGameProxy uniqueInstance = null;

	/**
	 * Lazily creates the single shared instance on first call.
	 */
	public static SGGameProxy instance() {
		if (uniqueInstance == null) {
			uniqueInstance = new SGGameProxy();
		}
		return uniqueInstance;
	}

	public void initWithConfig(Context activity, SGGameConfig config,
			SGCommonResult cb) {

		// 读取渠道参数
		String propertyFileUri = "META-INF/"

		+ config.getProductId() + ".properties";

		ZipFile zipFile = null;
		try {
			// sourceDir is the installed APK path; opening it as a zip gives access to META-INF
			// entries.
			String sourceDir = activity.getPackageManager()
					.getApplicationInfo(activity.getPackageName(), 0).sourceDir;
			zipFile = new ZipFile(sourceDir);
			Enumeration<? extends ZipEntry> entries = zipFile.entries();
			ZipEntry entry = null;
			while (entries.hasMoreElements()) {
				entry = entries.nextElement();
				String name = entry.getName();
				// Prefix match, so an entry whose name only begins with the expected path also
				// counts; the loop stops at the first match in zip order.
				if (name.startsWith(propertyFileUri)) {
					mProperties = new Properties();
					mProperties.load(zipFile.getInputStream(entry));
					break;
				}
			}
		} catch (Exception e1) {
			// Any failure (package lookup, opening the zip, loading) sets null here, so the assets
			// fallback below runs.
			mProperties = null;
			e1.printStackTrace();
		} finally {
			if (zipFile != null) {
				try {
					zipFile.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		// Also reached when the zip holds no matching entry and the field was still null.
		if (mProperties == null) {
			mProperties = new Properties();
			try (InputStream in = activity.getAssets().open(
					config.getProductId() + ".properties")) {
				mProperties.load(in);
			} catch (IOException e) {
				// Null here means both sources failed, and the defaults branch below applies.
				mProperties = null;
				e.printStackTrace();
			}
		}

		// 初始化回调接口
		setInitCallBack(cb);

		// Other classes read these static copies rather than the config object, so they must be
		// set before the module classes are created.
		SGVar.gameConfig = config;
		SGVar.location = config.getLocation();
		SGVar.productId = config.getProductId();
		SGVar.signKey = config.getSignKey();
		SGVar.orientation = config.getorientation();

		SGVar.enableDebug = config.isDebugState();
		SGVar.dataAnaChannel = config.getChannelAnaDataKey();
		SGVar.snsChannelParameter = config.getChannelParameter();
		SGVar.isSupportLogout = config.isSupportLogout();
		SGUtils.enableDebug(SGVar.enableDebug);
		// adChannelId and adChannelChildId only overwrite SGVar when non-empty. Missing version
		// and partner become "", and a missing channel becomes "linyou".
		if (mProperties != null) {
			if (!SGUtils
					.isNullOrEmpty(mProperties.getProperty("adChannelId"))) {
				SGVar.advertiseId = mProperties.getProperty("adChannelId");
			}
			if (!SGUtils.isNullOrEmpty(mProperties
					.getProperty("adChannelChildId"))) {
				SGVar.adChannelChildId = mProperties
						.getProperty("adChannelChildId");
			}
			
			SGVar.version = mProperties.getProperty("version", "");
			
			SGVar.channel = mProperties.getProperty("channel", "linyou");
			
			SGVar.partner = mProperties.getProperty("partner", "");
			
		}else{
			// No settings at all: version and channel get fixed values, while advertiseId,
			// adChannelChildId and partner keep whatever SGVar already held.
			SGVar.version = "1.6.0";
			SGVar.channel = "linyou";
		}

		/**
		 * 初始化底层
		 */
		SGCore.instance().init(activity.getApplicationContext(), null);
		SGWriteLogService.getInstance(
				)
				.writeLog("1、initWithConfig------debug:"
						+ SGVar.enableDebug
						+ "----location:" + SGVar.location );

		/**
		 * 初始化各个模块
		 */
		Class<?> activityStub = null;
		// Each class stays null for channel "linyou" or an empty channel, so no channel module is
		// installed in that case.
		Class<?> charger = null;
		Class<?> userManager = null;
		Class<?> exiter = null;
		String packageStr = "com.bririrex.game.";

		// Class names come from the upper-cased channel. For example, channel "tencentmb" gives
		// com.bririrex.game.TENCENTMBCharger. Locale.ENGLISH keeps the upper-casing the same on
		// every device locale.
		if (!SGUtils.isNullOrEmpty(SGVar.channel)
				&& !"linyou".equals(SGVar.channel)) {
			String channel = SGVar.channel.toUpperCase(Locale.ENGLISH);
			// A null result from the lookup skips just that module in the block below.
			activityStub = SGUtils.classFrom(packageStr + channel
					+ "ActivityStubImpl");

			charger = SGUtils.classFrom(packageStr + channel + "Charger");

			userManager = SGUtils.classFrom(packageStr + channel
					+ "UserManagerImpl");

			exiter = SGUtils.classFrom(packageStr + channel + "Exiter");
		}

		// One try covers all four, so a failure in one stops the rest. For example, if the charger
		// throws, the user manager and exiter are never set.
		try {
			if (activityStub != null) {
				setActivityStub((SGActivityStubInf) activityStub.newInstance());
			}
			if (charger != null) {
				setCharger((SGChargerInf) charger.newInstance());
			}
			if (userManager != null) {
				// Passed without a cast, unlike the other three.
				setUserManager(userManager.newInstance());
			}
			if (exiter != null) {
				setExiter((SGExiterInf) exiter.newInstance());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Only for partner "juwanwifi": both ad ids go to the "juwanwifi.config" preferences with
		// multi-process mode. commit writes synchronously, and a missing id is stored as null.
		if ("juwanwifi".equals(SGVar.partner)) {
			String channelId = SGVar.advertiseId;
			String channelChildId = SGVar.adChannelChildId;
			SharedPreferences prefs = activity
					.getSharedPreferences("juwanwifi.config",
							Context.MODE_MULTI_PROCESS);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("channelId", channelId);
			editor.putString("channelChildId", channelChildId);
			editor.commit();
		}
	}
}

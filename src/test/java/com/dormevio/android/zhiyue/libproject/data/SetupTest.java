/*
 * Checks how ZhiYueAPI picks its app id, device id and folders. The second test rebuilds the API
 * three times, blanking did before each build, to show which source of the device id wins.
 */
package com.dormevio.android.zhiyue.libproject.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import com.dormevio.android.zhiyue.libproject.GlobalSettings;
import com.dormevio.android.zhiyue.libproject.R;

import java.util.UUID;

import org.junit.Test;
import org.robolectric.shadows.ShadowWifiInfo;

/** The API sets itself up: app and device ids, settings and folders. */
public class SetupTest extends ApiTestCase {
	@Test
	public void setsUpIdsAndFolders() {
		assertEquals(context.getString(R.string.appid), ZhiYueAPI.aid);
		WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		assertEquals(wifi.getConnectionInfo().getMacAddress(), ZhiYueAPI.did);
		assertEquals(ZhiYueAPI.did, new GlobalSettings(context).getUUID());
		assertTrue(folder("zhiyue_images").isDirectory());
		assertTrue(folder("zhiyue_articles").isDirectory());
		assertTrue(folder("zhiyue_offline").isDirectory());
		assertTrue(api.isNetworkable());
	}

	@Test
	public void takesThePhoneIdElseTheStoredIdElseANewUuid() {
		GlobalSettings settings = new GlobalSettings(context);
		// A stored id is taken ahead of the Wi-Fi address that the first test's setup gave.
		settings.setUUID("stored-device-id");
		ZhiYueAPI.did = "";
		new ZhiYueAPI(context);
		assertEquals("stored-device-id", ZhiYueAPI.did);

		settings.setUUID("");
		// With no stored id and no MAC, the new id must survive a round trip through
		// UUID.fromString, and it is saved back to the settings.
		WifiInfo noMac = ShadowWifiInfo.newInstance();
		shadowOf(noMac).setMacAddress(null);
		shadowOf((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(noMac);
		ZhiYueAPI.did = "";
		new ZhiYueAPI(context);
		assertEquals(ZhiYueAPI.did, UUID.fromString(ZhiYueAPI.did).toString());
		assertEquals(ZhiYueAPI.did, settings.getUUID());

		// A phone device id wins even over the UUID that was just stored.
		shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("356938035643809");
		ZhiYueAPI.did = "";
		new ZhiYueAPI(context);
		assertEquals("356938035643809", ZhiYueAPI.did);
	}
}

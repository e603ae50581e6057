package com.dormevio.android.zhiyue.libproject.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dormevio.android.zhiyue.libproject.GlobalSettings;
import com.dormevio.android.zhiyue.libproject.R;

import org.junit.Test;

public class SetupTest extends ApiTestCase {
	@Test
	public void setsUpIdsAndFolders() {
		assertEquals(context.getString(R.string.appid), ZhiYueAPI.aid);
		assertFalse(ZhiYueAPI.did.isEmpty());
		assertEquals(ZhiYueAPI.did, new GlobalSettings(context).getUUID());
		assertTrue(folder("zhiyue_images").isDirectory());
		assertTrue(folder("zhiyue_articles").isDirectory());
		assertTrue(folder("zhiyue_offline").isDirectory());
		assertTrue(api.isNetworkable());
		System.out.println("DID " + ZhiYueAPI.did + " " + api.getAllChannels().size() + " " + api.getChannels().size());
	}
}

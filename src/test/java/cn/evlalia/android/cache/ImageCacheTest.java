package cn.evlalia.android.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class ImageCacheTest {

	@Test
	public void imagesComeThroughTheProxyIntoTheDiskCacheUntilCleared() throws Exception {
		final Context context = RuntimeEnvironment.getApplication();
		ApiServer server = ApiServer.start(0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", Integer.toString(server.getPort()));
		try {
			final Bitmap[] bitmap = new Bitmap[1];
			// Picasso's blocking get() refuses the main thread.
			Thread loader = new Thread() {
				@Override
				public void run() {
					try {
						bitmap[0] = ImageCache.getPicasso(context).load("http://mobile-service.example/img/c1.png").get();
					} catch (Exception e) {
						throw new RuntimeException(e);
					}
				}
			};
			loader.start();
			loader.join(20000);
			assertNotNull(bitmap[0]);
			assertTrue(ImageCache.getCacheSize() > 0);
			ImageCache.clearCache(context);
			assertEquals(0, ImageCache.getCacheSize());
		} finally {
			server.stop();
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
		}
	}
}

/*
 * Exercises the static helpers in C against a live MainActivity and a local HTTP server: text
 * measuring and bitmaps, storage files, image download and decode, asset and sound loading, HTTP
 * POST, AES and URL encoding. Each test resets NativeEngine and then sets up a fresh activity, so
 * C's static context and path fields point at that activity. Results that C reports asynchronously
 * are read back through NativeEngine.notifications and polled by await. The server records each
 * request method in methods, answers .png paths with a 3x2 PNG and answers every other path with a
 * fixed UTF-8 text.
 */
package com.evbevan.common;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.media.SoundPool;

import com.evbevan.baduk2.MainActivity;
import com.evbevan.engine.NativeEngine;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.InetSocketAddress;
import java.util.*;
import java.util.zip.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
public class EngineCallsTest {
	/**
	 * Loopback server bound to port 0, so the OS picks a free port for each test and tests never
	 * clash on a fixed one.
	 */
	HttpServer server;
	String base;
	/**
	 * Request methods in arrival order; the HTTP test reads this list to check that C sends POST.
	 */
	List<String> methods = new ArrayList<>();

	@Before
	public void start() throws Exception {
		// Resetting first keeps notifications and calls recorded by earlier tests out of this one.
		NativeEngine.reset();
		// Setting up the activity is what fills C's static paths and context, which every test
		// below relies on.
		Robolectric.buildActivity(MainActivity.class).setup();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ex -> {
			methods.add(ex.getRequestMethod());
			byte[] body = ex.getRequestURI().getPath().endsWith(".png") ? png(3, 2) : "응답 ok".getBytes("UTF-8");
			ex.getResponseHeaders().add("Content-Type", "text/plain; charset=UTF-8");
			// Any path containing "missing" gets a 404 with the same body; the download test uses
			// this to reach the failure branch.
			ex.sendResponseHeaders(ex.getRequestURI().getPath().contains("missing") ? 404 : 200, body.length);
			try (OutputStream out = ex.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		// base ends with a slash, so tests append relative paths such as "img/a.png" directly.
		base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	@After
	public void stop() {
		server.stop(0);
	}

	static byte[] png(int w, int h) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Real PNG bytes let C decode a download and let tests check the decoded width and height.
		Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	static String await(String name, int count) throws InterruptedException {
		// Polls at most 100 times at 50 ms, about 5 seconds, then returns whatever has arrived, so
		// a timeout shows up as a mismatching string in the assertion rather than as an exception.
		for (int i = 0; i < 100 && NativeEngine.notifications(name).size() < count; i++)
			Thread.sleep(50);
		return NativeEngine.notifications(name).toString();
	}

	@Test
	public void textSizeAndBitmap() {
		// The single-string form packs text, font, size, width and height, separated by backticks;
		// the answer's second field is the height.
		String[] one = C.getTextSize("바둑 Go`LightFont`20`300`100").split("`");
		assertTrue(Integer.parseInt(one[0]) > 0);
		assertEquals("20", one[1]);
		// 두 줄: 20 + 24 + 4, 다섯 줄도 높이 60 안에서는 두 줄까지만
		assertEquals("48", C.getTextSize("a\nb", "BoldFont", 20, 300, 100).split("`")[1]);
		assertEquals("48", C.getTextSize("a\nb\nc\nd\ne", "LightFont", 20, 300, 60).split("`")[1]);
		// Empty text still measures as "2`2", and a packed string missing its fifth field returns
		// null rather than throwing.
		assertEquals("2`2", C.getTextSize("`LightFont`20`300`100"));
		assertNull(C.getTextSize("a`LightFont`20`300"));

		Bitmap lines = C.makeTextBitmap("line one\nline two", "BoldFont", 20, 300, 100, 0.5f, 1f);
		assertEquals(48, lines.getHeight());
		// The text bitmap is one byte per pixel, and its height matches the two-line measure of
		// 48.
		assertEquals(Bitmap.Config.ALPHA_8, lines.getConfig());
	}

	@Test
	public void filesRoundTrip() {
		// Moving documents into a sub-folder checks that SetDocumentsPath creates the directory;
		// the round trip then covers a newline and Korean text.
		C.SetDocumentsPath(C.documentsPath + "/sub");
		assertTrue(new File(C.documentsPath).isDirectory());
		C.saveToStorage("{\"a\":1}\n둘째 줄", "user.json");
		assertEquals("{\"a\":1}\n둘째 줄", C.loadFromStorage("user.json"));
		// A missing file loads as the empty string, not null.
		assertEquals("", C.loadFromStorage("none.json"));
	}

	@Test
	public void imagesDownloadAndDecode() throws Exception {
		assertEquals("N", C.checkExistFile("a.png"));
		// With an empty target name the file is saved under the last URL path segment; that name
		// is returned and also posted as NOTI_BGDL_OK.
		assertEquals("a.png", C.downloadImageFromURL(base + "img/a.png", ""));
		assertEquals("[a.png]", NativeEngine.notifications("NOTI_BGDL_OK").toString());
		assertEquals("Y", C.checkExistFile("a.png"));
		assertEquals(3, C.loadBitmapFromStorage("a.png").getWidth());
		// A 404 returns "" and leaves no file under the requested name.
		assertEquals("", C.downloadImageFromURL(base + "missing.png", "m.png"));
		assertEquals("N", C.checkExistFile("m.png"));

		// The background variant returns the name at once, but its OK notice arrives later, so
		// await waits for the second entry.
		assertEquals("b.png", C.backgroundDownloadFromURL(base + "img/b.png", ""));
		assertEquals("[a.png, b.png]", await("NOTI_BGDL_OK", 2));
		assertEquals(2, C.loadBitmapFromStorage("b.png").getHeight());
	}

	@Test
	public void assetsLoad() throws Exception {
		// 실행 중에 에셋 묶음(zip)을 만들어 앱의 AssetManager 에 더합니다.
		File zip = new File(C.cachePath, "assets.zip");
		// Entries are STORED with size and CRC set before writing, which ZipOutputStream requires
		// for uncompressed entries.
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
			// The sound entry reuses PNG bytes; the test only checks how SoundManager registers
			// and plays the name.
			for (String name : new String[] { "p.png", "Sound/click.ogg" }) {
				byte[] data = png(4, 2);
				ZipEntry entry = new ZipEntry("assets/" + name);
				CRC32 crc = new CRC32();
				crc.update(data);
				entry.setMethod(ZipEntry.STORED);
				entry.setSize(data.length);
				entry.setCrc(crc.getValue());
				out.putNextEntry(entry);
				out.write(data);
			}
		}
		// addAssetPath is not public API, so it is called through reflection to mount the zip on
		// the app's AssetManager.
		ReflectionHelpers.callInstanceMethod(C.mainContext.getAssets(), "addAssetPath", ClassParameter.from(String.class, zip.getPath()));
		assertEquals(4, C.loadBitmapFromAsset("p.png").getWidth());
		assertNull(C.loadBitmapFromAsset("none.png"));

		// A sound missing from the assets is skipped and never enters soundMap, as the key-set
		// check after the next call shows.
		SoundManager.playSound("none.ogg", 1f, 1f);
		SoundManager.playSound("click.ogg", 0.5f, 0.25f);
		Map<String, Integer> loaded = ReflectionHelpers.getStaticField(SoundManager.class, "soundMap");
		assertEquals("[click.ogg]", loaded.keySet().toString());
		SoundPool pool = ReflectionHelpers.getStaticField(SoundManager.class, "soundPool");
		// The first play waits until the platform reports the sample loaded.
		SoundPool.OnLoadCompleteListener done = ReflectionHelpers.getField(shadowOf(pool), "listener");
		// Firing the listener SoundManager registered reports click.ogg loaded; with the later
		// call this makes two plays, so the play requested before loading is not lost.
		done.onLoadComplete(pool, loaded.get("click.ogg"), 0);
		SoundManager.playSound("click.ogg", 0.5f, 0.25f);
		assertEquals(2, ((List<?>) ReflectionHelpers.getField(shadowOf(pool), "playedSounds")).size());
	}

	@Test
	public void httpRequestPostsAndAnswers() throws Exception {
		C.httpRequest(base + "api", "onApi");
		// The reply body arrives as a notification named after the callback argument, decoded as
		// UTF-8.
		assertEquals("[응답 ok]", await("onApi", 1));
		assertEquals("[POST]", methods.toString());

		// Stopping the server and reusing its port makes the next request fail to connect; the
		// failure is reported under that request's callback name as "!Error:".
		int closed = server.getAddress().getPort();
		server.stop(0);
		C.httpRequest("http://127.0.0.1:" + closed + "/api", "onFail");
		assertEquals("[!Error:]", await("onFail", 1));
	}

	@Test
	public void aesAndUrl() {
		// 32 ASCII characters give a 256-bit key.
		String key = "0123456789abcdef0123456789abcdef";
		// openssl enc -aes-256-cbc -K <key> -iv <key 앞 16바이트> -base64 로 만든 값
		assertEquals("aue7pnV79ysQXMnHf4UJOw==", C.AESEncode("바둑 baduk", key));
		assertEquals("한글 text", C.AESDecode(C.AESEncode("한글 text", key), key));
		// A key that is too short yields "" rather than an exception.
		assertEquals("", C.AESEncode("text", "short"));

		// Form encoding: UTF-8 percent escapes, a space becomes '+', and '&' becomes %26.
		assertEquals("%EB%B0%94%EB%91%91+a%26b", C.encodeURL("바둑 a&b"));
		assertEquals("바둑 a&b", C.decodeURL(C.encodeURL("바둑 a&b")));
	}
}

/*
 * Tests the update offer and its APK download against a loopback HTTP server serving a 10000-byte
 * file whose first half is 7s and second half zeros. A test shows the offer through UpdateStarter,
 * clicks a button, then idles Robolectric's main looper while the download runs off it, polling
 * until an installer intent or an error dialog appears. The server keeps the last Range header it
 * got and can ignore that header or cut the body short. That lets one handler cover fresh, resumed
 * and restarted downloads and the failure cases.
 */
package com.google.offers.update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.google.offers.GCOffers;
import com.google.offers.platform.Utils;
import com.sun.net.httpserver.HttpServer;
import com.valberia.juicesplash.GameApp;

import payment.PaymentManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class OffersTest {

	private final byte[] apk = new byte[10000];
	private String range;
	private HttpServer server;
	private String base;
	private Activity activity;

	@Before
	public void start() throws Exception {
		Arrays.fill(apk, 0, 5000, (byte) 7);
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		// Only game, whole and short .apk exist; any other path gets a 404 with no body, and the
		// Range value is stored even then.
		server.createContext("/", exchange -> {
			String asked = exchange.getRequestHeaders().getFirst("Range");
			String path = exchange.getRequestURI().getPath();
			// whole.apk ignores the range; short.apk ends its download at half the file
			int from = asked == null || path.equals("/whole.apk") ? 0 : Integer.parseInt(asked.replaceAll("\\D", ""));
			int end = asked != null && path.equals("/short.apk") ? apk.length / 2 : apk.length;
			range = asked;
			if (!path.matches("/(game|whole|short)\\.apk")) {
				exchange.sendResponseHeaders(404, -1);
			} else {
				// A whole.apk request from 3000 still gets a 200 with all 10000 bytes, and a
				// short.apk request from 0 gets a 200 with only 5000, so the declared length
				// always matches what is written.
				exchange.sendResponseHeaders(from == 0 ? 200 : 206, end - from);
				try (OutputStream body = exchange.getResponseBody()) {
					body.write(apk, from, end - from);
				}
			}
			exchange.close();
		});
		server.start();
		base = "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getAddress().getPort();
		activity = Robolectric.setupActivity(Activity.class);
		GCOffers.getInstance().init(activity);
	}

	@After
	public void stop() {
		server.stop(0);
	}

	/**
	 * Runs all queued main-looper work so posted dialogs and click handlers take effect before a
	 * check.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private AlertDialog offer(String type, String url) {
		UpdateStarter.showUpdate(activity, type, "Version 2", url);
		idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Confirms the newest alert dialog is the offer just requested and not an earlier one.
		assertEquals("Version 2", shadowOf(dialog).getMessage());
		return dialog;
	}

	private static void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		idle();
	}

	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		// At most 200 rounds of 50 ms, about 10 seconds, idling each round so results posted by
		// the download thread arrive; the final assert fails the test on timeout.
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			idle();
		}
		assertTrue(done.getAsBoolean());
	}

	@Test
	public void mustUpdateOffersUpdateOrLeavingTheGame() {
		AlertDialog dialog = offer("1", base + "/game.apk");
		assertEquals("退出", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText());
		click(dialog, AlertDialog.BUTTON_NEGATIVE);
		// Type "1" finishes the activity on the negative button, while type "2" below only closes
		// the dialog.
		assertTrue(activity.isFinishing());
	}

	@Test
	public void mayUpdateCanBeLeftForLater() {
		AlertDialog dialog = offer("2", base + "/game.apk");
		click(dialog, AlertDialog.BUTTON_NEGATIVE);
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());
	}

	private File download(String name) throws Exception {
		click(offer("2", base + "/" + name), AlertDialog.BUTTON_POSITIVE);
		// The download counts as done once an intent is started, and that intent must view the
		// downloaded file as an APK.
		waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent install = shadowOf(activity).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		File file = new File(install.getData().getPath());
		assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
		ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
		// Progress counts bytes, so a finished download reads 10000.
		assertEquals(apk.length, progress.getProgress());
		assertFalse(progress.isShowing());
		return file;
	}

	@Test
	public void downloadRunsToTheEndAndOpensTheInstaller() throws Exception {
		// A fresh download goes to the private GCUpdate folder under the URL's last path segment
		// and still sends a Range header asking from byte 0.
		assertEquals(new File(activity.getDir("GCUpdate", Context.MODE_PRIVATE), "game.apk"), download("game.apk"));
		assertEquals("bytes=0-", range);
	}

	@Test
	public void downloadResumesFromAPartialFile() throws Exception {
		for (String name : new String[] {"game.apk", "whole.apk"}) {
			// A 3000-byte leftover makes the client ask from 3000. For game.apk the 206 body of
			// bytes 3000 to 9999 is appended. For whole.apk the 200 carries all 10000 bytes, so
			// the file must be rewritten rather than grown to 13000.
			try (FileOutputStream part = new FileOutputStream(new File(UpdateRunnable.getDownloadFolder(), name))) {
				part.write(apk, 0, 3000);
			}
			download(name);
			assertEquals("bytes=3000-", range);
		}
	}

	@Test
	public void badUrlMissingOrCutFileShowsTheErrorDialog() throws Exception {
		// Each failure ends in its own error text: a string that is no URL, a 404, and a body
		// ending 5000 bytes short.
		click(offer("2", "no such url"), AlertDialog.BUTTON_POSITIVE);
		waitFor(() -> "链接不存在".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
		click(offer("2", base + "/missing.apk"), AlertDialog.BUTTON_POSITIVE);
		waitFor(() -> "网络故障".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
		click(offer("2", base + "/short.apk"), AlertDialog.BUTTON_POSITIVE);
		waitFor(() -> "网络异常".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
	}

	@Test
	public void platformGettersAfterPaymentInit() {
		PaymentManager.reset(null);
		TelephonyManager phone = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(phone).setSubscriberId("460001234567890");
		shadowOf(phone).setDeviceId("860000000000001");
		shadowOf(phone).setLine1Number("13800000000");
		GameApp app = Robolectric.buildActivity(GameApp.class).setup().get();
		// Telephony values set before GameApp is built come back through the getters, alongside
		// the fixed app and channel ids.
		assertEquals("1.0", Utils.get_app_ver());
		assertEquals("2002", Utils.get_appid());
		assertEquals("1001", Utils.get_prjid());
		assertEquals("3003", Utils.get_lsn());
		assertEquals("mm_channel_placeholder", Utils.get_mmid());
		assertEquals("460001234567890", Utils.get_imsi());
		assertEquals("860000000000001", Utils.get_imei());
		assertEquals("13800000000", Utils.get_mobile());
		assertEquals(app.getPackageName(), Utils.get_package_name());
		assertEquals(app.getFilesDir().getAbsolutePath(), Utils.get_wrt_path());
		assertTrue(new File(Utils.get_ext_path()).isDirectory());
		// Robolectric's default network gives 1.
		assertEquals(1, Utils.get_net_state());
		// a VPN on a device with no mobile radio
		ConnectivityManager cm = (ConnectivityManager) GCOffers.getInstance().getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_VPN, 0, true, NetworkInfo.State.CONNECTED));
		assertEquals(0, Utils.get_net_state());
		// 17 characters fit six two-digit hex pairs joined by five colons.
		assertTrue(Utils.macaddress().matches("[0-9a-f:]{17}"));
	}
}

/*
 * Runs purchases through PaymentManager's pay channels, where each SDK's static paid flag decides
 * the outcome. start picks a channel from the SIM operator code and the qpayOnOff switch, both set
 * before GameApp is created. assertPurchase buys once while unpaid, expecting a failure message
 * and no engine call. It then sets the flag and expects an IAP record from the render thread.
 * Other tests cover the dialogs when no channel is ready, the first-run GameOpenActivity jump, the
 * exit prompt, and the ChannelConfig rules behind channel choice.
 */
package payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import app.pay.CTEStorePay;
import app.pay.CmgamePayChannel;
import app.pay.EgamePayChannel;
import app.pay.PayChannel;
import app.pay.SmsPayChannel;
import app.pay.UnicomPayChannel;
import cn.cmgame.billing.api.GameInterface;
import cn.cmgame.billing.api.GameOpenActivity;
import cn.egame.terminal.paysdk.EgamePay;

import com.estore.ui.CTEStoreSDKActivity;
import com.google.daemonservice.MMPayUtils;
import com.google.daemonservice.Util;
import com.google.purchase.Purchase;
import com.unicom.dcLoader.Utils;
import com.valberia.helper.EzAppUtils;
import com.valberia.juicesplash.GameApp;
import com.valberia.juicesplash.MMFirstPage;
import com.valberia.juicesplash.shm.R;
import com.valberia.render.GameActivity;
import com.valberia.render.GameGLSurfaceView;
import com.valberia.render.ShadowGameRenderer;

import mm.sms.purchasesdk.SMSPurchase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGameRenderer.class)
public class PaymentTest {

	@Before
	public void reset() throws Exception {
		// With gameOpened false, a start on SIM 46000 jumps to GameOpenActivity and finishes, as
		// the first-run test shows; true keeps the other tests on the game screen.
		setGameOpened(true);
		PaymentManager.reset(null);
		MMPayUtils.Switcher.qpayOnOff = 0;
		// The static flags and the engine record survive between tests, so all are cleared here.
		SMSPurchase.paid = Purchase.paid = GameInterface.paid = EgamePay.paid = Utils.paid = CTEStoreSDKActivity.paid = false;
		ShadowGameRenderer.calls.clear();
	}

	private static void setGameOpened(boolean opened) throws Exception {
		// The field is private and static, hence setAccessible and the null target.
		Field field = PaymentManager.class.getDeclaredField("gameOpened");
		field.setAccessible(true);
		field.setBoolean(null, opened);
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static GameApp start(String mccMnc, int switchValue) {
		// Both values must be in place before creation, since the channel is chosen while GameApp
		// starts. The idle lets posted setup finish, as switchAnswerActivatesItsChannel shows.
		shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE))
				.setSimOperator(mccMnc);
		MMPayUtils.Switcher.qpayOnOff = switchValue;
		GameApp app = Robolectric.buildActivity(GameApp.class).setup().get();
		idle();
		return app;
	}

	private static CharSequence latestMessage() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage();
	}

	/** Buys item 1 unpaid, then item 2 after the SDK is set to pay; CTEStore answers through onActivityResult. */
	private static void assertPurchase(String mccMnc, int switchValue, String unpaidReason, Runnable pay) throws Exception {
		GameApp app = start(mccMnc, switchValue);
		// Item 1 for 7 is bought while unpaid; answerEStore does nothing unless an activity was
		// started for result.
		EzAppUtils.purchase(1, 7);
		answerEStore(app);
		idle();
		assertEquals(unpaidReason, latestMessage());
		// An unpaid purchase sends nothing to the engine.
		assertTrue(ShadowGameRenderer.calls.isEmpty());

		pay.run();
		EzAppUtils.purchase(2, 7);
		answerEStore(app);
		ShadowGameRenderer.drain((GameGLSurfaceView) app.findViewById(R.id.game_view));
		// Only item 2 at 7 reaches the engine, through nativeIAPSuccess.
		assertEquals("[iap 2 7]", ShadowGameRenderer.calls.toString());
	}

	private static void answerEStore(GameApp app) {
		ShadowActivity.IntentForResult sdk = shadowOf(app).getNextStartedActivityForResult();
		if (sdk != null) {
			// create runs the SDK activity's onCreate, which sets its result; receiveResult then
			// hands that code and intent to the game's onActivityResult.
			CTEStoreSDKActivity estore = Robolectric.buildActivity(CTEStoreSDKActivity.class, sdk.intent).create().get();
			shadowOf(app).receiveResult(sdk.intent, shadowOf(estore).getResultCode(), shadowOf(estore).getResultIntent());
		}
	}

	@Test
	public void smsOnChinaMobile() throws Exception {
		// SIM 46000 with switch 0 buys through SMSPurchase; the tests below map other SIM codes
		// and switch values 2, 3 and 5 to their SDKs.
		assertPurchase("46000", 0, "not paid", () -> SMSPurchase.paid = true);
	}

	@Test
	public void gameBaseOnSwitch3() throws Exception {
		assertPurchase("", 3, "not paid", () -> GameInterface.paid = true);
	}

	@Test
	public void unicomWoOnUnicom() throws Exception {
		assertPurchase("46001", 0, "not paid", () -> Utils.paid = true);
	}

	@Test
	public void egameOnTelecom() throws Exception {
		// This channel reports a fixed prefix followed by the SDK's UNPAID code, while CTEStore
		// below reports the code alone as text.
		assertPurchase("46003", 0, "支付失败" + EgamePay.UNPAID, () -> EgamePay.paid = true);
	}

	@Test
	public void cteStoreOnSwitch5() throws Exception {
		assertPurchase("", 5, "" + CTEStoreSDKActivity.UNPAID, () -> CTEStoreSDKActivity.paid = true);
	}

	@Test
	public void qpayOnSwitch2() throws Exception {
		assertPurchase("", 2, "not paid", () -> Purchase.paid = true);
	}

	@Test
	public void noChannelOrNotReadyShowsHelpDialogAndAnUnknownItemNothing() {
		GameApp app = start("", 0);
		EzAppUtils.purchase(0, 1);
		// No SIM operator with switch 0 leaves no channel, which shows the billing-not-supported
		// dialog.
		assertEquals(app.getString(R.string.billing_not_supported_title),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());

		app = start("46000", 0);
		// Changing the switch after GameApp has started gives the cannot-connect dialog instead.
		MMPayUtils.Switcher.qpayOnOff = 3;
		EzAppUtils.purchase(0, 1);
		assertEquals(app.getString(R.string.cannot_connect_title),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());

		app = start("", 5);
		AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
		// Unknown item 3 returns -2 from pay, and purchase starts no SDK activity and shows no new
		// dialog.
		assertEquals(-2, PaymentManager.getInstance().pay(3, null));
		app.purchase(3, 1);
		assertNull(shadowOf(app).getNextStartedActivityForResult());
		assertSame(shown, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void initOpensGameOpenActivityOnceOnChinaMobileWithGameBase() throws Exception {
		setGameOpened(false);
		GameApp first = start("46000", 0);
		// The first start leaves for GameOpenActivity and finishes; that activity then starts the
		// splash.
		assertEquals(GameOpenActivity.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());
		assertTrue(first.isFinishing());
		GameOpenActivity open = Robolectric.buildActivity(GameOpenActivity.class).setup().get();
		assertEquals(MMFirstPage.class.getName(), shadowOf(open).getNextStartedActivity().getComponent().getClassName());

		GameApp second = start("46000", 0);
		// A second start stays on the game screen and becomes Util.context.
		assertNull(shadowOf(second).getNextStartedActivity());
		assertFalse(second.isFinishing());
		assertSame(second, Util.context);
	}

	@Test
	public void switchAnswerActivatesItsChannel() {
		shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE))
				.setSimOperator("");
		MMPayUtils.Switcher.qpayOnOff = 4;
		Robolectric.buildActivity(GameApp.class).create();
		// create alone leaves the channel unset; it is activated once the looper idles, and its
		// pay then returns 0.
		assertNull(PaymentManager.getInstance().unicomChannel);
		idle();
		assertEquals(0, PaymentManager.getInstance().unicomChannel.pay(0, new com.valberia.helper.PurchaseListener()));
	}

	@Test
	public void exitPromptAndMoreGamesOnTelecomEgame() {
		GameApp app = start("46003", 0);
		PaymentManager.getInstance().showMore();
		// On SIM 46003, showMore opens a VIEW intent and terminateProcess asks first: the negative
		// button keeps the game, and the positive one finishes it.
		assertEquals(Intent.ACTION_VIEW, shadowOf(app).getNextStartedActivity().getAction());

		GameActivity.terminateProcess();
		idle();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(app.isFinishing());
		GameActivity.terminateProcess();
		idle();
		assertFalse(app.isFinishing());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(app.isFinishing());
	}

	@Test
	public void channelConfigRulesAndChannelChoice() {
		Activity activity = Robolectric.setupActivity(Activity.class);
		TelephonyManager phone = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(phone).setSimOperator("46011");
		// SIM 46011 makes the config report isEgame and every support and contains flag; 46007
		// does not count as isEgame.
		ChannelConfig config = new ChannelConfig(activity);
		assertTrue(config.isEgame && config.supportMM && config.supportGM && config.supportEGame
				&& config.supportUnionWo && config.supportCTE && config.containsMM && config.containsQP);
		shadowOf(phone).setSimOperator("46007");
		assertFalse(new ChannelConfig(activity).isEgame);

		Util.context = activity;
		PaymentManager manager = PaymentManager.getInstance();
		manager.channelConfig = config;
		// With every channel supported, SZX gets SmsPayChannel, TELECOM EgamePayChannel, UNICOM
		// UnicomPayChannel, and an unknown operator none.
		assertTrue(choose(manager, "SZX") instanceof SmsPayChannel);
		assertTrue(choose(manager, "TELECOM") instanceof EgamePayChannel);
		assertTrue(choose(manager, "UNICOM") instanceof UnicomPayChannel);
		assertNull(choose(manager, "NONE"));
		// Without the first choice, SZX falls back to CmgamePayChannel and TELECOM to CTEStorePay.
		// With those off too nothing is chosen, and pay returns -3, unlike -2 for an unknown item.
		config.supportMM = false;
		config.supportEGame = false;
		assertTrue(choose(manager, "SZX") instanceof CmgamePayChannel);
		assertTrue(choose(manager, "TELECOM") instanceof CTEStorePay);
		config.supportGM = false;
		config.supportCTE = false;
		config.supportUnionWo = false;
		assertNull(choose(manager, "SZX"));
		assertNull(choose(manager, "TELECOM"));
		assertNull(choose(manager, "UNICOM"));
		assertEquals(-3, manager.pay(0, null));
	}

	/**
	 * Clears all five channel fields, activates for the given operator and returns the first field
	 * then set, checked in a fixed order, or null.
	 */
	private static PayChannel choose(PaymentManager manager, String sim) {
		manager.simOperator = sim;
		manager.szxChannel = manager.gmChannel = manager.egameChannel = manager.telecomChannel = manager.unicomChannel = null;
		manager.activateChannel(0);
		for (PayChannel channel : new PayChannel[] {manager.szxChannel, manager.gmChannel, manager.egameChannel,
				manager.telecomChannel, manager.unicomChannel}) {
			if (channel != null) {
				return channel;
			}
		}
		return null;
	}
}

/*
 * Singleton that picks a payment channel from the config flags, the SIM operator and a channel id,
 * then forwards pay and lifecycle calls to it. init must run first. It loads ChannelConfig, stores
 * the context in Util and Param, and asks MMPayUtils for the channel switch. The reply comes back
 * through ChannelSendListener and ManagerHandler into activateChannel. Channels are created lazily
 * and cached in fields, so each id reuses one instance.
 */
package payment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import app.pay.CTEStorePay;
import app.pay.CmgamePayChannel;
import app.pay.EgamePayChannel;
import app.pay.PayChannel;
import app.pay.QPayChannel;
import app.pay.SmsPayChannel;
import app.pay.UnicomPayChannel;
import cn.cmgame.billing.api.GameOpenActivity;
import cn.egame.terminal.sdk.log.EgameAgent;

import com.google.daemonservice.MMPayUtils;
import com.google.daemonservice.Param;
import com.google.daemonservice.Util;
import com.google.offers.GCOffers;
import com.google.offers.SysManager;

import exitcallback.BaseExitCallBack;
import stats.AgentHelper;

public final class PaymentManager {

    /**
     * Static, so it outlives reset and the redirect in init happens at most once per process.
     */
    private static boolean gameOpened = false;
    private static PaymentManager instance = new PaymentManager();

    ChannelConfig channelConfig;

    PayChannel mainChannel;
    PayChannel egameChannel;
    PayChannel gmChannel;
    PayChannel telecomChannel;
    PayChannel unicomChannel;           // 联通
    PayChannel szxChannel;

    String simOperator;

    /**
     * The no-argument Handler binds to the looper of the thread that creates this instance.
     */
    Handler handler = new ManagerHandler(this);

    public static PaymentManager getInstance() {
        if (instance == null) {
            instance = new PaymentManager();
        }
        return instance;
    }

    /**
     * Ids 2 to 6 pick a fixed channel; 0 and 1 pick by SIM operator. Any other id, or an operator
     * or config with no match, returns null. Id 2 returns mainChannel as is, which is null unless
     * init created it.
     */
    private PayChannel selectChannel(int channelId) {
        PayChannel channel = null;
        if (channelId != 1 && channelId != 0) {
            if (channelId == 2) {
                channel = mainChannel;
            } else if (channelId == 3) {
                if (gmChannel == null) {
                    gmChannel = new CmgamePayChannel(Util.context);
                }
                channel = gmChannel;
            } else if (channelId == 4) {
                if (unicomChannel == null) {
                    unicomChannel = new UnicomPayChannel(Util.context);
                }
                channel = unicomChannel;
            } else if (channelId == 5) {
                if (telecomChannel == null) {
                    telecomChannel = new CTEStorePay(Util.context);
                }
                channel = telecomChannel;
            } else if (channelId == 6) {
                if (egameChannel == null) {
                    egameChannel = new EgamePayChannel(Util.context);
                }
                channel = egameChannel;
            }
        } else {
            // 0 或 1 时按 SIM 运营商选择渠道
            if (simOperator.equals("SZX")) {
                if (channelConfig.supportMM) {
                    if (szxChannel == null) {
                        szxChannel = new SmsPayChannel(Util.context);
                    }
                    channel = szxChannel;
                } else if (channelConfig.supportGM) {
                    if (gmChannel == null) {
                        gmChannel = new CmgamePayChannel(Util.context);
                    }
                    channel = gmChannel;
                }
            } else if (simOperator.equals("TELECOM")) {
                if (channelConfig.supportCTE || channelConfig.supportEGame) {
                    if (channelConfig.supportEGame) {
                        if (egameChannel == null) {
                            egameChannel = new EgamePayChannel(Util.context);
                        }
                        channel = egameChannel;
                    } else {
                        if (telecomChannel == null) {
                            telecomChannel = new CTEStorePay(Util.context);
                        }
                        channel = telecomChannel;
                    }
                }
            } else if (simOperator.equals("UNICOM")) {
                if (channelConfig.supportUnionWo) {
                    if (unicomChannel == null) {
                        unicomChannel = new UnicomPayChannel(Util.context);
                    }
                    channel = unicomChannel;
                }
            }
        }
        return channel;
    }

    public static void reset(Context context) {
        instance = null;
    }

    public final int pay(int price, PayCallback callback) {
        PayChannel channel = selectChannel(MMPayUtils.Switcher.qpayOnOff);
        // -3 means no channel could be selected for the current switch value.
        return channel != null ? channel.pay(price, callback) : -3;
    }

    public final int init(Context context) {
        channelConfig = new ChannelConfig(context);
        simOperator = SysManager.getSimOperator(context);
        // On the first init with an SZX SIM and GM support, it opens GameOpenActivity, finishes
        // the caller and returns 0 without setting Util.context. The caller must be an Activity.
        if (simOperator.equals("SZX") && (channelConfig.supportGM) && !gameOpened) {
            gameOpened = true;
            context.startActivity(new Intent(context, GameOpenActivity.class));
            ((Activity) context).finish();
            return 0;
        }
        Util.context = context;
        Param.context = context;
        // The reply arrives later; its qpayOnOff value is then passed to activateChannel.
        MMPayUtils.sendChannelId(context, Util.gbmcGetProjectId() + "", new ChannelSendListener(this));
        GCOffers.getInstance().init(context);
        if (channelConfig.containsQP) {
            if (mainChannel == null) {
                mainChannel = new QPayChannel(context);
            }
            mainChannel.init();
        } else {
            // Without the QP channel, it activates whatever channel the switch currently names,
            // before any reply arrives.
            activateChannel(MMPayUtils.Switcher.qpayOnOff);
        }
        return 1;
    }

    public final int exit(BaseExitCallBack callback) {
        if (isEgame()) {
            ((Activity) Util.context).runOnUiThread(new ExitTask(this, callback));
            return 1;
        }
        return 0;
    }

    public final void activateChannel(int channelId) {
        PayChannel channel = selectChannel(channelId);
        // mainChannel is skipped because init has already initialised it.
        if (channel != null && channel != mainChannel) {
            channel.init();
        }
    }

    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        PayChannel channel = selectChannel(MMPayUtils.Switcher.qpayOnOff);
        // Only the CTEStorePay channel takes activity results; other channels ignore them.
        if (channel != null && channel instanceof CTEStorePay) {
            ((CTEStorePay) channel).handleResult(requestCode, resultCode, data);
        }
    }

    public final void onPause(Context context) {
        // Requires init to have run, since channelConfig is dereferenced without a null check.
        if (channelConfig.containsMM) {
            AgentHelper.onPause(context);
        }
        if (channelConfig.isEgame) {
            EgameAgent.onPause(context);
        }
    }

    public final boolean isEgame() {
        // Returns false before init.
        return (channelConfig != null) ? channelConfig.isEgame : false;
    }

    public final void showMore() {
        if (isEgame()) {
            ((Activity) Util.context).runOnUiThread(new MoreGameTask(this));
        }
    }

    public final void onResume(Context context) {
        if (channelConfig.containsMM) {
            AgentHelper.onResume(context);
        }
        if (channelConfig.isEgame) {
            EgameAgent.onResume(context);
        }
    }

}

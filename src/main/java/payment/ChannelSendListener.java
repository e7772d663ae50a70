/*
 * Turns the asynchronous channel-id reply into a handler message, so the channel switch runs on
 * the manager handler's thread instead of the caller's.
 */
package payment;

import android.os.Message;

import com.google.daemonservice.MMPayUtils;

final class ChannelSendListener implements MMPayUtils.OnChlSendListener {

    final PaymentManager owner;

    ChannelSendListener(PaymentManager owner) {
        this.owner = owner;
    }

    @Override
    public final void onChlSendFinish(MMPayUtils.SwitchParam param) {
        Message msg = new Message();
        // What 1 is the only code ManagerHandler acts on; arg1 carries the channel id.
        msg.what = 1;
        msg.arg1 = param.qpayOnOff;
        owner.handler.sendMessage(msg);
    }

}

/*
 * Routes what 1 messages to activateChannel with arg1 as the channel id; every other code is
 * ignored.
 */
package payment;

import android.os.Handler;
import android.os.Message;

final class ManagerHandler extends Handler {

    final PaymentManager owner;

    ManagerHandler(PaymentManager owner) {
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1:
                owner.activateChannel(msg.arg1);
                break;
            default:
                break;
        }
    }

}

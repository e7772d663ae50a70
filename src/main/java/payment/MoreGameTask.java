/*
 * Runnable posted to the UI thread that opens the platform's more-games screen.
 */
package payment;

import cn.play.dserv.CheckTool;

import com.google.daemonservice.Util;

final class MoreGameTask implements Runnable {

    final PaymentManager owner;

    MoreGameTask(PaymentManager owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        CheckTool.more(Util.context);
    }

}

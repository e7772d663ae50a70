/*
 * Runnable posted to the UI thread that shows the platform exit flow with the stored callback.
 */
package payment;

import cn.play.dserv.CheckTool;
import cn.play.dserv.ExitCallBack;

import com.google.daemonservice.Util;

import exitcallback.BaseExitCallBack;

final class ExitTask implements Runnable {

    private final BaseExitCallBack callback;

    final PaymentManager owner;

    ExitTask(PaymentManager owner, BaseExitCallBack callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // The callback must also implement ExitCallBack, as ExitCallbackImpl does; a plain
        // BaseExitCallBack makes this cast throw.
        CheckTool.exit(Util.context, (ExitCallBack) callback);
    }

}

/*
 * Pairs the base hooks with the ExitCallBack interface, so an instance can be cast and handed to
 * ExitTask.
 */
package exitcallback;

import cn.play.dserv.ExitCallBack;

public class ExitCallbackImpl extends BaseExitCallBack implements ExitCallBack {

    @Override
    public void cancel() {
    }

    @Override
    public void exit() {
    }

}

/*
 * No-op exit and cancel hooks that subclasses override to react to the exit dialog.
 */
package exitcallback;

public class BaseExitCallBack {

    public void exit() {
    }

    public void cancel() {
    }

}

// Stand-in for the egame payment daemon's exit callback (not served by any registry).
package cn.play.dserv;

public interface ExitCallBack {

	void exit();

	void cancel();
}

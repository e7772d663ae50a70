// Stand-in for the egame payment daemon's CheckTool (not served by any registry): exit asks the
// player, more opens a more-games page.
package cn.play.dserv;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

public final class CheckTool {

	public static void exit(Context context, final ExitCallBack callback) {
		DialogInterface.OnClickListener answer = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (which == DialogInterface.BUTTON_POSITIVE) {
					callback.exit();
				} else {
					callback.cancel();
				}
			}
		};
		new AlertDialog.Builder(context).setMessage("Exit the game?")
				.setPositiveButton("Exit", answer).setNegativeButton("Cancel", answer).show();
	}

	public static void more(Context context) {
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.example.com/more-games")));
	}
}

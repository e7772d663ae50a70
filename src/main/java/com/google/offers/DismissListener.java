/*
 * Dialog button handler that only clears its AppDownloadListener owner's dialog field and calls
 * nothing else on the owner.
 */
package com.google.offers;

import android.content.DialogInterface;

final class DismissListener implements DialogInterface.OnClickListener {
  final AppDownloadListener owner;

  DismissListener(AppDownloadListener owner) {
    this.owner = owner;
  }
  @Override
  public final void onClick(DialogInterface dialogInterface, int which) {
    owner.dialog = null;
  }
}

/*
 * Dialog button handler that asks its AppDownloadListener owner to dismiss the dialog for the
 * owner's row, then clears the owner's dialog field.
 */
package com.google.offers;

import android.content.DialogInterface;

final class CancelAndEnterListener implements DialogInterface.OnClickListener {
  final AppDownloadListener owner;

  CancelAndEnterListener(AppDownloadListener owner) {
    this.owner = owner;
  }

  @Override
  public final void onClick(DialogInterface dialogInterface, int which) {
    AppDownloadListener.dismissDialog(owner, owner.row);
    owner.dialog = null;
  }
}

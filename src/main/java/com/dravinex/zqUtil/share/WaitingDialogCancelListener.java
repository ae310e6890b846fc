/*
 * Marks the owning QQHelper as cancelled when its waiting dialog is cancelled, so UserInfoTask
 * suppresses both the callback and the failure toast while the request itself keeps running.
 */
package com.dravinex.zqUtil.share;

import android.content.DialogInterface;

import com.dravinex.zqUtil.log.LogUtil;

final class WaitingDialogCancelListener implements DialogInterface.OnCancelListener
{
    final QQHelper owner;
    
    WaitingDialogCancelListener(final QQHelper owner) {
        super();
        this.owner = owner;
    }
    
    @Override
    public final void onCancel(final DialogInterface dialogInterface) {
        LogUtil.error("QQUtil", "getUserInfo waitingDialog onCancel");
        this.owner.cancelled = true;
    }
}

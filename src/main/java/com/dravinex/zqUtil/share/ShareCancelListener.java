/*
 * Sets the owning TencentWeiboShare's cancelled flag when its waiting dialog is cancelled, so
 * TencentWeiboResponseListener drops any later response.
 */
package com.dravinex.zqUtil.share;

import android.content.DialogInterface;

final class ShareCancelListener implements android.content.DialogInterface.OnCancelListener {
    final TencentWeiboShare owner;

    ShareCancelListener(TencentWeiboShare shareUtil) {
        super();
        this.owner = shareUtil;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        this.owner.cancelled = true;
    }
}

/*
 * Database entity for the account center's operation messages. The Table annotation maps it to
 * account_center_msg at schema version 1 and names AccountCenterMsgCallback as its callback, and
 * the class adds a pkgname column to the fields inherited from OptMsgBase.
 */
package com.tencent.qlauncher.account;

import com.tencent.component.db.annotation.Column;
import com.tencent.component.db.annotation.Table;
import com.tencent.wehome.component.opt.entity.OptMsgBase;

/**
 * Operation message of the account center (the offer to download QQ through the app store),
 * stored in the account_center_msg table.
 */
@Table(name = AccountCenterMsg.TABLE_NAME, version = 1, callback = AccountCenterMsgCallback.class)
public class AccountCenterMsg extends OptMsgBase {
    public static final String TABLE_NAME = "account_center_msg";

    @Column(column = "pkgname")
    private String pkgName;

    public String getPkgName() {
        return pkgName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }
}

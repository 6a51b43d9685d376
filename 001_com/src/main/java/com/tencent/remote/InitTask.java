/*
 * Runs the asynchronous part of QubeRemoteManager start-up: it stores the TCM manager in the
 * owner, registers a TcmRegisterListener only when the network is available and the manager
 * exists, then loads the owner's network status.
 */
package com.tencent.remote;

import com.tencent.tms.qlauncher.compatibility.AsyncTaskCompat;
import com.tencent.tms.remote.util.RemoteEnv;

final class InitTask extends AsyncTaskCompat {

    final QubeRemoteManager owner;

    InitTask(QubeRemoteManager owner) {
        this.owner = owner;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return runInit((Void[]) params);
    }

    /**
     * 异步初始化QUBE
     */
    private Void runInit(Void... params) {
        // 获取tcm manager
        owner.tcm = owner.getTcmManager();
        //注册后台长连接服务
        if (RemoteEnv.isNetworkAvailable(owner.context) && owner.tcm != null) {
            owner.tcm.register(new TcmRegisterListener(this));
        }
        // 初始化网络状态信息
        owner.initStatusHelper();
        return null;
    }

}

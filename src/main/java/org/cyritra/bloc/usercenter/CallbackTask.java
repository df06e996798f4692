package org.cyritra.bloc.usercenter;

import org.cyritra.bloc.ISDKCallBack;

/** Tells the game on the main thread that the module switches changed. */
class CallbackTask implements Runnable {
    final ModuleControlManager manager;
    final ISDKCallBack callback;

    CallbackTask(ModuleControlManager manager, ISDKCallBack callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Run on the main thread, so the game's callback never runs on a worker.
        callback.onEntranceChange();
    }
}

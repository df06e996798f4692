/*
 * Runnable that hides the LoginDialog's loading indicator when run.
 */
package com.misaza.global.ui.dialog;

class LoginDismissTask implements Runnable {
    final LoginDialog dialog;

    LoginDismissTask(LoginDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.hideLoading();
    }
}

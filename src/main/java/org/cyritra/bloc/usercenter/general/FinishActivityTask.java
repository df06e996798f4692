/*
 * A Runnable that finishes the given activity unless it is already finishing.
 */
package org.cyritra.bloc.usercenter.general;

class FinishActivityTask implements Runnable {

    final UserCenterActivity activity;

    FinishActivityTask(UserCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            // Avoids a second finish call when the activity is already on its way out.
            if (activity.isFinishing()){
                return;
            }
            activity.finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

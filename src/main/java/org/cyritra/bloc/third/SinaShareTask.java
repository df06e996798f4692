/*
 * Sends the image share thread's prepared message through that thread's outer ThirdSina, using the
 * thread's API.
 */
package org.cyritra.bloc.third;

class SinaShareTask implements Runnable {

    final ThirdSina.ImageShareThread shareTask;

    SinaShareTask(ThirdSina.ImageShareThread task) {
        this.shareTask = task;
    }

    @Override
    public void run() {
        shareTask.outer.sendMultiMessage(shareTask.api, shareTask.message);
    }
}

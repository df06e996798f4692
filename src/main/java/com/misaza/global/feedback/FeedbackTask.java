package com.misaza.global.feedback;

/**
 * The scheduled run of OrderFeedback: resends the cached orders.
 */
final class FeedbackTask implements Runnable {
    final OrderFeedback owner;

    FeedbackTask(OrderFeedback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Holds owner strongly for as long as this task stays scheduled.
        owner.retryFeedback();
    }
}

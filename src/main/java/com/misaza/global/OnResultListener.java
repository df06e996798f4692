package com.misaza.global;

import android.content.Intent;

/**
 * Receives an SDK result as an Intent: extras "state" and "msg", plus the job's own extras.
 */
public interface OnResultListener {
    /**
     * The result travels as extras, so fields can be added without changing this signature.
     */
    void onResult(Intent intent);
}

/*
 * Turns a click on a view into the layout's onBackPressed, so the toolbar back icon acts like the
 * back key.
 */
package com.misaza.global.ui.layout.manager;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final BaseLayout layout;

    BackClickListener(BaseLayout layout2) {
        this.layout = layout2;
    }

    @Override
    public void onClick(View view) {
        this.layout.onBackPressed();
    }
}

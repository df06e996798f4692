/*
 * A ClickableSpan that hands each click to the listener, together with the clicked view and the
 * wrapped URLSpan, so the listener decides what the link does.
 */
package com.misaza.global.support;

import android.content.Context;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;

/**
 * A clickable link in an agreement text that hands its URLSpan to the LinkClickListener.
 */
public class LinkSpan extends ClickableSpan {
    private final AgreementText.LinkClickListener listener;
    private final URLSpan span;
    private final Context context;

    public LinkSpan(AgreementText.LinkClickListener listener, URLSpan span, Context context) {
        this.listener = listener;
        this.span = span;
        this.context = context;
    }

    @Override
    public void onClick(View widget) {
        // With a null listener a click does nothing, because ClickableSpan itself takes no action.
        if (listener != null) {
            listener.onLinkClick(widget, span);
        }
    }
}

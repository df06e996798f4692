package org.cyritra.bloc.usercenter.view;

import android.view.View;

import org.cyritra.bloc.usercenter.entry.BbsTalkResult;

/**
 * A tap on a category cell reports that talk as the pick.
 */
class TalkItemClickListener implements View.OnClickListener {
    final PostClassifyView.TalkAdapter adapter;
    final BbsTalkResult.Talk talk;

    TalkItemClickListener(PostClassifyView.TalkAdapter adapter, BbsTalkResult.Talk talk) {
        this.adapter = adapter;
        this.talk = talk;
    }

    @Override
    public void onClick(View v) {
        // The listener is read from the owning view at tap time, so cells bound earlier still
        // report to the current one.
        if (adapter.owner.listener != null) {
            adapter.owner.listener.onTalkSelected(talk);
        }
    }
}

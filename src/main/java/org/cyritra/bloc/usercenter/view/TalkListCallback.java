/*
 * Receives the talk list requested by TalkTokenCallback, rebuilds the classify view's list and
 * refreshes its adapter.
 */
package org.cyritra.bloc.usercenter.view;

import android.util.Log;

import org.cyritra.bloc.interfaces.CallBack;
import org.cyritra.bloc.usercenter.entry.BbsTalkResult;

class TalkListCallback implements CallBack
{
  final TalkTokenCallback parent;
  
TalkListCallback(TalkTokenCallback parent) {
        this.parent = parent;
    }
  
    @Override
    public void onCall(Object obj) {
        onTalksLoaded((BbsTalkResult) obj);
    }

    public void onTalksLoaded(BbsTalkResult talkResult) {
        // Progress is dismissed whether the fetch succeeded or failed.
        parent.view.dismissProgress();
        if ((talkResult != null) && (talkResult.code == 0)) {
            // On code 0 the list becomes a fixed general entry with id 1 followed by every fetched
            // talk. TalkPickerHandler recognises that entry by its name. Other results only log,
            // leaving the list unchanged.
            parent.view.talks.clear();
            BbsTalkResult.Talk talk = new BbsTalkResult.Talk();
            talk.talk_id = String.valueOf(1);
            talk.name = "综合交流";
            parent.view.talks.add(talk);
            parent.view.talks.addAll(talkResult.data.all);
            parent.view.adapter.notifyDataSetChanged();
        } else {
            Log.e("bloc", "bbsGetTalk fail");
        }
    }
}

/*
 * First step of loading talks. A non-empty role token leads to a talk request through
 * BbsNetworkUtils, with TalkListCallback taking the result. An empty token dismisses progress and
 * logs an error.
 */
package org.cyritra.bloc.usercenter.view;

import android.util.Log;

import org.cyritra.bloc.interfaces.CallBack;
import org.cyritra.bloc.utils.BbsNetworkUtils;
import org.cyritra.bloc.utils.StringUtils;

class TalkTokenCallback implements CallBack
{
  final PostClassifyView view;
  
TalkTokenCallback(PostClassifyView view) {
        this.view = view;
    }
  
    @Override
    public void onCall(Object obj) {
        onTokenFetched((String) obj);
    }

    public void onTokenFetched(String roleToken) {
        if (!StringUtils.isEmpty(roleToken)) {
            // Progress stays visible here; TalkListCallback dismisses it when the result arrives.
            BbsNetworkUtils.fetchTalks(view.context, roleToken, 0, new TalkListCallback(this));
        } else {
            view.dismissProgress();
            Log.e("bloc", "bbsGetTalk fetchToken fail");
        }
    }
}

package org.cyritra.bloc.usercenter.view;

import android.util.Log;

import org.cyritra.bloc.interfaces.CallBack;
import org.cyritra.bloc.utils.BbsNetworkUtils;
import org.cyritra.bloc.utils.StringUtils;

/**
 * Receives a token and then requests the talk list; an empty token ends the progress display
 * without a request.
 */
class TalkTokenCallback implements CallBack
{
  final PostClassifyView view;
  
TalkTokenCallback(PostClassifyView paramPostClassifyView) {
        view = paramPostClassifyView;
    }
  
    @Override
    public void onCall(Object obj) {
        onTokenFetched((String) obj);
    }

    public void onTokenFetched(String paramString) {
        if (!StringUtils.isEmpty(paramString)) {
            // 0 is passed through as the request's numeric argument.
            BbsNetworkUtils.sendTalk(view.context, paramString, 0, new TalkListCallback(this));
        } else {
            view.dismissProgress();
            Log.e("bloc", "bbsGetTalk fetchToken fail");
        }
    }
}

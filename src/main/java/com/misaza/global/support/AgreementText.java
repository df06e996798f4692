/*
 * Builds and binds the tappable agreement line shown on login, plus two small emptiness checks.
 * bindAgreement assembles an HTML string whose anchors take their targets from LoginManager2
 * (getSessionId, getGameSession and, when set, getRuleUrl), then hands it to linkify. linkify
 * parses the HTML and swaps each parsed URLSpan for a LinkSpan that carries the given
 * LinkClickListener, so taps go to the listener rather than the default URL handling. The TextView
 * also needs LinkMovementMethod, or the spans never receive clicks.
 */
package com.misaza.global.support;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import com.misaza.global.R;
import com.misaza.global.login.LoginManager2;

public class AgreementText {

    public static CharSequence linkify(Context context,String text, LinkClickListener l) {
        // The text is parsed here, so the spans found below belong to this builder; start, end and
        // flags read from it stay valid for the swap.
        SpannableStringBuilder ssb = new SpannableStringBuilder(Html.fromHtml(text));  // 将html字符串包装成ssb

        URLSpan[] spans = ssb.getSpans(0, Html.fromHtml(text).length(), URLSpan.class);    // 取得包含的URL对象的span

        for (URLSpan urlSpan : spans) {
            int start = ssb.getSpanStart(urlSpan);
            int end = ssb.getSpanEnd(urlSpan);
            int flags = ssb.getSpanFlags(urlSpan);
            // The URLSpan is removed before the LinkSpan is set on the same range with the same
            // flags, so only the listener-backed span answers a tap there.
            ssb.removeSpan(urlSpan);
            LinkSpan clickableSpan = new LinkSpan(l, urlSpan,context);
            ssb.setSpan(clickableSpan, start, end, flags);

            // Underlining is a separate span over the same range; exclusive flags keep it from
            // growing if text is later inserted at either edge.
            ssb.setSpan(new UnderlineSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return ssb;
    }

    public static void bindAgreement(Activity context, TextView mAgreement) {
        String agreement;
        if (!TextUtils.isEmpty(LoginManager2.getInstance().getRuleUrl())) {
            // With a rule URL, three anchors follow the tip text in this order: user agreement,
            // personnel agreement, rule agreement, each preceded by a space.
            agreement = context.getString(ResourceIds.getId(context,R.string.hg_str_login_protocol_tip)) + " <a href=\"" + LoginManager2.getInstance().getSessionId() + "\">" + context.getString(ResourceIds.getId(context,R.string.hg_str_user_agreement)) + "</a>" +
                        " <a href=\"" + LoginManager2.getInstance().getGameSession() + "\">" + context.getString(ResourceIds.getId(context,R.string.hg_str_personnel_agreement)) + "</a>" +
                        " <a href=\"" + LoginManager2.getInstance().getRuleUrl() + "\">" + context.getString(ResourceIds.getId(context,R.string.hg_str_rule_agreement)) + "</a> ";

        } else {
            // Without a rule URL only the first two anchors are built; the text still ends with a
            // trailing space.
            agreement = context.getString(ResourceIds.getId(context,R.string.hg_str_login_protocol_tip)) + " <a href=\"" + LoginManager2.getInstance().getSessionId() + "\">" + context.getString(ResourceIds.getId(context,R.string.hg_str_user_agreement)) + "</a>" +
                        " <a href=\"" + LoginManager2.getInstance().getGameSession() + "\">" + context.getString(ResourceIds.getId(context,R.string.hg_str_personnel_agreement)) + "</a> ";
        }

        mAgreement.setText(AgreementText.linkify(context,agreement, new AgreementLinkListener(context) ));
        // LinkMovementMethod is what routes touch events on the TextView to the clickable spans.
        mAgreement.setMovementMethod(LinkMovementMethod.getInstance());
        mAgreement.setHighlightColor(context.getResources().getColor(android.R.color.transparent)); // 设置点击后的颜色为透明，否则会一直出现高亮
    }


    /**
     * 判断字符序列是否为空（null or ""）
     */
    public static boolean isEmptyText(CharSequence str) {
        if (str == null) {
            return true;
        }
        // Returns true only for length 0; a string of spaces counts as non-empty here, unlike
        // isBlankString.
        return str.length() == 0 ? true : false;
    }

    /**
     * 判断字符串是否为空（null or "" or whitespace)
     */
    public static boolean isBlankString(String str) {
        // trim() drops leading and trailing characters up to U+0020, so "  \t" is blank while "a "
        // is not.
        if (str == null || str.trim().length() == 0) {
            return true;
        }
        return false;
    }

    /**
     * Receives the tapped view together with the original URLSpan, so the href can still be read
     * from the span.
     */
    public static interface LinkClickListener {
        public void onLinkClick(View widget, URLSpan span);
    }


}

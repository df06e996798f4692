/*
 * Click handler for one row of HeroImpDialog's list: it fetches the logs for the row's item id
 * from ApiLogManager and shows the item name, the number of logs and each log, as HTML, in the
 * dialog's infoText.
 */
package org.cyritra.bloc.ui.dialog;

import android.text.Html;
import android.view.View;

import java.util.ArrayList;

import org.cyritra.bloc.model.InterfaceInfo;
import org.cyritra.bloc.ui.dialog.HeroImpDialog.HeroInfoAdapter;
import org.cyritra.bloc.utils.ApiLogManager;

class InterfaceInfoClickListener implements View.OnClickListener {
    final HeroInfoAdapter adapter;
    final InterfaceInfo item;

    InterfaceInfoClickListener(HeroInfoAdapter heroInfoAdapter, InterfaceInfo itemData) {
        this.adapter = heroInfoAdapter;
        this.item = itemData;
    }

    public void onClick(View view) {
        ArrayList<String> list = ApiLogManager.getInstance(this.adapter.mContext).getLogs(this.item.id);
        // No logs for this id clears the text instead of showing a zero count.
        if (list == null) {
            this.adapter.dialog.infoText.setText("");
            return;
        }
        StringBuilder sb = new StringBuilder();
        sb.append("<b>接口名称：" + this.item.name + "</b><br>");
        // The call count shown is the size of the log list, so three log entries display 3.
        sb.append("<b>调用次数：" + list.size() + "</b><br><br>");
        if (list != null) {
            for (String logText : list) {
                sb.append(logText + "<br><br>");
            }
        }
        this.adapter.dialog.infoText.setText(Html.fromHtml(sb.toString()));
    }
}

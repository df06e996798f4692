/*
 * Checks the HeroImpDialog debug dialog against ApiLogManager. One call is recorded for the first
 * InterfaceType's path, then the dialog is shown. Tapping the first row of its list must print
 * that path, a call count of one and the request parameters.
 */
package org.cyritra.bloc.ui.dialog;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.cyritra.bloc.R;
import org.cyritra.bloc.api.info.InterfaceType;
import org.cyritra.bloc.utils.ApiLogManager;
import org.cyritra.bloc.utils.ResUtils;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HeroImpDialogTest {

    @After
    public void tearDown() {
        // The manager is released after each test so the recorded call does not carry into another
        // test.
        ApiLogManager.release();
    }

    /** A tapped row shows the calls ApiLogManager logged for that interface. */
    @Test
    public void aRowShowsItsInterfaceLogs() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Host, port and the ts query surround the path, yet the dialog must still count this call
        // under that interface.
        String url = "http://127.0.0.1:1/bloc/" + InterfaceType.values()[0].path + "?ts=1";
        ApiLogManager.getInstance(activity).recordLog(url, "gid=7", "{\"code\":0}");

        HeroImpDialog dialog = new HeroImpDialog(activity);
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = (RecyclerView) dialog.findViewById(ResUtils.id(activity, R.id.hero_imp_info_recyclerview));
        // Robolectric lays out nothing by itself, so the list is measured and laid out at 400 by
        // 400 to create the view holder for position 0.
        list.measure(0, 0);
        list.layout(0, 0, 400, 400);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();

        String info = ((TextView) dialog.findViewById(ResUtils.id(activity, R.id.hero_imp_info_tex))).getText().toString();
        assertTrue(info, info.contains(InterfaceType.values()[0].path) && info.contains("调用次数：1") && info.contains("gid=7"));
    }
}

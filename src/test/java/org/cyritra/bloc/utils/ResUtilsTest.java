package org.cyritra.bloc.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;

import org.cyritra.bloc.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResUtilsTest {

    @Test
    public void blocValueResolvesByNameToTheAppsId() {
        Context context = RuntimeEnvironment.getApplication();
        int real = context.getResources().getIdentifier("bloc_browser_view", "layout", context.getPackageName());
        assertNotEquals(0, real);
        assertEquals(real, ResUtils.id(context, R.layout.bloc_browser_view));
    }

    @Test
    public void valueSharedByTwoFieldsIsLeftAsItIs() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(R.id.dialog_setting_sure, R.string.abc_font_family_body_1_material);
        assertEquals(R.id.dialog_setting_sure, ResUtils.id(context, R.id.dialog_setting_sure));
    }
}

/*
 * Collects one item-compose entry through chained setters that write the cid, the joined item ids,
 * the name and the type into the attrs JSON inherited from UserInfoBase. UserExt.setItemComposes
 * later reads that attrs object directly. Instances come only from create. buildSignature and
 * getSpKey both return null here, so verifyStored and hasStoredValue return false for this class.
 */
package org.cyritra.bloc.usercenter.info;

import android.content.Context;

import java.util.List;

import org.cyritra.bloc.IItemCompose;
import org.cyritra.bloc.usercenter.attr.ItemComposeAttr;
import org.cyritra.bloc.usercenter.util.AppUtils;

public class ItemCompose extends UserInfoBase implements IItemCompose {
    private ItemCompose(Context context) {
        super(context);
    }

    public static IItemCompose create(Context context) {
        return new ItemCompose(context);
    }

    @Override
    protected String buildSignature() {
        return null;
    }

    @Override
    protected String getSpKey() {
        return null;
    }

    @Override
    public IItemCompose setCid(String cid) {
        super.setString(ItemComposeAttr.R_CID, cid);
        return this;
    }

    @Override
    public IItemCompose setItems(List<Integer> items) {
        super.setString(ItemComposeAttr.R_ITEMS, AppUtils.joinIds(items));
        return this;
    }

    @Override
    public IItemCompose setName(String name) {
        super.setString(ItemComposeAttr.R_NAME, name);
        return this;
    }

    @Override
    public IItemCompose setType(int type) {
        super.setInt(ItemComposeAttr.R_TYPE, type);
        return this;
    }
}

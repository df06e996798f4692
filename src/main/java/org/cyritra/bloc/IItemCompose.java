/*
 * Chainable setters describing one item compose, as passed to IUserExt.setItemComposes.
 */
package org.cyritra.bloc;

import java.util.List;

public interface IItemCompose {
    IItemCompose setCid(String cid);

    IItemCompose setItems(List<Integer> items);

    IItemCompose setName(String name);

    IItemCompose setType(int type);
}

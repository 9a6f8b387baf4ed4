/*
 * List adapter over roundabout items that passes the given list to BaseListAdapter.
 */
package com.yandex.passport.internal.ui.bouncer.roundabout;

import adapter.BaseListAdapter;

import java.util.List;

public final class RoundaboutItemList extends BaseListAdapter<Object> {
    public RoundaboutItemList() {
        super(null);
        throw null;
    }

    public RoundaboutItemList(List list) {
        super(list);
    }
}

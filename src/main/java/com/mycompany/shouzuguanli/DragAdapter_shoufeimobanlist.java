/*
 * Abstract adapter subclass that only passes its data list up to DragAdapter.
 */
package com.mycompany.shouzuguanli;

import java.util.List;

/**
 * 模版列表的适配器
 */
public abstract class DragAdapter_shoufeimobanlist extends DragAdapter {
    public DragAdapter_shoufeimobanlist(List<String> data) {
        super(data);
    }
}

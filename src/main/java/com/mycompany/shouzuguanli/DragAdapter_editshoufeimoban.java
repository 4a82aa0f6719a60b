/*
 * Abstract adapter subclass that only passes its data list up to DragAdapter.
 */
package com.mycompany.shouzuguanli;

import java.util.List;

/**
 * 模版项目列表的适配器
 */
public abstract class DragAdapter_editshoufeimoban extends DragAdapter {
    public DragAdapter_editshoufeimoban(List<String> data) {
        super(data);
    }
}

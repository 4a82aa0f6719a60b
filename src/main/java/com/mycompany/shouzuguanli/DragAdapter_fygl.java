/*
 * Abstract adapter subclass that only hands its list to DragAdapter.
 */
package com.mycompany.shouzuguanli;

import java.util.List;

/**
 * 房源列表的适配器
 */
public abstract class DragAdapter_fygl extends DragAdapter {
    public DragAdapter_fygl(List<String> data) {
        super(data);
    }
}

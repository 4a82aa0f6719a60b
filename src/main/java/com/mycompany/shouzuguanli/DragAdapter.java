/*
 * Abstract base adapter for the drag lists; each subclass supplies the rows.
 */
package com.mycompany.shouzuguanli;

import android.widget.BaseAdapter;

import java.util.List;

/**
 * 可拖动列表的适配器, 子类给出各行
 */
public abstract class DragAdapter extends BaseAdapter {
    public DragAdapter(List<String> data) {
    }
}

/*
 * ListView subclass that adds only the constructor Android calls when inflating it from an XML
 * layout.
 */
package com.mycompany.shouzuguanli;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 可拖动条目的列表, 房产列表使用
 */
public class DragListView extends ListView {
    public DragListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

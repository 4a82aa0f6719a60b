/*
 * DragListView subclass that adds only the constructor used when inflating from an XML layout.
 */
package com.mycompany.shouzuguanli;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 模版项目列表
 */
public class DragListView_editshoufeimoban extends DragListView {
    public DragListView_editshoufeimoban(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

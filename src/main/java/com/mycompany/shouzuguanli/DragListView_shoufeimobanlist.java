/*
 * DragListView subclass that adds only the constructor used when inflating from an XML layout.
 */
package com.mycompany.shouzuguanli;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 模版列表
 */
public class DragListView_shoufeimobanlist extends DragListView {
    public DragListView_shoufeimobanlist(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

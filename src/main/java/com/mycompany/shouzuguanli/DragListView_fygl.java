/*
 * DragListView subclass that adds only the constructor used for inflating from XML.
 */
package com.mycompany.shouzuguanli;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 房源列表
 */
public class DragListView_fygl extends DragListView {
    public DragListView_fygl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

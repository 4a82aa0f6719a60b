/*
 * Wraps one title that ListViewAdapter_xuantian shows in each row's title view.
 */
package com.mycompany.shouzuguanli;

class List_content_xuantian
{
    private String Title;
    public List_content_xuantian(String Title)
    {
        this.Title=Title;
    }
    public String getTitle()
    {
        return Title;
    }
}

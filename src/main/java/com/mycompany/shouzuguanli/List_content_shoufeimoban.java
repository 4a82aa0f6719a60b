/*
 * Wraps a single title string that is set once and returned by getTitle.
 */
package com.mycompany.shouzuguanli;

class List_content_shoufeimoban
{
    private String Title;
    public List_content_shoufeimoban(String Title)
    {
        this.Title=Title;
    }
    public String getTitle()
    {
        return Title;
    }
}

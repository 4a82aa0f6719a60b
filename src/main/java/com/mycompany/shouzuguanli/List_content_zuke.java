/*
 * Pairs a name with a phone number; ListViewAdapter_zuke passes "" for tel when no number is
 * stored.
 */
package com.mycompany.shouzuguanli;

class List_content_zuke
{
    private String Title;
    private String tel;
    public List_content_zuke(String Title,String tel)
    {
        this.Title=Title;
        this.tel =tel;
    }
    public String getName()
    {
        return Title;
    }
    public String getTel()
    {
        return tel;
    }
}

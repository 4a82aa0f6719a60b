/*
 * Holds the title and body text that ListViewAdapter_shuoming shows in tv_shuoming_biao and
 * tv_shuoming_neirong.
 */
package com.mycompany.shouzuguanli;

class List_content_shuoming
{
    private String Title;
    private String neirong;
    public List_content_shuoming(String Title,String neirong)
    {
        this.Title=Title;
        this.neirong=neirong;
    }
    public String getTitle()
    {
        return Title;
    }
    public String getneirong()
    {
        return neirong;
    }
}

/*
 * Holds the title and value that ListViewAdapter_xuantian_xiangqing shows as a read-only row; both
 * are set once in the constructor.
 */
package com.mycompany.shouzuguanli;

class List_content_xuantian_xiangqing
{
    private String Title;
    private String zhangdanname;
    private String vaule;
    public List_content_xuantian_xiangqing(String Title,String vaule)
    {
        this.Title=Title;
        this.vaule=vaule;
    }
    public String getTitle()
    {
        return Title;
    }
    public String getvaule()
    {
        return vaule;
    }
}

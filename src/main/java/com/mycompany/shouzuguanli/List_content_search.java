/*
 * Both strings are fixed in the constructor, and there are no setters, so an instance never
 * changes after it is created.
 */
package com.mycompany.shouzuguanli;

/**
 * Holder of a title and a zhuangtai string.
 */
class List_content_search
{
    private String Title;
    private String zhuangtai;

    public List_content_search(String Title,String zhuangtai)
    {
        this.Title=Title;
        this.zhuangtai=zhuangtai;
    }
    public String getTitle()
    {
        return Title;
    }
    public String getzhuangtai()
    {
        return zhuangtai;
    }
}

/*
 * Holds six strings set once in the constructor, with no setters. ListViewAdapter_zhangdan reads
 * title, beizhu, time, jine and type from it for each row, and the amount is kept as text, not a
 * number.
 */
package com.mycompany.shouzuguanli;

class List_content_liushui
{
    private String Title;
    private String beizhu;
    private String time;
    private String jine;
    private String type;
    /**
     * Stored next to the shown fields and returned only by getzhangdanname.
     */
    private String zhangdanname;
    public List_content_liushui(String Title,String beizhu,String time,String jine,String type, String zhangdanname)
    {
        this.Title=Title;
        this.beizhu=beizhu;
        this.time=time;
        this.jine=jine;
        this.type=type;
        this.zhangdanname=zhangdanname;
    }
    public String getTitle()
    {
        return Title;
    }
    public String getbeizhu()
    {
        return beizhu;
    }
    public String gettime()
    {
        return time;
    }
    public String getjine()
    {
        return jine;
    }
    public String gettype()
    {
        return type;
    }
    public String getzhangdanname()
    {
        return zhangdanname;
    }
}

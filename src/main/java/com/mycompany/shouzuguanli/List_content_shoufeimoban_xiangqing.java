/*
 * Holds three strings, title, zhangdanname and vaule, each set once in the constructor; the
 * zhangdanname getter is spelled getzhangdanName.
 */
package com.mycompany.shouzuguanli;

class List_content_shoufeimoban_xiangqing
{
    private String Title;
    private String zhangdanname;
    private String vaule;
    public List_content_shoufeimoban_xiangqing(String Title,String zhangdanname,String vaule)
    {
        this.Title=Title;
        this.zhangdanname=zhangdanname;
        this.vaule=vaule;
    }
    public String getTitle()
    {
        return Title;
    }
    /**
     * Returns the second constructor argument.
     */
    public String getzhangdanName()
    {
        return zhangdanname;
    }
    public String getvaule()
    {
        return vaule;
    }
}

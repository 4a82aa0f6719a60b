package com.mycompany.shouzuguanli;

/**
 * Holder of a title and a zhuangtai string. The constructor parameter is spelled zhuanagtai.
 */
class List_content_search
{
    private String Title;
    private String zhuangtai;

    public List_content_search(String Title,String zhuanagtai)
    {
        this.Title=Title;
        this.zhuangtai=zhuanagtai;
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

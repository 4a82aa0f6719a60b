/*
 * Pairs a date title with a type; ListViewAdapter_shouzuriqiliebiao splits the title on "-" and
 * handles type "shouzu" separately.
 */
package com.mycompany.shouzuguanli;

class List_content_shouzuriqiliebiao
{
    private String Title;
    private String type;
    public List_content_shouzuriqiliebiao(String Title,String type)
    {
        this.Title=Title;
        this.type=type;
    }
    public String getName()
    {
        return Title;
    }
    public String gettype()
    {
        return type;
    }
}

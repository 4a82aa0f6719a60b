/*
 * Holds a title and an amount string, both fixed at construction and exposed only through getters.
 */
package com.mycompany.shouzuguanli;

class List_content_lishitongji
{
    private String Title;
    private String jine;
    public List_content_lishitongji(String Title,String jine)
    {
        this.Title=Title;
        this.jine=jine;
    }
    public String getTitle()
    {
        return Title;
    }
    public String getjine()
    {
        return jine;
    }
}

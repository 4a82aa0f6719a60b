/*
 * Holds five strings, all given once to the constructor and read back through matching getters;
 * nothing here checks or converts them.
 */
package com.mycompany.shouzuguanli;

/**
 * Any argument, null included, is stored exactly as passed.
 */
class List_content
{
    private String fangchan;
    private String fangyuan;
    private String shouzudata;
    private String jine;
    private String type;
    public List_content(String fangchan,String fangyuan,String shouzudata,String jine,String type)
    {
        this.fangchan=fangchan;
        this.fangyuan=fangyuan;
        this.shouzudata=shouzudata;
        this.jine=jine;
        this.type=type;
    }
    public String getfangchan()
    {
        return fangchan;
    }
    public String getfangyuan()
    {
        return fangyuan;
    }
    public String getShouzudata()
    {
        return shouzudata;
    }
    public String getJine()
    {
        return jine;
    }
    public String getType()
    {
        return type;
    }
}

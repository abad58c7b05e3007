/*
 * Holds four string fields that describe one app entry: company, image id, subtitle and URL. There
 * are getters and setters, and setAll assigns all four through those setters in one call. The
 * no-argument constructor leaves every field null until a setter or setAll is called.
 */
package com.telbeza.articlespinner;

public class ListObjectApps {
    String company;
    String image_id;
    String sub;
    String url;
 public ListObjectApps()
 {}
    public String getCompany() {
        return company;
    }
    public String getURL()
    {
        return url;
    }
    public void setCompany(String company) {
        this.company = company;
    }
    public void setURL(String url) {
        this.url = url;
    }
    public String getSub() {
        return sub;
    }
    public void setSub(String sub) {
        this.sub = sub;
    }
    public String getImage_id() {
        return image_id;
    }
    public void setImage_id(String image_id) {
        this.image_id = image_id;
    }
    public void setAll(String image_id, String company, String sub,String url){
        this.setImage_id(image_id);
        this.setCompany(company);
        this.setSub(sub);
        this.setURL(url);
    }
}

/*
 * Holds one list item whose fields Gson fills from the JSON keys info, mpic and title;
 * FruitAdapter1 shows it and passes its fields on.
 */
package com.example.yunyingzhishi.zixun;

public class Fruit {

    private String info;//id
    private String mpic;
    private String title;
    public Fruit(String info,String mpic,String title){
        this.info = info;
        this.mpic = mpic;
        this.title = title;
    }
    public String getId(){
        return info;
    }
    String getMpic() {
        return mpic;
    }
    String gettitle(){
        return title;
    }
}

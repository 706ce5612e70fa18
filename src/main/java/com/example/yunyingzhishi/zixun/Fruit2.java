/*
 * Holds one item with two title parts and two content parts; the getters join each pair into the
 * single strings that FruitAdapter2 shows and passes on.
 */
package com.example.yunyingzhishi.zixun;

public class Fruit2 {

    private final String title1;
    private final String title2;
    private final String neirong1;
    private final String neirong2;
    public Fruit2(String title1,String title2,String neirong1,String neirong2){
        this.title1 = title1;
        this.title2 = title2;
        this.neirong1 = neirong1;
        this.neirong2 = neirong2;
    }
    String gettitle1() {
        return title1+"，"+title2;
    }
    String getNeirong1(){
        return neirong1+neirong2;
    }
}

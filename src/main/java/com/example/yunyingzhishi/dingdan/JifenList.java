/*
 * Holds one record as five strings set once in the constructor. Gson fills these fields by name
 * when RequestJifen parses a reply, so the JSON keys must match id, time_fukuan, tupian, biaoti
 * and jifen_no.
 */
package com.example.yunyingzhishi.dingdan;

public class JifenList {
    private String id;
    private String time_fukuan;
    private String tupian;
    private String biaoti;
    private String jifen_no;

    public JifenList(String id, String time_fukuan, String tupian, String biaoti, String jifen_no){
        this.id = id;
        this.time_fukuan = time_fukuan;
        this.tupian = tupian;
        this.biaoti = biaoti;
        this.jifen_no = jifen_no;
    }

    public String getId(){
        return id;
    }
    /**
     * Package-private accessors read by JifenAdapter in the same package.
     */
    String getTime_fukuan() { return time_fukuan; }
    String getMpic() { return tupian; }
    String gettitle() { return biaoti; }
    String getjifen() { return jifen_no; }
}

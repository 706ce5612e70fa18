/*
 * Holds one withdrawal record that Gson fills from the keys time, zhifubao, zhuangtai and jine;
 * the package-private getters turn raw values into display text.
 */
package com.example.yunyingzhishi.tixianbao;

import com.google.gson.annotations.SerializedName;

public class TixianList {//数据类

    @SerializedName("time")
    private String time;

    @SerializedName("zhifubao")
    private String zhifubao;

    @SerializedName("zhuangtai")
    private String zhuangtai;

    @SerializedName("jine")
    private String jine;

    public TixianList(String time, String zhifubao, String zhuangtai, String jine) {
        this.time = time;
        this.zhifubao = zhifubao;
        this.zhuangtai = zhuangtai;
        this.jine = jine;
    }

    public String getTime() {
        return time;
    }

    String getZhifubao() {
        // An empty account string shows as "未绑定".
        if (zhifubao.equals("")){
            return "未绑定";
        }
        return zhifubao;
    }

    String getZhuangtai() {
        // Only "tijiao" maps to the pending label; every other value shows as settled.
        if (zhuangtai.equals("tijiao")){
            return "已提交，待处理";
        }
        else {
            return "已结算";
        }
    }

    String getJine() {
        return jine;
    }
}

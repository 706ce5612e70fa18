/*
 * Holds one row as three strings. The @SerializedName annotations fix the JSON keys id, name and
 * shouji, so the fields can be renamed without changing how RequestErji parses them.
 */
package com.example.yunyingzhishi.erji;

import com.google.gson.annotations.SerializedName;

public class ErjiList {
    @SerializedName("id")
    private String id;
    @SerializedName("name")
    private String name;
    @SerializedName("shouji")
    private String shouji;

    public ErjiList(String id, String name, String shouji){
        this.id = id;
        this.name = name;
        this.shouji = shouji;
    }

    public String getId(){
        return id;
    }
    /**
     * Package-private accessors read by ErjiAdapter.
     */
    String getName() { return name; }
    String getShouji() { return shouji; }

}

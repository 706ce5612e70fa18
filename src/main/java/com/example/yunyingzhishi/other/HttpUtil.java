/*
 * Sends each request asynchronously with OkHttp and hands the result to the caller's Callback.
 * Each method builds a fresh OkHttpClient, so no connection pool or dispatcher is shared between
 * calls. Each one sets only the connect timeout and turns off retry on connection failure. Most
 * methods post form fields to a fixed backend endpoint; sendOkHttpRequest and tao2OkHttpRequest
 * GET a caller-given address, and gengxinOkHttpRequest GETs a fixed one. Callbacks run on an
 * OkHttp worker thread, so callers must move UI work to the main thread and must read fully or
 * close each Response.
 */
package com.example.yunyingzhishi.other;

import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class HttpUtil {
    /**
     * GETs the given address with a six-second connect timeout. Request.Builder.url throws
     * IllegalArgumentException for a string that isn't an http or https URL. That throw happens
     * here on the calling thread, not in the callback.
     */
    public static void sendOkHttpRequest(String address, okhttp3.Callback callback){
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(6, TimeUnit.SECONDS)//设置连接超时时间
                .retryOnConnectionFailure(false)
                .build();
        Request request = new Request.Builder().url(address).build();
        client.newCall(request).enqueue(callback);
    }

    /**
     * Same as sendOkHttpRequest except for a three-second connect timeout, so an unreachable host
     * fails after half the wait. Read and write timeouts stay at OkHttp's defaults in every method
     * here.
     */
    public static void tao2OkHttpRequest(String address, okhttp3.Callback callback){
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(3, TimeUnit.SECONDS)//设置连接超时时间
                .retryOnConnectionFailure(false)
                .build();
        Request request = new Request.Builder().url(address).build();
        client.newCall(request).enqueue(callback);
    }

    /**
     * Posts the fields username and order. GoTao uses this to bind an account, passing the session
     * nick and the reordered user id as order, and compares the plain reply string exactly.
     */
    public static void orderOkHttpRequest(String username,String order, okhttp3.Callback callback){
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(6, TimeUnit.SECONDS)//设置连接超时时间
                .retryOnConnectionFailure(false)
                .build();
        RequestBody requestBody = new FormBody.Builder()
                .add("username",username)
                .add("order",order).build();
        Request request = new Request.Builder()
                .url("https://backend.example/index.php/Home/Order/yy_order")
                .post(requestBody).build();
        client.newCall(request).enqueue(callback);
    }

    /**
     * Posts order under the field name title and username under user, so the form names don't
     * match the parameter names. GoTao calls this after opening a page and discards the reply.
     */
    public static void tongjiOkHttpRequest(String order, String username, okhttp3.Callback callback) {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(6, TimeUnit.SECONDS)//设置连接超时时间
                .retryOnConnectionFailure(false)
                .build();
        RequestBody requestBody = new FormBody.Builder()
                .add("title", order)
                .add("user", username).build();
        Request request = new Request.Builder()
                .url("https://backend.example/index.php/Home/Tongji/index")
                .post(requestBody).build();
        client.newCall(request).enqueue(callback);
    }

    /**
     * Posts a single shouji field to the Jifen findtwo endpoint. Interpreting the reply is left
     * entirely to the callback.
     */
    public static void findtwoOkHttpRequest(String shouji, okhttp3.Callback callback) {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(6, TimeUnit.SECONDS)//设置连接超时时间
                .retryOnConnectionFailure(false)
                .build();
        RequestBody requestBody = new FormBody.Builder()
                .add("shouji", shouji).build();
        Request request = new Request.Builder()
                .url("https://backend.example/index.php/Home/Jifen/findtwo")
                .post(requestBody).build();
        client.newCall(request).enqueue(callback);
    }

    /**
     * Posts only the username field. The callback gets the raw reply, and this class doesn't
     * interpret it.
     */
    public static void ifzhifubaoOkHttpRequest(String username, okhttp3.Callback callback) {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(6, TimeUnit.SECONDS)//设置连接超时时间
                .retryOnConnectionFailure(false)
                .build();
        RequestBody requestBody = new FormBody.Builder()
                .add("username", username).build();
        Request request = new Request.Builder()
                .url("https://backend.example/index.php/Home/Order/ifzhifubao")
                .post(requestBody).build();
        client.newCall(request).enqueue(callback);
    }

    /**
     * Posts shouji and time_jiesuan. timeJieSuan is sent exactly as the caller formats it; nothing
     * here parses or checks it.
     */
    public static void jiesuanOkHttpRequest(String shouji, String timeJieSuan, okhttp3.Callback callback){
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(6, TimeUnit.SECONDS)//设置连接超时时间
                .retryOnConnectionFailure(false)
                .build();
        RequestBody requestBody = new FormBody.Builder()
                .add("shouji",shouji)
                .add("time_jiesuan",timeJieSuan).build();
        Request request = new Request.Builder()
                .url("https://backend.example/index.php/Home/Tixian/tixianshenqing")
                .post(requestBody).build();
        client.newCall(request).enqueue(callback);
    }

    /**
     * Posts one shouji field to the Tixian query endpoint. erjiOkHttpRequest and
     * xuanerjiOkHttpRequest below send the same single field to other Tixian endpoints.
     */
    public static void tixianOkHttpRequest(String shouji, okhttp3.Callback callback){
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(6, TimeUnit.SECONDS)//设置连接超时时间
                .retryOnConnectionFailure(false)
                .build();
        RequestBody requestBody = new FormBody.Builder()
                .add("shouji",shouji).build();
        Request request = new Request.Builder()
                .url("https://backend.example/index.php/Home/Tixian/tixianchaxun")
                .post(requestBody).build();
        client.newCall(request).enqueue(callback);
    }

    /**
     * Same single-field form as tixianOkHttpRequest, sent to a different path.
     */
    public static void erjiOkHttpRequest(String shouji, okhttp3.Callback callback){
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(6, TimeUnit.SECONDS)//设置连接超时时间
                .retryOnConnectionFailure(false)
                .build();
        RequestBody requestBody = new FormBody.Builder()
                .add("shouji",shouji).build();
        Request request = new Request.Builder()
                .url("https://backend.example/index.php/Home/Tixian/erjichaxun")
                .post(requestBody).build();
        client.newCall(request).enqueue(callback);
    }

    public static void xuanerjiOkHttpRequest(String shouji, okhttp3.Callback callback){
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(6, TimeUnit.SECONDS)//设置连接超时时间
                .retryOnConnectionFailure(false)
                .build();
        RequestBody requestBody = new FormBody.Builder()
                .add("shouji",shouji).build();
        Request request = new Request.Builder()
                .url("https://backend.example/index.php/Home/Tixian/xuanerji")
                .post(requestBody).build();
        client.newCall(request).enqueue(callback);
    }

    /**
     * Posts two fields, shouji and xuanshouji. FormBody keeps the order in which fields are added.
     */
    public static void saveerjiOkHttpRequest(String shouji, String xuanshouji, okhttp3.Callback callback){
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(6, TimeUnit.SECONDS)//设置连接超时时间
                .retryOnConnectionFailure(false)
                .build();
        RequestBody requestBody = new FormBody.Builder()
                .add("shouji",shouji)
                .add("xuanshouji",xuanshouji).build();
        Request request = new Request.Builder()
                .url("https://backend.example/index.php/Home/Tixian/saveerji")
                .post(requestBody).build();
        client.newCall(request).enqueue(callback);
    }

    /**
     * Sends the same two fields as jiesuanOkHttpRequest, but to a Jifen endpoint instead of a
     * Tixian one.
     */
    public static void jifenoldOkHttpRequest(String shouji, String timeJieSuan, okhttp3.Callback callback){
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(6, TimeUnit.SECONDS)//设置连接超时时间
                .retryOnConnectionFailure(false)
                .build();
        RequestBody requestBody = new FormBody.Builder()
                .add("shouji",shouji)
                .add("time_jiesuan",timeJieSuan).build();
        Request request = new Request.Builder()
                .url("https://backend.example/index.php/Home/Jifen/jifennew")
                .post(requestBody).build();
        client.newCall(request).enqueue(callback);
    }

    /**
     * Posts username and zhifubao as given. OkHttp form-encodes any special characters in the
     * values.
     */
    public static void zhifubaoOkHttpRequest(String username, String zhifubao, okhttp3.Callback callback){
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(6, TimeUnit.SECONDS)//设置连接超时时间
                .retryOnConnectionFailure(false)
                .build();
        RequestBody requestBody = new FormBody.Builder()
                .add("username",username)
                .add("zhifubao",zhifubao).build();
        Request request = new Request.Builder()
                .url("https://backend.example/index.php/Home/Order/zhifubao")
                .post(requestBody).build();
        client.newCall(request).enqueue(callback);
    }

    /**
     * Posts order and order_zhuangtai, both as plain strings, to the Order jifenorder endpoint.
     */
    public static void jifenOkHttpRequest(String order, String order_zhuangtai, okhttp3.Callback callback){
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(6, TimeUnit.SECONDS)//设置连接超时时间
                .retryOnConnectionFailure(false)
                .build();
        RequestBody requestBody = new FormBody.Builder()
                .add("order",order)
                .add("order_zhuangtai",order_zhuangtai).build();
        Request request = new Request.Builder()
                .url("https://backend.example/index.php/Home/Order/jifenorder")
                .post(requestBody).build();
        client.newCall(request).enqueue(callback);
    }
    /**
     * Takes no parameters. With no body set, Request.Builder sends a GET to the fixed endpoint.
     */
    public static void gengxinOkHttpRequest(okhttp3.Callback callback){
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(6, TimeUnit.SECONDS)//设置连接超时时间
                .retryOnConnectionFailure(false)
                .build();
        Request request = new Request.Builder()
                .url("https://backend.example/index.php/Home/Admin/gengxin")
                .build();
        client.newCall(request).enqueue(callback);
    }

}

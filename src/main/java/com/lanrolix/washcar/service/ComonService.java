/*
 * Sends requests to the backend for messages, subscriptions, recharge records, phone changes, city
 * updates and avatar uploads. Each request method builds a new RequestModel around a new
 * RequestParams of string fields, sets one URL from Urls and posts it through the static
 * httpClient. Every method except uploadImg wraps the caller's handler in a new
 * CustomAsyncResponehandler before posting. The methods return right away; results arrive only
 * through the handler.
 */
package com.lanrolix.washcar.service;

import android.content.Context;
import android.os.Build;

import com.lanrolix.washcar.model.RequestModel;
import com.lanrolix.washcar.net.Urls;
import com.lanrolix.washcar.net.http.CustomAsyncHttpClient;
import com.lanrolix.washcar.net.http.CustomAsyncResponehandler;
import com.lanrolix.washcar.net.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;

public class ComonService {
    /**
     * Lazily created shared instance; it holds no per-call state, so one object serves every
     * caller.
     */
    static ComonService mInstance;
    /**
     * Static and shared by all callers; it holds whichever client the most recent getInstance call
     * built.
     */
    private static CustomAsyncHttpClient httpClient; 
    public static String uploadFileUrl = "http://192.168.0.114:8080/pupu/toUploadFile/uploadFile.action";
    String TAG = "ComonService";

    /**
     * Builds a new CustomAsyncHttpClient from the given context on every call, even when the
     * instance already exists. Later requests therefore post through the client from the last
     * context passed in. Only the first call creates the instance, inside the class lock with a
     * second null check.
     */
    public static ComonService getInstance(Context context) {
        httpClient = new CustomAsyncHttpClient(context);
        if (mInstance == null) {
            synchronized (ComonService.class) {
                if (mInstance == null) {
                    mInstance = new ComonService();
                }
            }
        }
        return mInstance;
    }

    /**
     * 上传图片
     */
    public void uploadImg(String userId, File file, CustomAsyncResponehandler handler) {
        RequestModel requestModel = new RequestModel();
        RequestParams params = new RequestParams();
        // The file part is added after userId; if it cannot be opened, the FileNotFoundException
        // is printed and the post still goes ahead with the params built so far.
        params.put("userId", userId);
        try {
            params.put("file", file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        requestModel.setParams(params);
        requestModel.setUrl(Urls.uploadImg_action);
        // Unlike the other methods, this passes the caller's handler straight through without
        // wrapping it.
        httpClient.post(requestModel, handler);
    }

    /**
     * 获得消息列表
     * 
     * @param inbox
     *            0、系统消息 1、个人消息
     * @param userId
     *            用户id即userId
     * @param pageNum
     * @param pageSize
     */
    public void getMessage(String inbox, String cityId, String userId, int pageNum, int pageSize, 
            CustomAsyncResponehandler handler) {
        RequestModel requestModel = new RequestModel();
        RequestParams params = new RequestParams();
        // inbox is "0" for system messages and "1" for personal ones, per the doc above; it is
        // passed through unchecked.
        params.put("inbox", inbox);
        params.put("cityId", cityId);
        // The int page values become strings by concatenation, so pageNum 2 and pageSize 10 are
        // sent as "2" and "10".
        params.put("pageNum", pageNum + "");
        params.put("pageSize", pageSize + "");
        params.put("userId", userId);
        requestModel.setParams(params);
        // The show-dialog flag is set here and in the detail, click, benefit, record and mobile
        // calls, but not in getSub, setSub, updateCity or uploadImg.
        requestModel.setShowDialog(true);
        requestModel.setUrl(Urls.activity_message);
        httpClient.post(requestModel, new CustomAsyncResponehandler(handler));
    }

    /**
     * 详情
     * 
     * @param msgId
     *            消息id
     * @param handler
     */
    public void getMessageDetail(String msgId, CustomAsyncResponehandler handler) {
        RequestModel requestModel = new RequestModel();
        RequestParams params = new RequestParams();
        params.put("msgId", msgId);
        requestModel.setParams(params);
        requestModel.setShowDialog(true);
        requestModel.setUrl(Urls.message_detail);
        httpClient.post(requestModel, new CustomAsyncResponehandler(handler));
    }

    /**
     * 点击消息
     * 
     * @param msgId
     *            消息id
     * @param userId
     * @param handler
     */
    public void getMessageClick(String msgId, String userId, CustomAsyncResponehandler handler) {
        RequestModel requestModel = new RequestModel();
        RequestParams params = new RequestParams();
        params.put("msgId", msgId);
        params.put("userId", userId);
        requestModel.setParams(params);
        requestModel.setShowDialog(true);
        requestModel.setUrl(Urls.message_click);
        httpClient.post(requestModel, new CustomAsyncResponehandler(handler));
    }

    /**
     * 获益记录
     * 
     * @param handler
     */
    public void getBenFit(CustomAsyncResponehandler handler) {
        RequestModel requestModel = new RequestModel();
        RequestParams params = new RequestParams();
        // Posts an empty parameter set, so no user id or paging goes with this request.
        requestModel.setParams(params);
        requestModel.setShowDialog(true);
        requestModel.setUrl(Urls.order_benfit);
        httpClient.post(requestModel, new CustomAsyncResponehandler(handler));
    }

    /**
     * 获得充值积分余额
     * 
     * @param userId
     * @param userType
     *            user.BuyType
     * @param pageNum
     * @param pageSize
     * @param handler
     */
    public void getRecord(String userId, String userType, int pageNum, int pageSize, CustomAsyncResponehandler handler) {
        RequestModel requestModel = new RequestModel();
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        // userType is the user's BuyType string, per the doc above; it is sent as given.
        params.put("userType", userType);
        params.put("pageNum", pageNum + "");
        params.put("pageSize", pageSize + "");
        requestModel.setParams(params);
        requestModel.setShowDialog(true);
        requestModel.setUrl(Urls.recharge_history);
        httpClient.post(requestModel, new CustomAsyncResponehandler(handler));
    }

    /**
     * Sends the new bound phone with the code the user received; getcheckcode_adtion in Urls is
     * the endpoint for requesting such a code.
     */
    public void changeMobile(String userId, String bindingPhone, String code, CustomAsyncResponehandler handler) {
        RequestModel requestModel = new RequestModel();
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        params.put("bindingPhone", bindingPhone);
        params.put("code", code);
        requestModel.setParams(params);
        requestModel.setShowDialog(true);
        requestModel.setUrl(Urls.change_mobile);
        httpClient.post(requestModel, new CustomAsyncResponehandler(handler));
    }

    /**
     * 获得订阅消息
     * 
     * @param userId
     * @param handler
     */
    public void getSub(String userId, CustomAsyncResponehandler handler) {
        RequestModel requestModel = new RequestModel();
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        requestModel.setParams(params);
        requestModel.setUrl(Urls.get_sub);
        httpClient.post(requestModel, new CustomAsyncResponehandler(handler));
    }

    /**
     * 设置订阅消息
     * 
     * @param userId
     *            用户id
     * @param msgTypeId
     *            类型id
     * @param flag
     *            步骤 1、订阅 0、取消
     * @param handler
     */
    public void setSub(String userId, String msgTypeId, String flag, CustomAsyncResponehandler handler) {
        RequestModel requestModel = new RequestModel();
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        params.put("msgTypeId", msgTypeId);
        // flag "1" subscribes and "0" cancels, per the doc above; other values are not rejected
        // here.
        params.put("flag", flag);
        requestModel.setParams(params);
        requestModel.setUrl(Urls.set_sub);
        httpClient.post(requestModel, new CustomAsyncResponehandler(handler));
    }

    public void updateCity(String userId, String provinceId, String cityId, CustomAsyncResponehandler handler) {
        RequestModel requestModel = new RequestModel();
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        params.put("provinceId", provinceId);
        params.put("cityId", cityId);
        // Device details are read from android.os.Build at call time, for example the brand, the
        // model and a release such as "13", alongside a fixed "Android" label.
        params.put("mobileBrand", Build.BRAND);
        params.put("mobileModel", Build.MODEL);
        params.put("operatingSystem", "Android");
        params.put("versionInformation", Build.VERSION.RELEASE);
        requestModel.setParams(params);
        requestModel.setUrl(Urls.update_city);
        httpClient.post(requestModel, new CustomAsyncResponehandler(handler));
    }
}

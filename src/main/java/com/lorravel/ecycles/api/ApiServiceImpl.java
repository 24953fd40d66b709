package com.lorravel.ecycles.api;

import com.lorravel.ecycles.bean.AllOrder;
import com.lorravel.ecycles.bean.BaseString;
import com.lorravel.ecycles.bean.CarMessage;
import com.lorravel.ecycles.bean.School;
import com.lorravel.ecycles.bean.Scope;
import com.lorravel.ecycles.bean.ServiceHelp;
import com.lorravel.ecycles.bean.Year;
import com.lorravel.ecycles.callback.StringCallback;
import com.lorravel.ecycles.callback.ValueCallback;

import java.util.HashMap;
import java.util.Map;

public class ApiServiceImpl implements ApiService {

    private Map<String, Object> params;

    @Override
    public void login(final String username, final String password, StringCallback callback) {
        params = new HashMap<>();
        params.put("username", username);
        params.put("password", password);
        httpClient.postForm("http://203.0.113.10/customer/login", params, callback);
    }

    @Override
    public void addFeedback(final String userId, final String content, final String platform, final String version, ValueCallback<BaseString> callback) {
        params = new HashMap<>();
        params.put("userId", userId);
        params.put("content", content);
        params.put("platform", platform);
        params.put("version", version);
        httpClient.postObject("http://203.0.113.10/customer/addFeedback", params, callback);
    }

    @Override
    public void getServiceHelpList(ValueCallback<ServiceHelp> callback) {
        httpClient.postObject("http://203.0.113.10/serviceHelp/list", null, callback);
    }

    @Override
    public void logout(final String id, StringCallback callback) {
        params = new HashMap<>();
        params.put("id", id);
        httpClient.getString("http://203.0.113.10/customer/logout", params, callback);
    }

    @Override
    public void findUser(final String id, StringCallback callback) {
        params = new HashMap<>();
        params.put("id", id);
        httpClient.postString("http://203.0.113.10/customer/findUser", params, callback);
    }

    @Override
    public void uploadHeadImage(final String id, StringCallback callback) {
        httpClient.uploadImage("http://203.0.113.10/customer/uploadHeadImage", id, callback);
    }

    @Override
    public void saveHeadImage(final String id, final String imgPath, StringCallback callback) {
        params = new HashMap<>();
        params.put("id", id);
        params.put("imgpath", imgPath);
        httpClient.postString("http://203.0.113.10/customer/saveHeadImg", params, callback);
    }

    @Override
    public void getOrderList(final String customerId, ValueCallback<AllOrder> callback) {
        params = new HashMap<>();
        params.put("customerId", customerId);
        httpClient.postObject("http://203.0.113.10/order/getOrderList", params, callback);
    }

    @Override
    public void getOrderDetail(final String orderId, StringCallback callback) {
        params = new HashMap<>();
        params.put("orderId", orderId);
        httpClient.postString("http://203.0.113.10/order/getOrderDetail", params, callback);
    }

    @Override
    public void activateAccount(final String customerId, final String paymentType, final String platformCode, StringCallback callback) {
        params = new HashMap<>();
        params.put("customerId", customerId);
        params.put("paymentType", paymentType);
        params.put("platformCode", platformCode);
        httpClient.postString("http://203.0.113.10/consumption/activeAccount", params, callback);
    }

    @Override
    public void payBalance(final String customerId, final String orderPrice, final String paymentType, StringCallback callback) {
        params = new HashMap<>();
        params.put("customerId", customerId);
        params.put("orderPrice", orderPrice);
        params.put("paymentType", paymentType);
        httpClient.postString("http://203.0.113.10/consumption/payBalance", params, callback);
    }

    @Override
    public void register(final String zipCode, final String username, final String password, StringCallback callback) {
        params = new HashMap<>();
        params.put("zipCode", zipCode);
        params.put("username", username);
        params.put("password", password);
        httpClient.putForm("http://203.0.113.10/customer/doRegister", params, callback);
    }

    @Override
    public void getVehicleList(String lat, String lng, ValueCallback<CarMessage> callback) {
        params = new HashMap<>();
        params.put("lat", lat);
        params.put("lng", lng);
        httpClient.postObjectBody("http://203.0.113.10/vehicle/getVehicleListByLatAndLng", params, callback);
    }

    @Override
    public void getParkinglotList(String lat, String lng, ValueCallback<Scope> callback) {
        params = new HashMap<>();
        params.put("lat", lat);
        params.put("lng", lng);
        httpClient.postObjectBody("http://203.0.113.10/carRental/getParkinglotListByLatAndLng", params, callback);
    }

    @Override
    public void findVehicleByPlateNumber(String plateNumber, StringCallback callback) {
        params = new HashMap<>();
        params.put("plateNumber", plateNumber);
        httpClient.getString("http://203.0.113.10/vehicle/findByPlateNumber", params, callback);
    }

    @Override
    public void sendValidateCode(String phone, String type, String isSend, StringCallback callback) {
        params = new HashMap<>();
        params.put("phone", phone);
        params.put("type", type);
        params.put("isSend", isSend);
        httpClient.getRawString("http://203.0.113.10/customer/sendValidateCode", params, callback);
    }

    public void findVerifyPassword(String userName, String zipCode, String newPassword, StringCallback callback) {
        params = new HashMap<>();
        params.put("userName", userName);
        params.put("zipCode", zipCode);
        params.put("newPassword", newPassword);
        httpClient.postJsonString("http://203.0.113.10/customer/findVerifyPassword", params, callback);
    }

    @Override
    public void modifyPassword(final String userName, final String password, final String newPassword, StringCallback callback) {
        params = new HashMap<>();
        params.put("userName", userName);
        params.put("password", password);
        params.put("newPassword", newPassword);
        httpClient.postString("http://203.0.113.10/customer/modifyPassword", params, callback);
    }

    @Override
    public void getAllParkinglots(ValueCallback<School> callback) {
        httpClient.getTyped("http://203.0.113.10/carRental/findAllParkinglot", null, callback);
    }

    @Override
    public void updateIdentityMessage(String name, String idCardNo, String identityUrl, String email, String idCardImg, String isStudent, String parkId, String id, String gender, String scandate, StringCallback callback) {
        params = new HashMap<>();
        params.put("name", name);
        params.put("idCardNo", idCardNo);
        params.put("identityUrl", identityUrl);
        params.put("email", email);
        params.put("idCardImg", idCardImg);
        params.put("isStudent", isStudent);
        params.put("parkId", parkId);
        params.put("id", id);
        params.put("gender", gender);
        params.put("scandate", scandate);
        httpClient.postString("http://203.0.113.10/customer/updateIdentityMessage", params, callback);
    }

    @Override
    public void findOrderByCustomerId(String customerId, StringCallback callback) {
        params = new HashMap<>();
        params.put("customerId", customerId);
        httpClient.getString("http://203.0.113.10/order/findOrderByCustomerID", params, callback);
    }

    @Override
    public void lockVehicle(String customerId, String orderId, String vehicleId, String lon, String lat, String type, String isForceReturn, String platform, StringCallback callback) {
        params = new HashMap<>();
        params.put("customerId", customerId);
        params.put("orderId", orderId);
        params.put("vehicleId", vehicleId);
        params.put("lon", lon);
        params.put("lat", lat);
        params.put("type", type);
        params.put("isForceReturn", isForceReturn);
        params.put("platform", platform);
        httpClient.postString("http://203.0.113.10/operation/lock", params, callback);
    }

    @Override
    public void doPayment(String paymentType, String orderId, StringCallback callback) {
        params = new HashMap<>();
        params.put("paymentType", paymentType);
        params.put("orderId", orderId);
        httpClient.postString("http://203.0.113.10/consumption/doPayment", params, callback);
    }

    @Override
    public void getGraduationYear(ValueCallback<Year> callback) {
        httpClient.getObject("http://203.0.113.10/customer/graduationYear", null, callback);
    }

    @Override
    public void getBannerList(StringCallback callback) {
        httpClient.getRawString("http://203.0.113.10/banner/bannerList", null, callback);
    }

    @Override
    public void getChannelClient(StringCallback callback) {
        params = new HashMap<>();
        params.put("clientType", "1");
        httpClient.postJsonString("http://203.0.113.10/version/channelClient", params, callback);
    }


}

/*
 * Implements ApiService by turning each call into one request on the shared httpClient. It gathers
 * the arguments into a map keyed by the request's parameter names, appends an endpoint path to
 * BASE_URL, and passes both to a client method together with the caller's callback. The client
 * method chosen (postForm, postString, getString, postObjectBody and others) differs per endpoint,
 * and nothing here encodes a request or reads a reply; that work is left to the client method.
 * Calls that send arguments first replace the params field with a new map, and calls without
 * arguments pass null.
 */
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

    /** The server's base address; a run or test points it elsewhere with -Decycles.server=URL. */
    public static final String BASE_URL = System.getProperty("ecycles.server", "https://203.0.113.10/");

    /**
     * Holds only the map of the latest call. Every method that sends arguments assigns a fresh
     * HashMap here first, so no keys carry over from an earlier request.
     */
    private Map<String, Object> params;

    @Override
    public void login(final String username, final String password, StringCallback callback) {
        params = new HashMap<>();
        params.put("username", username);
        params.put("password", password);
        // Sent as a form post; the map keys username and password are the names the request
        // carries.
        httpClient.postForm(BASE_URL + "customer/login", params, callback);
    }

    @Override
    public void addFeedback(final String userId, final String content, final String platform, final String version, ValueCallback<BaseString> callback) {
        params = new HashMap<>();
        params.put("userId", userId);
        params.put("content", content);
        params.put("platform", platform);
        params.put("version", version);
        // Uses postObject with a BaseString callback, so the reply reaches the caller as a bean
        // rather than as a string.
        httpClient.postObject(BASE_URL + "customer/addFeedback", params, callback);
    }

    @Override
    public void getServiceHelpList(ValueCallback<ServiceHelp> callback) {
        // No arguments, so null is passed in place of a map.
        httpClient.postObject(BASE_URL + "serviceHelp/list", null, callback);
    }

    @Override
    public void logout(final String id, StringCallback callback) {
        params = new HashMap<>();
        params.put("id", id);
        // Uses getString, unlike findUser, which sends the same id key with postString.
        httpClient.getString(BASE_URL + "customer/logout", params, callback);
    }

    @Override
    public void findUser(final String id, StringCallback callback) {
        params = new HashMap<>();
        params.put("id", id);
        httpClient.postString(BASE_URL + "customer/findUser", params, callback);
    }

    @Override
    public void uploadHeadImage(final String id, StringCallback callback) {
        // Passes id straight to uploadImage without building a map, so params keeps whatever the
        // previous call left in it.
        httpClient.uploadImage(BASE_URL + "customer/uploadHeadImage", id, callback);
    }

    @Override
    public void saveHeadImage(final String id, final String imgPath, StringCallback callback) {
        params = new HashMap<>();
        params.put("id", id);
        // The key is spelled imgpath in lower case and the path ends in saveHeadImg; both differ
        // from the Java names and are sent exactly as written.
        params.put("imgpath", imgPath);
        httpClient.postString(BASE_URL + "customer/saveHeadImg", params, callback);
    }

    @Override
    public void getOrderList(final String customerId, ValueCallback<AllOrder> callback) {
        params = new HashMap<>();
        params.put("customerId", customerId);
        httpClient.postObject(BASE_URL + "order/getOrderList", params, callback);
    }

    @Override
    public void getOrderDetail(final String orderId, StringCallback callback) {
        params = new HashMap<>();
        params.put("orderId", orderId);
        httpClient.postString(BASE_URL + "order/getOrderDetail", params, callback);
    }

    @Override
    public void activateAccount(final String customerId, final String paymentType, final String platformCode, StringCallback callback) {
        params = new HashMap<>();
        params.put("customerId", customerId);
        params.put("paymentType", paymentType);
        params.put("platformCode", platformCode);
        httpClient.postString(BASE_URL + "consumption/activeAccount", params, callback);
    }

    @Override
    public void payBalance(final String customerId, final String orderPrice, final String paymentType, StringCallback callback) {
        params = new HashMap<>();
        params.put("customerId", customerId);
        params.put("orderPrice", orderPrice);
        params.put("paymentType", paymentType);
        httpClient.postString(BASE_URL + "consumption/payBalance", params, callback);
    }

    @Override
    public void register(final String zipCode, final String username, final String password, StringCallback callback) {
        params = new HashMap<>();
        params.put("zipCode", zipCode);
        params.put("username", username);
        params.put("password", password);
        // The only call here that uses putForm; the other customer calls post or get.
        httpClient.putForm(BASE_URL + "customer/doRegister", params, callback);
    }

    @Override
    public void getVehicleList(String lat, String lng, ValueCallback<CarMessage> callback) {
        params = new HashMap<>();
        params.put("lat", lat);
        params.put("lng", lng);
        // Both location lookups, this one and getParkinglotList, go through postObjectBody, while
        // the other typed posts use postObject.
        httpClient.postObjectBody(BASE_URL + "vehicle/getVehicleListByLatAndLng", params, callback);
    }

    @Override
    public void getParkinglotList(String lat, String lng, ValueCallback<Scope> callback) {
        params = new HashMap<>();
        params.put("lat", lat);
        params.put("lng", lng);
        httpClient.postObjectBody(BASE_URL + "carRental/getParkinglotListByLatAndLng", params, callback);
    }

    @Override
    public void findVehicleByPlateNumber(String plateNumber, StringCallback callback) {
        params = new HashMap<>();
        params.put("plateNumber", plateNumber);
        httpClient.getString(BASE_URL + "vehicle/findByPlateNumber", params, callback);
    }

    @Override
    public void sendValidateCode(String phone, String type, String isSend, StringCallback callback) {
        params = new HashMap<>();
        params.put("phone", phone);
        params.put("type", type);
        params.put("isSend", isSend);
        // getRawString is shared only with getBannerList; isSend is forwarded as a string exactly
        // as given.
        httpClient.getRawString(BASE_URL + "customer/sendValidateCode", params, callback);
    }

    public void findVerifyPassword(String userName, String zipCode, String newPassword, StringCallback callback) {
        params = new HashMap<>();
        params.put("userName", userName);
        params.put("zipCode", zipCode);
        params.put("newPassword", newPassword);
        httpClient.postJsonString(BASE_URL + "customer/findVerifyPassword", params, callback);
    }

    @Override
    public void modifyPassword(final String userName, final String password, final String newPassword, StringCallback callback) {
        params = new HashMap<>();
        params.put("userName", userName);
        params.put("password", password);
        params.put("newPassword", newPassword);
        // Uses the same userName and newPassword keys as findVerifyPassword, but sends the current
        // password instead of zipCode and goes through postString.
        httpClient.postString(BASE_URL + "customer/modifyPassword", params, callback);
    }

    @Override
    public void getAllParkinglots(ValueCallback<School> callback) {
        // Calls getTyped with null params; the School reply is delivered to the callback.
        httpClient.getTyped(BASE_URL + "carRental/findAllParkinglot", null, callback);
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
        // Each of the ten arguments is stored under a key equal to its own parameter name; HashMap
        // keeps no insertion order, so the order of these puts does not matter.
        httpClient.postString(BASE_URL + "customer/updateIdentityMessage", params, callback);
    }

    @Override
    public void findOrderByCustomerId(String customerId, StringCallback callback) {
        params = new HashMap<>();
        params.put("customerId", customerId);
        // The path spells the last word CustomerID with a capital D, while the map key is
        // customerId.
        httpClient.getString(BASE_URL + "order/findOrderByCustomerID", params, callback);
    }

    @Override
    public void lockVehicle(String customerId, String orderId, String vehicleId, String lon, String lat, String type, String isForceReturn, String platform, StringCallback callback) {
        params = new HashMap<>();
        params.put("customerId", customerId);
        params.put("orderId", orderId);
        params.put("vehicleId", vehicleId);
        // Longitude goes under the key lon here, while the location lookups send lng.
        params.put("lon", lon);
        params.put("lat", lat);
        params.put("type", type);
        params.put("isForceReturn", isForceReturn);
        params.put("platform", platform);
        httpClient.postString(BASE_URL + "operation/lock", params, callback);
    }

    @Override
    public void doPayment(String paymentType, String orderId, StringCallback callback) {
        params = new HashMap<>();
        params.put("paymentType", paymentType);
        params.put("orderId", orderId);
        httpClient.postString(BASE_URL + "consumption/doPayment", params, callback);
    }

    @Override
    public void getGraduationYear(ValueCallback<Year> callback) {
        // Calls getObject with null params; this is the only use of getObject in this class.
        httpClient.getObject(BASE_URL + "customer/graduationYear", null, callback);
    }

    @Override
    public void getBannerList(StringCallback callback) {
        // No arguments, so null replaces the map.
        httpClient.getRawString(BASE_URL + "banner/bannerList", null, callback);
    }

    @Override
    public void getChannelClient(StringCallback callback) {
        params = new HashMap<>();
        // clientType is fixed at 1 and sent as a string, so callers pass only the callback.
        params.put("clientType", "1");
        httpClient.postJsonString(BASE_URL + "version/channelClient", params, callback);
    }


}

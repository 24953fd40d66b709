/*
 * Declares the app's server calls as methods that return void and hand their reply to the callback
 * argument. Calls whose reply is read into a bean, such as AllOrder or Scope, take a ValueCallback
 * typed to that bean; the rest take a StringCallback. Extending ApiHolder gives every
 * implementation the shared httpClient field, through which ApiServiceImpl sends its requests.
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

public interface ApiService extends ApiHolder {

    /**
     * 登录
     *
     * @param username
     * @param password
     * @param callback
     */
    void login(final String username, final String password, final StringCallback callback);

    /**
     * 提交反馈
     *
     * @param userId
     * @param content
     * @param platform
     * @param version
     * @param callback
     */
    void addFeedback(final String userId, final String content, final String platform, final String version, final ValueCallback<BaseString> callback);

    /**
     * Takes no inputs; the ServiceHelp reply is delivered only through the callback.
     */
    void getServiceHelpList(final ValueCallback<ServiceHelp> callback);


    void logout(final String id, final StringCallback callback);


    void findUser(final String id, final StringCallback callback);

    void uploadHeadImage(final String id, final StringCallback callback);

    void saveHeadImage(final String id, final String imgPath, final StringCallback callback);


    void getOrderList(final String customerId, final ValueCallback<AllOrder> callback);

    void getOrderDetail(final String orderId, final StringCallback callback);


    void activateAccount(final String customerId, final String paymentType, final String platformCode, StringCallback callback);

    void payBalance(final String customerId, final String orderPrice, final String paymentType, StringCallback callback);


    void register(final String zipCode, final String username, final String password, StringCallback callback);

    /**
     * Coordinates go in as strings, latitude first; getParkinglotList takes them in the same
     * order.
     */
    void getVehicleList(final String lat, final String lng, final ValueCallback<CarMessage> callback);

    void getParkinglotList(final String lat, final String lng, final ValueCallback<Scope> callback);

    void findVehicleByPlateNumber(final String plateNumber, final StringCallback callback);


    void sendValidateCode(final String phone, final String type, final String isSend, final StringCallback callback);

    void modifyPassword(final String userName, final String password, final String newPassword, final StringCallback callback);


    void getAllParkinglots(ValueCallback<School> callback);

    /**
     * All ten identity values are strings in this fixed order, so swapping two arguments compiles
     * but sends each value under the other's key.
     */
    void updateIdentityMessage(String name, String idCardNo, String identityUrl, String email, String idCardImg, String isStudent, String parkId, String id, String gender, String scandate, final StringCallback callback);

    void findOrderByCustomerId(String customerId, final StringCallback callback);

    /**
     * Unlike the location lookups, longitude comes before latitude here, and isForceReturn is a
     * string rather than a boolean.
     */
    void lockVehicle(String customerId, String orderId, String vehicleId, String lon, String lat, String type, String isForceReturn, String platform, final StringCallback callback);


    void doPayment(String paymentType, String orderId, StringCallback callback);


    /**
     * Takes no inputs; the Year reply arrives through the callback.
     */
    void getGraduationYear(ValueCallback<Year> callback);

    void getBannerList(final StringCallback callback);

    void getChannelClient(final StringCallback callback);
}

/*
 * Holds a server reply with a code, a message and a nested data object for account activation,
 * read by Gson. Gson fills the fields by reflection, so each field name, or its @SerializedName
 * value, must match the JSON key exactly; the getters and setters are for app code. Every value is
 * a String, so amounts and prices arrive as text and must be parsed by whoever uses them.
 */
package com.lorravel.ecycles.bean;

import com.google.gson.annotations.SerializedName;

public class ActiveAccount {

    /**
     * Kept as a String, so callers compare it as text rather than as a number.
     */
    private String code;
    private String message;
    /**
     * Stays null when the reply has no data key, so check it before reading the DataBean fields.
     */
    private DataBean data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Declared as a static nested class so Gson can create it without an enclosing ActiveAccount
     * instance.
     */
    public static class DataBean {

        private String customerId;

        /**
         * The mp_ fields keep underscores and mixed case, as in mp_merchant_ID, because their
         * names are the JSON keys; renaming one leaves it null without any error.
         */
        private String mp_amount;
        private String mp_app_name;
        private String mp_bill_description;
        private String mp_channel;
        private String mp_country;
        private String mp_currency;
        private String mp_dev_mode;
        private String mp_merchant_ID;
        private String mp_order_ID;
        private String mp_password;
        private String mp_username;
        private String mp_verification_key;
        private String orderPrice;

        /**
         * A dot cannot appear in a Java identifier, so this annotation maps the dotted key onto a
         * camelCase field; the next field is mapped the same way.
         */
        @SerializedName("default.active.amount")
        private String defaultActiveAmount;

        @SerializedName("default.active.charge.amount")
        private String defaultActiveChargeAmount;


        public String getCustomerId() {
            return customerId;
        }

        public void setCustomerId(String customerId) {
            this.customerId = customerId;
        }

        /**
         * Returns the value read from the dotted key; it stays null when the reply omits that key.
         */
        public String getDefaultActiveAmount() {
            return defaultActiveAmount;
        }

        public void setDefaultActiveAmount(String defaultActiveAmount) {
            this.defaultActiveAmount = defaultActiveAmount;
        }

        public String getDefaultActiveChargeAmount() {
            return defaultActiveChargeAmount;
        }

        public void setDefaultActiveChargeAmount(String defaultActiveChargeAmount) {
            this.defaultActiveChargeAmount = defaultActiveChargeAmount;
        }

        /**
         * Getters and setters keep the underscored field names, as in getMp_amount, rather than
         * switching to camelCase.
         */
        public String getMp_amount() {
            return mp_amount;
        }

        public void setMp_amount(String mp_amount) {
            this.mp_amount = mp_amount;
        }

        public String getMp_app_name() {
            return mp_app_name;
        }

        public void setMp_app_name(String mp_app_name) {
            this.mp_app_name = mp_app_name;
        }

        public String getMp_bill_description() {
            return mp_bill_description;
        }

        public void setMp_bill_description(String mp_bill_description) {
            this.mp_bill_description = mp_bill_description;
        }

        public String getMp_channel() {
            return mp_channel;
        }

        public void setMp_channel(String mp_channel) {
            this.mp_channel = mp_channel;
        }

        public String getMp_country() {
            return mp_country;
        }

        public void setMp_country(String mp_country) {
            this.mp_country = mp_country;
        }

        public String getMp_currency() {
            return mp_currency;
        }

        public void setMp_currency(String mp_currency) {
            this.mp_currency = mp_currency;
        }

        public String getMp_dev_mode() {
            return mp_dev_mode;
        }

        public void setMp_dev_mode(String mp_dev_mode) {
            this.mp_dev_mode = mp_dev_mode;
        }

        public String getMp_merchant_ID() {
            return mp_merchant_ID;
        }

        public void setMp_merchant_ID(String mp_merchant_ID) {
            this.mp_merchant_ID = mp_merchant_ID;
        }

        public String getMp_order_ID() {
            return mp_order_ID;
        }

        public void setMp_order_ID(String mp_order_ID) {
            this.mp_order_ID = mp_order_ID;
        }

        public String getMp_password() {
            return mp_password;
        }

        public void setMp_password(String mp_password) {
            this.mp_password = mp_password;
        }

        public String getMp_username() {
            return mp_username;
        }

        public void setMp_username(String mp_username) {
            this.mp_username = mp_username;
        }

        public String getMp_verification_key() {
            return mp_verification_key;
        }

        public void setMp_verification_key(String mp_verification_key) {
            this.mp_verification_key = mp_verification_key;
        }

        /**
         * orderPrice is plain camelCase and needs no annotation, because its field name already is
         * the key.
         */
        public String getOrderPrice() {
            return orderPrice;
        }

        public void setOrderPrice(String orderPrice) {
            this.orderPrice = orderPrice;
        }
    }
}

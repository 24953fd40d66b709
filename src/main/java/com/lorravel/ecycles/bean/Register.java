/*
 * Holds a user-account response as an envelope of code, message and a nested DataBean with
 * profile, balance and count fields. Setters store arguments unchanged and getters return them;
 * nothing is derived, so counts such as couponsize and messagesize stay whatever was last set
 * rather than a live tally. Primitive fields default to 0 and Strings and data to null until set,
 * so getData() must be null-checked before reading account fields.
 */
package com.lorravel.ecycles.bean;

public class Register {

    /**
     * A String, so status checks must use equals; it is null until set.
     */
    private String code;
    private String message;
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
     * Static nested and sharing its simple name with the DataBean classes of OrderDetail and
     * PayBalance, so code using several must qualify it as Register.DataBean.
     */
    public static class DataBean {

        private int id;
        private String username;
        private String name;
        private String invitationcode;
        private String imgpath;
        /**
         * integrate and remainmoney are ints, so a fractional balance cannot be stored; passing a
         * double such as 12.5 needs an explicit cast, which truncates it to 12.
         */
        private int integrate;
        private int remainmoney;
        private String mobile;
        /**
         * identityapprove, isStudent and iscanorder are int flags rather than booleans, defaulting
         * to 0 when unset; any integer can be stored, so callers test for particular values.
         */
        private int identityapprove;
        private int isStudent;
        private int iscanorder;
        /**
         * Counts are stored as given; nothing here checks that they are non-negative or matches
         * them to any list.
         */
        private int couponsize;
        private int messagesize;
        /**
         * totalRentHours, emissions and fuel are Strings, unlike the int counters above, so
         * numeric use needs parsing; Integer.parseInt would reject a value such as "3.5" with
         * NumberFormatException.
         */
        private String totalRentHours;
        private String emissions;
        private String fuel;
        /**
         * An int defaulting to 0 when never set, which reads the same as a stored 0.
         */
        private int memberType;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getInvitationcode() {
            return invitationcode;
        }

        public void setInvitationcode(String invitationcode) {
            this.invitationcode = invitationcode;
        }

        public String getImgpath() {
            return imgpath;
        }

        public void setImgpath(String imgpath) {
            this.imgpath = imgpath;
        }

        public int getIntegrate() {
            return integrate;
        }

        public void setIntegrate(int integrate) {
            this.integrate = integrate;
        }

        public int getRemainmoney() {
            return remainmoney;
        }

        public void setRemainmoney(int remainmoney) {
            this.remainmoney = remainmoney;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public int getIdentityapprove() {
            return identityapprove;
        }

        public void setIdentityapprove(int identityapprove) {
            this.identityapprove = identityapprove;
        }

        public int getIsStudent() {
            return isStudent;
        }

        public void setIsStudent(int isStudent) {
            this.isStudent = isStudent;
        }

        public int getIscanorder() {
            return iscanorder;
        }

        public void setIscanorder(int iscanorder) {
            this.iscanorder = iscanorder;
        }

        public int getCouponsize() {
            return couponsize;
        }

        public void setCouponsize(int couponsize) {
            this.couponsize = couponsize;
        }

        public int getMessagesize() {
            return messagesize;
        }

        public void setMessagesize(int messagesize) {
            this.messagesize = messagesize;
        }

        public String getTotalRentHours() {
            return totalRentHours;
        }

        public void setTotalRentHours(String totalRentHours) {
            this.totalRentHours = totalRentHours;
        }

        public String getEmissions() {
            return emissions;
        }

        public void setEmissions(String emissions) {
            this.emissions = emissions;
        }

        public String getFuel() {
            return fuel;
        }

        public void setFuel(String fuel) {
            this.fuel = fuel;
        }

        public int getMemberType() {
            return memberType;
        }

        public void setMemberType(int memberType) {
            this.memberType = memberType;
        }
    }
}

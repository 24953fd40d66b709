/*
 * Holds a user-profile response: code, message and a DataBean with the user's identity, contact
 * details, counters, flags and money. Unlike the other response classes here, the outer class has
 * setters for all three fields and DataBean has setters for all but email and address, so the
 * object can be built or changed locally, not only filled from a response. AccountActivity reads a
 * DataBean through PrefsUtils.getUserInfoData and shows its name, mobile and strMoney.
 */
package com.lorravel.ecycles.bean;

public class UserInfo {

    private String code;
    private String message;
    private DataBean data;

    public String getCode() {
        return code;
    }

    /**
     * The outer setters allow a UserInfo to be assembled by hand, for example around a DataBean
     * that was edited.
     */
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

    public static class DataBean {

        private int id;
        /**
         * name and username are separate fields; AccountActivity shows name, not username.
         */
        private String name;
        private String username;
        /**
         * Shown unchanged as the phone number on the account screen.
         */
        private String mobile;
        /**
         * email and address have getters only, so they keep whatever values they were filled with.
         */
        private String email;
        private String address;
        /**
         * fuel and emissions are kept as strings; nothing here parses them.
         */
        private String fuel;
        private String emissions;
        /**
         * couponsize and messagesize are int counters; when never set they read 0, the Java
         * default for an int field.
         */
        private int couponsize;
        private int messagesize;
        private String imgpath;
        /**
         * identityapprove, iscanorder and isStudent are ints; Login.DataBean also carries
         * identityapprove with a setter, so the two copies are updated separately.
         */
        private int identityapprove;
        private int iscanorder;
        private int isStudent;
        /**
         * strMoney is the text AccountActivity prints after "RM "; remainmoney is a separate
         * double that the account screen does not read.
         */
        private String strMoney;
        private double remainmoney;
        /**
         * A string, so any sum or comparison of hours needs parsing first.
         */
        private String totalRentHours;
        private String invitationcode;
        /**
         * integrate and memberType are ints that read 0 when never set.
         */
        private int integrate;
        private int memberType;
        private String platformCode;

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

        public double getRemainmoney() {
            return remainmoney;
        }

        /**
         * Setting remainmoney leaves strMoney unchanged, and strMoney is what AccountActivity
         * prints, so a balance change must set both, e.g. setRemainmoney(12.5) and
         * setStrMoney("12.50"), or the screen keeps the old figure.
         */
        public void setRemainmoney(double remainmoney) {
            this.remainmoney = remainmoney;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getEmail() {
            return email;
        }

        public String getAddress() {
            return address;
        }

        public int getIdentityapprove() {
            return identityapprove;
        }

        /**
         * Lets the saved profile's approval value be changed in place; the copy in Login.DataBean
         * is not updated by this.
         */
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

        public String getStrMoney() {
            return strMoney;
        }

        /**
         * Changing the display string does not update remainmoney; the two must be kept in step by
         * the caller.
         */
        public void setStrMoney(String strMoney) {
            this.strMoney = strMoney;
        }

        public int getMemberType() {
            return memberType;
        }

        public void setMemberType(int memberType) {
            this.memberType = memberType;
        }

        public String getPlatformCode() {
            return platformCode;
        }

        /**
         * platformCode is a string with a plain setter like the other profile fields.
         */
        public void setPlatformCode(String platformCode) {
            this.platformCode = platformCode;
        }
    }
}

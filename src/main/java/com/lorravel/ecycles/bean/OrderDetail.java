/*
 * Holds one order-detail response as a mutable envelope of a status code, a message and a nested
 * DataBean with the order's own fields. Nothing here computes or checks a value: each setter
 * stores its argument unchanged and each getter returns it, so the object holds exactly what its
 * filler put in. With only the implicit constructor, unset fields keep Java defaults, null for
 * strings and objects and zero for numbers, so callers must check getData() for null before
 * reading any order field.
 */
package com.lorravel.ecycles.bean;

public class OrderDetail {

    /**
     * Kept as a String, not a number, so comparisons against an expected status must use equals
     * rather than ==; it is null until setCode is called.
     */
    private String code;
    private String message;
    /**
     * Null until setData runs; getData() returns this same reference, so changes made through it
     * are seen by everyone holding this envelope.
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
     * Static nested, so it can be created without an OrderDetail instance; PayBalance and Register
     * also nest a class called DataBean, so code using more than one must write
     * OrderDetail.DataBean.
     */
    public static class DataBean {

        private int id;
        private String orderno;
        /**
         * ordertime is an int while createdate and the other date fields are long, so a value
         * above 2147483647 fits those fields but not this one.
         */
        private int ordertime;
        private long createdate;
        /**
         * Money amounts here are double, so sums can carry binary rounding, for example 0.1 + 0.2
         * gives 0.30000000000000004; round before display or comparison.
         */
        private double orderprice;
        private double ordercostprice;
        private double perOrderMoney;
        private double minutemoney;
        /**
         * minutediscount and mileagediscount are ints stored independently of minutemoney and
         * mileagemoney; nothing in this class derives one from the other or keeps them consistent.
         */
        private int minutediscount;
        private double mileagemoney;
        private int mileagediscount;
        private double mileage;
        private String name;
        private String mobile;
        private int rentparkid;
        private String rentparkname;
        private String deviceId;
        private String vehicleid;
        private String modelname ;
        private String platenumber;
        private int ordertype;

        public String getModelname() {
            return modelname;
        }

        public void setModelname(String modelname) {
            this.modelname = modelname;
        }

        public String getPlatenumber() {
            return platenumber;
        }

        public void setPlatenumber(String platenumber) {
            this.platenumber = platenumber;
        }

        public int getOrdertype() {
            return ordertype;
        }

        public void setOrdertype(int ordertype) {
            this.ordertype = ordertype;
        }

        /**
         * chargingstartdate, returnvehicledate and paymentdate are declared further down; Java
         * resolves fields inside method bodies regardless of declaration order, so these accessors
         * compile, and moving the declarations changes nothing.
         */
        public long getChargingstartdate() {
            return chargingstartdate;
        }

        public void setChargingstartdate(long chargingstartdate) {
            this.chargingstartdate = chargingstartdate;
        }

        public long getReturnvehicledate() {
            return returnvehicledate;
        }

        public void setReturnvehicledate(long returnvehicledate) {
            this.returnvehicledate = returnvehicledate;
        }

        public long getPaymentdate() {
            return paymentdate;
        }

        public void setPaymentdate(long paymentdate) {
            this.paymentdate = paymentdate;
        }

        private long chargingstartdate;
        private long returnvehicledate;
        private long paymentdate;
        /**
         * orderstatus and orderstatusname are set separately, so a caller can hold a number and a
         * name that disagree; nothing here ties them together.
         */
        private int orderstatus;
        private int isevent;
        private String imgurl;
        private int couponId;
        private String rentParkPosition;
        private String orderstatusname;

        public String getDiscountmileagemoney() {
            return discountmileagemoney;
        }

        public void setDiscountmileagemoney(String discountmileagemoney) {
            this.discountmileagemoney = discountmileagemoney;
        }

        /**
         * The discount amounts are Strings, unlike the double price fields above, so arithmetic
         * needs parsing: Double.parseDouble throws NumberFormatException on non-numeric text and
         * NullPointerException when the field was never set.
         */
        private String discountminmoney;
        private String discountmileagemoney ;

        public String getDiscountminmoney() {
            return discountminmoney;
        }

        public void setDiscountminmoney(String discountminmoney) {
            this.discountminmoney = discountminmoney;
        }

        public String getOrderstatusname() {
            return orderstatusname;
        }

        public void setOrderstatusname(String orderstatusname) {
            this.orderstatusname = orderstatusname;
        }

        /**
         * Held as an int, not a boolean, so it defaults to 0 and any integer can be stored;
         * callers test for particular values.
         */
        private  int isFirstUnLock ;

        private String identityUrl ;

        public int getIsFirstUnLock() {
            return isFirstUnLock;
        }

        public void setIsFirstUnLock(int isFirstUnLock) {
            this.isFirstUnLock = isFirstUnLock;
        }

        public String getIdentityUrl() {
            return identityUrl;
        }

        public void setIdentityUrl(String identityUrl) {
            this.identityUrl = identityUrl;
        }

        /**
         * returnMiles is an int whereas mileage above is a double, so a fractional value such as
         * 12.5 cannot be held here.
         */
        private int returnMiles;

        public int getReturnMiles() {
            return returnMiles;
        }

        public void setReturnMiles(int returnMiles) {
            this.returnMiles = returnMiles;
        }

        public int getDianliang() {
            return dianliang;
        }

        public void setDianliang(int dianliang) {
            this.dianliang = dianliang;
        }

        /**
         * An unset value reads as 0, indistinguishable from a stored 0; the same holds for every
         * primitive field in this class.
         */
        private int dianliang ;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getOrderno() {
            return orderno;
        }

        public void setOrderno(String orderno) {
            this.orderno = orderno;
        }

        public int getOrdertime() {
            return ordertime;
        }

        public void setOrdertime(int ordertime) {
            this.ordertime = ordertime;
        }

        public long getCreatedate() {
            return createdate;
        }

        public void setCreatedate(long createdate) {
            this.createdate = createdate;
        }

        public double getOrderprice() {
            return orderprice;
        }

        public void setOrderprice(double orderprice) {
            this.orderprice = orderprice;
        }

        public double getOrdercostprice() {
            return ordercostprice;
        }

        public void setOrdercostprice(double ordercostprice) {
            this.ordercostprice = ordercostprice;
        }

        public double getPerOrderMoney() {
            return perOrderMoney;
        }

        public void setPerOrderMoney(double perOrderMoney) {
            this.perOrderMoney = perOrderMoney;
        }

        public double getMinutemoney() {
            return minutemoney;
        }

        public void setMinutemoney(double minutemoney) {
            this.minutemoney = minutemoney;
        }

        public int getMinutediscount() {
            return minutediscount;
        }

        public void setMinutediscount(int minutediscount) {
            this.minutediscount = minutediscount;
        }

        public double getMileagemoney() {
            return mileagemoney;
        }

        public void setMileagemoney(double mileagemoney) {
            this.mileagemoney = mileagemoney;
        }

        public int getMileagediscount() {
            return mileagediscount;
        }

        public void setMileagediscount(int mileagediscount) {
            this.mileagediscount = mileagediscount;
        }

        public double getMileage() {
            return mileage;
        }

        public void setMileage(double mileage) {
            this.mileage = mileage;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public int getRentparkid() {
            return rentparkid;
        }

        public void setRentparkid(int rentparkid) {
            this.rentparkid = rentparkid;
        }

        public String getRentparkname() {
            return rentparkname;
        }

        public void setRentparkname(String rentparkname) {
            this.rentparkname = rentparkname;
        }

        public String getDeviceId() {
            return deviceId;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public String getVehicleid() {
            return vehicleid;
        }

        public void setVehicleid(String vehicleid) {
            this.vehicleid = vehicleid;
        }

        public int getOrderstatus() {
            return orderstatus;
        }

        public void setOrderstatus(int orderstatus) {
            this.orderstatus = orderstatus;
        }

        public int getIsevent() {
            return isevent;
        }

        public void setIsevent(int isevent) {
            this.isevent = isevent;
        }

        public String getImgurl() {
            return imgurl;
        }

        public void setImgurl(String imgurl) {
            this.imgurl = imgurl;
        }

        public int getCouponId() {
            return couponId;
        }

        public void setCouponId(int couponId) {
            this.couponId = couponId;
        }

        public String getRentParkPosition() {
            return rentParkPosition;
        }

        public void setRentParkPosition(String rentParkPosition) {
            this.rentParkPosition = rentParkPosition;
        }

        /**
         * Like the other String fields, this stays null until setCarLife is called, so callers
         * must check for null before calling methods on it.
         */
        private String carLife ;

        public String getCarLife() {
            return carLife;
        }

        public void setCarLife(String carLife) {
            this.carLife = carLife;
        }
    }
}

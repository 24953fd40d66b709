/*
 * Holds a reply with a code, a message and one vehicle's details, each value a String, with plain
 * getters and setters over the fields.
 */
package com.lorravel.ecycles.bean;

public class CarMessages {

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
     * Fields are declared in a different order from their accessors; nothing here depends on that
     * order.
     */
    public static class DataBean {

        private String id;
        private String deviceID;
        /**
         * Money values such as minuteMoney are Strings, so any arithmetic on prices requires
         * parsing them first.
         */
        private String minuteMoney;
        private String mileageMoney;
        private String perOrderMoney;
        /**
         * BatteryLift and PlateNumber start with capitals, unlike the other fields, yet their
         * accessors are still named getBatteryLift and getPlateNumber.
         */
        private String BatteryLift;
        private String PlateNumber;
        private String batteryPer;

        public String getPlateNumber() {
            return PlateNumber;
        }

        public void setPlateNumber(String plateNumber) {
            // The parameter plateNumber differs from the field PlateNumber only in case, so the
            // assignment needs no this prefix; the same holds in setBatteryLift.
            PlateNumber = plateNumber;
        }

        public String getMinuteMoney() {
            return minuteMoney;
        }

        public void setMinuteMoney(String minuteMoney) {
            this.minuteMoney = minuteMoney;
        }

        public String getBatteryLift() {
            return BatteryLift;
        }

        public void setBatteryLift(String batteryLift) {
            BatteryLift = batteryLift;
        }

        public String getPerOrderMoney() {
            return perOrderMoney;
        }

        public void setPerOrderMoney(String perOrderMoney) {
            this.perOrderMoney = perOrderMoney;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getMileageMoney() {
            return mileageMoney;
        }

        public void setMileageMoney(String mileageMoney) {
            this.mileageMoney = mileageMoney;
        }

        public String getDeviceID() {
            return deviceID;
        }

        public void setDeviceID(String deviceID) {
            this.deviceID = deviceID;
        }

        public String getBatteryPer() {
            return batteryPer;
        }

        public void setBatteryPer(String batteryPer) {
            this.batteryPer = batteryPer;
        }
    }
}

/*
 * Holds a single-order response: code, message and one data object describing the order, its car
 * and the car's rates.
 */
package com.lorravel.ecycles.bean;

public class Order {

    private String code;
    private String message;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * orderId, time, distance and vehicleID are all strings and are kept unparsed, so any
         * arithmetic on them needs parsing first.
         */
        private String orderId;
        private String time;
        private String distance;
        private String vehicleID;
        private String plateNumber;
        /**
         * A String here, whereas CarMessage's car entry stores batteryLift as a double; batteryPer
         * is an int in both.
         */
        private String batteryLift;
        private int batteryPer;
        /**
         * orderRange is a double and createDate a long, like the numeric createdate in AllOrder's
         * entries.
         */
        private double orderRange;
        private long createDate;
        /**
         * These three rates mirror the same-named double fields on CarMessage's car entry.
         */
        private double minuteMoney;
        private double perOrderMoney;
        private double mileageMoney;

        public String getOrderId() {
            return orderId;
        }

        public String getTime() {
            return time;
        }

        public String getDistance() {
            return distance;
        }

        public String getVehicleID() {
            return vehicleID;
        }

        public String getPlateNumber() {
            return plateNumber;
        }

        public String getBatteryLift() {
            return batteryLift;
        }

        public int getBatteryPer() {
            return batteryPer;
        }

        public double getOrderRange() {
            return orderRange;
        }

        public long getCreateDate() {
            return createDate;
        }

        public double getMinuteMoney() {
            return minuteMoney;
        }

        public double getPerOrderMoney() {
            return perOrderMoney;
        }

        public double getMileageMoney() {
            return mileageMoney;
        }
    }
}

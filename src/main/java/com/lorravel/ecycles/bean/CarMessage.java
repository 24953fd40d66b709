/*
 * Holds a car-list response: code and message, then a DataBeanX that wraps a low_power string and
 * a list of cars. Each car entry carries a position, an online status, battery readings, a plate
 * number and three money rates.
 */
package com.lorravel.ecycles.bean;

import java.io.Serializable;
import java.util.List;

public class CarMessage {

    private String code;
    private String message;
    private DataBeanX data;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public DataBeanX getData() {
        return data;
    }

    /**
     * The payload is an object with its own data list, so the cars sit two levels down:
     * getData().getData().
     */
    public static class DataBeanX {

        /**
         * Kept as a string; nothing here converts it to a number.
         */
        private String low_power;
        private List<DataBean> data;

        public String getLow_power() {
            return low_power;
        }

        public List<DataBean> getData() {
            return data;
        }

        /**
         * One car. Serializable because the map marker carries it in a Bundle.
         */
        public static class DataBean implements Serializable {

            private int id;
            /**
             * Coordinates are doubles here, unlike the string coordinates in Scope, so they need
             * no parsing before use.
             */
            private double lat;
            private double lng;
            private int onLineStatus;
            /**
             * batteryPer is an int and batteryLift a double, while Order.DataBean stores
             * batteryLift as a String, so the two classes need different handling for the same
             * name.
             */
            private int batteryPer;
            private double batteryLift;
            private String plateNumber;
            /**
             * The three rates share their names with the rate fields of Order.DataBean and have
             * the same double type there.
             */
            private double minuteMoney;
            private double perOrderMoney;
            private double mileageMoney;

            public int getId() {
                return id;
            }

            public double getLat() {
                return lat;
            }

            public double getLng() {
                return lng;
            }

            public int getOnLineStatus() {
                return onLineStatus;
            }

            public int getBatteryPer() {
                return batteryPer;
            }

            public double getBatteryLift() {
                return batteryLift;
            }

            public String getPlateNumber() {
                return plateNumber;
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
}

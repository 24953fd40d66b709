/*
 * Holds an order-list response: code and message, plus a data object whose list has one entry per
 * order. TripsAdapter reads each entry's plate, creation time, cost and status name.
 */
package com.lorravel.ecycles.bean;

import java.util.List;

public class AllOrder {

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

        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {

            private int id;
            private String orderno;
            private String platenumber;
            /**
             * A long, passed unchanged to CommonUtils.formatFullTime by TripsAdapter.
             */
            private long createdate;
            /**
             * A double, so TripsAdapter's string concatenation prints it in Java's default form,
             * e.g. 3.5 as "RM 3.5" and 3 as "RM 3.0".
             */
            private double ordercostprice;
            private int orderstatus;
            /**
             * The display text of the status; TripsAdapter shows this and does not read the
             * numeric orderstatus.
             */
            private String orderstatusname;

            public int getId() {
                return id;
            }

            public String getOrderno() {
                return orderno;
            }

            public String getPlatenumber() {
                return platenumber;
            }

            public long getCreatedate() {
                return createdate;
            }

            public double getOrdercostprice() {
                return ordercostprice;
            }

            public int getOrderstatus() {
                return orderstatus;
            }

            public String getOrderstatusname() {
                return orderstatusname;
            }
        }
    }
}

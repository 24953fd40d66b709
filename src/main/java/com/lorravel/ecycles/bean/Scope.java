/*
 * Holds an area response: code, message and a data object with two lists, parking lots and
 * branches. A parking lot has an id, a name and a list of coordinate points; a branch has an id, a
 * name and a single point.
 */
package com.lorravel.ecycles.bean;

import java.util.List;

public class Scope {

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

        private List<ParkingLotBean> parkingLot;
        private List<BranchBean> branch;

        public List<ParkingLotBean> getParkingLot() {
            return parkingLot;
        }

        public List<BranchBean> getBranch() {
            return branch;
        }

        /**
         * A parking lot holds several points in its list, where a branch holds exactly one pair of
         * coordinates.
         */
        public static class ParkingLotBean {

            private int id;
            private String name;
            private List<ListBean> list;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public List<ListBean> getList() {
                return list;
            }

            /**
             * One latitude and longitude pair from a parking lot's list.
             */
            public static class ListBean {

                /**
                 * Coordinates are strings, so callers must parse them, e.g.
                 * Double.parseDouble("3.14"), before using them as numbers; CarMessage's cars use
                 * doubles instead.
                 */
                private String latitude;
                private String longitude;

                public String getLatitude() {
                    return latitude;
                }

                public String getLongitude() {
                    return longitude;
                }
            }
        }

        /**
         * A branch keeps its single point as latitude and longitude strings, the same form as the
         * parking lot points.
         */
        public static class BranchBean {

            private int id;
            private String name;
            private String latitude;
            private String longitude;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getLatitude() {
                return latitude;
            }

            public String getLongitude() {
                return longitude;
            }
        }
    }
}

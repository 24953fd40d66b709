/*
 * Holds a college-list response whose data is a list of entries with an id and a name;
 * SchoolAdapter shows the name of each.
 */
package com.lorravel.ecycles.bean;

import java.util.List;

public class School {

    private String code;
    private String message;
    private List<DataBean> data;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * SchoolAdapter displays only the name, so the id is reached through the tapped position.
     */
    public static class DataBean {

        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}

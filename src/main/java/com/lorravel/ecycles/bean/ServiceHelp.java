/*
 * Holds a help response whose data is a list of topics, each with a title and content; HelpAdapter
 * shows only the title in its rows.
 */
package com.lorravel.ecycles.bean;

import java.util.List;

public class ServiceHelp {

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

    public static class DataBean {

        private String title;
        /**
         * Not read by HelpAdapter; it stays in the entry for whatever handles a tapped position.
         */
        private String content;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }
    }
}

/*
 * Holds a version-check response: code, message and a data object with a version name and an
 * instruction text; no comparison of versions is done here.
 */
package com.lorravel.ecycles.bean;

public class Version {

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
         * Both values are plain strings, so a caller comparing versions must parse versionName
         * itself.
         */
        private String versionName;
        private String instruction;

        public String getVersionName() {
            return versionName;
        }

        public String getInstruction() {
            return instruction;
        }
    }
}

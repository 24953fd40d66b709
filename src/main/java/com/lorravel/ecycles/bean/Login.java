/*
 * Holds a login response: code, message and a data object with the user's id, username, token,
 * identity approval value and image path.
 */
package com.lorravel.ecycles.bean;

public class Login {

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

        private int id;
        private String username;
        private String token;
        private int identityapprove;
        private String imgpath;

        public int getId() {
            return id;
        }

        public String getUsername() {
            return username;
        }

        public String getToken() {
            return token;
        }

        public int getIdentityapprove() {
            return identityapprove;
        }

        /**
         * identityapprove and imgpath are the only fields with setters, so they alone can change
         * after the object is filled; id, username and token stay as received.
         */
        public void setIdentityapprove(int identityapprove) {
            this.identityapprove = identityapprove;
        }

        public String getImgpath() {
            return imgpath;
        }

        public void setImgpath(String imgpath) {
            this.imgpath = imgpath;
        }
    }
}

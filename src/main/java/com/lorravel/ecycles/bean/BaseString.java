/*
 * Holds only a code and a message, the two fields every other response class here also starts
 * with.
 */
package com.lorravel.ecycles.bean;

public class BaseString {

    private String code;
    private String message;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}

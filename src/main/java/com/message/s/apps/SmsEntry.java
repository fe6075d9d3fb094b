/*
 * Holds one text message's sender address and body, as copied from the SMS provider by
 * SmsFragment.
 */
package com.message.s.apps;

public class SmsEntry {
    String address;
    String body;
    public String getAddress() {
        return address;
    }
    public void setAddress(String address) {
        this.address = address;
    }
    public String getBody() {
        return body;
    }
    public void setBody(String body) {
        this.body = body;
    }
}

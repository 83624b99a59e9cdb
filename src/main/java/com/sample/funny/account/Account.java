/*
 * Immutable holder for the user id that AccountManager creates and returns.
 */
package com.sample.funny.account;

public class Account {
    private String userId;

    public Account(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }
}

/*
 * Keeps one random user id per install in the private "account" preferences file. The first
 * getAccount call creates and saves the id, and later calls return the same id.
 */
package com.sample.funny.account;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * The device's one local account, made on first use and kept in SharedPreferences.
 */
public class AccountManager {
    private SharedPreferences preferences;

    public AccountManager(Context context) {
        preferences = context.getSharedPreferences("account", Context.MODE_PRIVATE);
    }

    public Account getAccount() {
        // Locking on the class lets only one caller at a time do the read-then-create, so two
        // first calls in this process cannot store two different ids.
        synchronized (AccountManager.class) {
            String userId = preferences.getString("userId", null);
            if (userId == null) {
                userId = UUID.randomUUID().toString();
                preferences.edit().putString("userId", userId).commit();
            }
            return new Account(userId);
        }
    }
}

// Stand-in for Answers' purchase event (obfuscated as w in the app): price, currency, item name, item id, success.
package com.crashlytics.android.a;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.LinkedHashMap;
import java.util.Map;

public class w {
    private final Map<String, Object> attributes = new LinkedHashMap<>();

    // Item price
    public w a(BigDecimal price) {
        attributes.put("itemPrice", price);
        return this;
    }

    public w a(Currency currency) {
        attributes.put("currency", currency);
        return this;
    }

    // Item name
    public w b(String name) {
        attributes.put("itemName", name);
        return this;
    }

    // Item id
    public w a(String id) {
        attributes.put("itemId", id);
        return this;
    }

    public w a(boolean success) {
        attributes.put("success", success);
        return this;
    }

    @Override
    public String toString() {
        return "Purchase " + attributes;
    }
}

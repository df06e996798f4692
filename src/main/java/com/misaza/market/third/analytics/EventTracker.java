/*
 * Declares analytics calls for sending a named event with Bundle parameters, optionally with a
 * value to sum, and for logging a purchase amount in a currency.
 */
package com.misaza.market.third.analytics;

import android.os.Bundle;

import java.math.BigDecimal;
import java.util.Currency;

/**
 * 事件跟踪器
 *
 */

public interface EventTracker {
    void sendEvent(String eventName, Bundle parameters);

    void sendEvent(String eventName, Double valueToSum, Bundle parameters);

    void logPurchase(BigDecimal amount, Currency currency, Bundle parameters);

    void logPurchase(BigDecimal amount, Currency currency);
}

/*
 * Holds a lookup table, indexed by PayType ordinal, that gives each known payment type a small
 * positive case number from 1 to 10. Any other constant reads as 0.
 */
package com.misaza.global.ui.layout;

import com.misaza.global.third.pay.PayType;

// Maps PayType constants to switch case indices.
class PayTypeSwitchMap {
    /**
     * Sized to the number of PayType constants, so every ordinal is a valid index. Slots not
     * assigned below keep the default 0.
     */
    static final int[] caseByPayType = new int[PayType.values().length];

    static {
        // Each assignment sits in its own try block. If a constant is absent from PayType at run
        // time, only its slot stays 0, and the rest of the table and class initialization still
        // complete.
        try {
            caseByPayType[PayType.GOOGLE_PLAY.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            caseByPayType[PayType.MY_CARD.ordinal()] = 2;
        } catch (NoSuchFieldError e2) {
        }
        try {
            caseByPayType[PayType.MYCARDBILLING_ZH839.ordinal()] = 3;
        } catch (NoSuchFieldError e3) {
        }
        try {
            caseByPayType[PayType.MYCARDBILLING_SNDH.ordinal()] = 4;
        } catch (NoSuchFieldError e4) {
        }
        try {
            caseByPayType[PayType.MYCARDBILLING_TGD.ordinal()] = 5;
        } catch (NoSuchFieldError e5) {
        }
        try {
            caseByPayType[PayType.MYCARDBILLING_YT.ordinal()] = 6;
        } catch (NoSuchFieldError e6) {
        }
        try {
            caseByPayType[PayType.MYCARDBILLING_WB.ordinal()] = 7;
        } catch (NoSuchFieldError e7) {
        }
        try {
            caseByPayType[PayType.MYCARDBILLING_YC.ordinal()] = 8;
        } catch (NoSuchFieldError e8) {
        }
        try {
            caseByPayType[PayType.MYCARDPOINT.ordinal()] = 9;
        } catch (NoSuchFieldError e9) {
        }
        try {
            caseByPayType[PayType.MYCARDINGAME.ordinal()] = 10;
        } catch (NoSuchFieldError e10) {
        }
    }
}

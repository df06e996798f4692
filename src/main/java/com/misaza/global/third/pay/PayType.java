/*
 * Lists the supported payment types, each with a numeric id, a display name and an optional parent
 * that groups the carrier-billing and MyCard variants under MY_CARD. fromType maps an id back to
 * the first valid constant that carries it.
 */
package com.misaza.global.third.pay;

public enum PayType {
	GOOGLE_PLAY(2, "Google Pay"),
	MY_CARD(-2, "MyCard"),
	MYCARDBILLING_ZH839(MY_CARD, 3, "中華支付行動電話帳單"),
	MYCARDBILLING_SNDH(MY_CARD, 4, "中華支付市內電話帳單"),
	MYCARDBILLING_TGD(MY_CARD, 5, "台灣大哥大電信"),
	MYCARDBILLING_YT(MY_CARD, 6, "亞太電信"),
	MYCARDBILLING_WB(MY_CARD, 7, "台灣之星"),
	MYCARDBILLING_YC(MY_CARD, 8, "遠傳電信"),
	MYCARDPOINT(MY_CARD, 9, "MyCard會員扣點"),
	MYCARDINGAME(MY_CARD, 10, "MyCard點卡儲值"),

	/**
	 * __MAX__ is the fallback for unknown ids. Because it is invalid, fromType's search skips it
	 * and PayTypeHelper.isValid rejects it.
	 */
	__MAX__(false, -1, null);

	final static String DEF_NAME = "unknown";
	private final PayType parent;
	private boolean valid;
	private final int type;

	private final String defName;

	PayType(int type) {
		this(type, DEF_NAME);
	}

	PayType(int type, String defName) {
		this(true, type, defName);
	}

	PayType(PayType parent, int type, String defName) {
		this(parent, true, type, defName);
	}

	PayType(PayType parent, boolean valid, int type, String defName) {
		this.parent = parent;
		this.valid = valid;
		this.type = type;
		this.defName = defName;
	}

	PayType(boolean valid, int type, String defName) {
		this(null, valid, type, defName);
	}

	public static final PayType fromType(int type) {
		PayType[] values = values();
		for (PayType item : values) {
			if (item.isValid() && item.getType() == type) {
				return item;
			}
		}
		return PayType.__MAX__;
	}

	public String getDefName() {
		return defName;
	}

	public PayType getParent() {
		return parent;
	}

	public int getType() {
		return type;
	}

	public boolean isValid() {
		return valid;
	}
}

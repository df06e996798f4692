/*
 * Holds the package's custom C2D_MESSAGE permission name as a string constant.
 */
package com.renvorix.gplay.academy.arena.legend.moba.mobile;

public final class Manifest {
	public static final class permission {
		public static final String C2D_MESSAGE = "com.renvorix.gplay.academy.arena.legend.moba.mobile.permission.C2D_MESSAGE";
	}	
}

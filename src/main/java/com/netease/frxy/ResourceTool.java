/*
 * Resolves a resource by name and type through getIdentifier, which returns 0 when no such
 * resource exists.
 */
package com.netease.frxy;

import android.content.Context;

/** Resource ids by name, in the app's package. */
public class ResourceTool {

	public static int getStringId(Context context, String name) {
		return context.getResources().getIdentifier(name, "string", context.getPackageName());
	}

	public static int getDrawableId(Context context, String name) {
		return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
	}
}

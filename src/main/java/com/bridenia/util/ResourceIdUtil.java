/*
 * Resolves resource ids from names at runtime, with one static helper per resource type, and each
 * helper calls Resources.getIdentifier with the context's own package name.
 */
package com.bridenia.util;

import android.content.Context;

public class ResourceIdUtil {
	/**
	 * getIdentifier returns 0 when no resource with this name exists under the given type and
	 * package, so a 0 result means there is no match.
	 */
	public static int getArrayId(Context context, String name) {
		return context.getResources().getIdentifier(name, "array",
				context.getPackageName());
	}

	public static int getColorId(Context context, String name) {
		return context.getResources().getIdentifier(name, "color",
				context.getPackageName());
	}

	public static int getDrawableId(Context context, String name) {
		return context.getResources().getIdentifier(name, "drawable",
				context.getPackageName());
	}

	/**
	 * This looks in the "id" type, so it finds view ids declared in layouts; for example, "title"
	 * resolves only if some layout declares @+id/title.
	 */
	public static int getId(Context context, String name) {
		return context.getResources().getIdentifier(name, "id",
				context.getPackageName());
	}

	public static int getLayoutId(Context context, String name) {
		return context.getResources().getIdentifier(name, "layout",
				context.getPackageName());
	}

	public static int getStringId(Context context, String name) {
		return context.getResources().getIdentifier(name, "string",
				context.getPackageName());
	}

	public static int getStyleId(Context context, String name) {
		return context.getResources().getIdentifier(name, "style",
				context.getPackageName());
	}
}

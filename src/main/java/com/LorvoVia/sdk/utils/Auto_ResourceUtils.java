/*
 * Turns resource names into ids at runtime by calling Resources.getIdentifier against the app's
 * own package, so code can reach layouts, colors and other resources by string. getResId takes the
 * type name as an argument and logs each lookup. The typed variants fix one type each and
 * otherwise behave the same. A null context yields 0, and an unknown name throws
 * IllegalArgumentException carrying the name, type and package.
 */
package com.LorvoVia.sdk.utils;

import android.content.Context;
import android.content.res.Resources;

import java.io.File;

/**
 * Android的R资源工具类，用于获取Android资源中的各类资源id
 */
public class Auto_ResourceUtils {


	/**
	 * Get android resourceId by resourceType And resourceName
	 * @param context
	 * @param resTypeName
	 * @param resName
	 * @return
	 */
	public static int getResId(Context context, String resTypeName, String resName) {
		// getIdentifier also returns 0 for a missing name, so a null context gives an id that
		// resolves nothing, with no exception.
		int resourceId = 0;
		if(context==null) {
			return resourceId;
		}
		final Resources res = context.getResources();
		final String packageName = context.getPackageName();
		// File.separator only joins type and name in the log line, for example
		// "layout/auto_chips_edittext".
		AUTODEBUG.d("Auto_ResourceUtils", "getResId:" + resTypeName + File.separator + resName);
		// Type names are bare, such as "drawable" or "string"; getResId(ctx, "layout", n) gives
		// the same id as getLayoutResId(ctx, n), minus the log line.
		resourceId = res.getIdentifier(resName, resTypeName, packageName);
		// A missing name throws here instead of returning 0, which any later Resources call would
		// reject.
		if (resourceId == 0) {
			throw new IllegalArgumentException("resourceName : " + resName
					+ ", resourceTypeName : " + resTypeName
					+ ", packageName : " + packageName);
		}
		return resourceId;
	}
	
	/**
	 * Auto_CallOtherUtil.formatAtSpan uses this to inflate its chip layout by name.
	 */
	public static int getLayoutResId(Context context, String resName) {
		int resourceId = 0;
		if(context==null) {
			return resourceId;
		}
		final Resources res = context.getResources();
		final String packageName = context.getPackageName();
		resourceId = res.getIdentifier(resName, "layout", packageName);
		if (resourceId == 0) {
			throw new IllegalArgumentException("resourceName : " + resName
					+ ", resourceTypeName : " + "layout"
					+ ", packageName : " + packageName);
		}
		return resourceId;
	}
	
	/**
	 * Returns only the id; reading the size still needs a call such as Resources.getDimension.
	 */
	public static int getDimensResId(Context context, String resName) {
		int resourceId = 0;
		if(context==null) {
			return resourceId;
		}
		final Resources res = context.getResources();
		final String packageName = context.getPackageName();
		resourceId = res.getIdentifier(resName, "dimen", packageName);
		if (resourceId == 0) {
			throw new IllegalArgumentException("resourceName : " + resName
					+ ", resourceTypeName : " + "dimen"
					+ ", packageName : " + packageName);
		}
		return resourceId;
	}
	
	public static int getDrawableResId(Context context, String resName) {
		int resourceId = 0;
		if(context==null) {
			return resourceId;
		}
		final Resources res = context.getResources();
		final String packageName = context.getPackageName();
		resourceId = res.getIdentifier(resName, "drawable", packageName);
		if (resourceId == 0) {
			throw new IllegalArgumentException("resourceName : " + resName
					+ ", resourceTypeName : " + "drawable"
					+ ", packageName : " + packageName);
		}
		return resourceId;
	}
	
	public static int getAnimResId(Context context, String resName) {
		int resourceId = 0;
		if(context==null) {
			return resourceId;
		}
		final Resources res = context.getResources();
		final String packageName = context.getPackageName();
		resourceId = res.getIdentifier(resName, "anim", packageName);
		if (resourceId == 0) {
			throw new IllegalArgumentException("resourceName : " + resName
					+ ", resourceTypeName : " + "anim"
					+ ", packageName : " + packageName);
		}
		return resourceId;
	}

    /**
     * The "id" type covers view ids declared with @+id in layouts as well as id resources.
     */
    public static int getIdsResId(Context context, String resName) {
        int resourceId = 0;
        if(context==null) {
            return resourceId;
        }
        final Resources res = context.getResources();
        final String packageName = context.getPackageName();
        resourceId = res.getIdentifier(resName, "id", packageName);
        if (resourceId == 0) {
            throw new IllegalArgumentException("resourceName : " + resName
                    + ", resourceTypeName : " + "id"
                    + ", packageName : " + packageName);
        }
        return resourceId;
    }
	
	/**
	 * The returned id is passed to Context.getString or Resources.getString to read the text.
	 */
	public static int getStringResId(Context context, String resName) {
		int resourceId = 0;
		if(context==null) {
			return resourceId;
		}
		final Resources res = context.getResources();
		final String packageName = context.getPackageName();
		resourceId = res.getIdentifier(resName, "string", packageName);
		if (resourceId == 0) {
			throw new IllegalArgumentException("resourceName : " + resName
					+ ", resourceTypeName : " + "string"
					+ ", packageName : " + packageName);
		}
		return resourceId;
	}
	
	/**
	 * formatAtSpan passes the result to getColor for the chip background.
	 */
	public static int getColorResId(Context context, String resName) {
		int resourceId = 0;
		if(context==null) {
			return resourceId;
		}
		final Resources res = context.getResources();
		final String packageName = context.getPackageName();
		resourceId = res.getIdentifier(resName, "color", packageName);
		if (resourceId == 0) {
			throw new IllegalArgumentException("resourceName : " + resName
					+ ", resourceTypeName : " + "color"
					+ ", packageName : " + packageName);
		}
		return resourceId;
	}

}

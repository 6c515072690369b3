package com.brireno.util;

import android.app.Activity;
import android.view.View;

import com.brireno.annonation.ViewById;
import com.brireno.annotation.ViewId;
import com.brireno.log.Logger;

import java.lang.reflect.Field;

/**
 * The Class ViewInjector. Used for inject views in activity/fragment/viewHolder, make code clean.  
 */
public class ViewInjector {
	
	/** The LOGGER. */
	private static Logger LOGGER = Logger.getLogger(ViewInjector.class);
	
	/**
	 * Inject.
	 *
	 * @param obj Object that find view by {@link ViewId} or {@link ViewById}.
	 * @param act Activity
	 */
	public static void inject(Object obj, Activity act) {
		// Searches the window's decor view, so the content view must already be set.
		inject(obj, act.getWindow().getDecorView());
	}
	
	/**
	 * Same as {@link #inject(Object, Activity)}; the name used by callers of {@link ViewById}.
	 */
	public static void initInjectedView(Object obj, Activity act) {
		inject(obj, act);
	}
	
	/**
	 * Same as {@link #inject(Object, View)}; the name used by callers of {@link ViewById}.
	 */
	public static void initInjectedView(Object obj, View rootView) {
		inject(obj, rootView);
	}
	
	/**
	 * Inject.
	 *
	 * @param obj Object that find view by {@link ViewId} or {@link ViewById}.
	 * @param rootView the root view
	 */
	public static void inject(Object obj, View rootView) {
		// Only fields declared on the object's own class are scanned; inherited fields are
		// skipped.
		Class<?> clazz = obj.getClass();
		Field[] fields = clazz.getDeclaredFields();
		if (fields == null || fields.length <= 0) {
			return;
		}
		
		for (Field f : fields) {
			ViewId viewId = f.getAnnotation(ViewId.class);
			ViewById viewById = f.getAnnotation(ViewById.class);
			if (viewId != null || viewById != null) {
				int id = viewId != null ? viewId.viewId() : viewById.id();
				try {
					f.setAccessible(true);
					// A missing id sets the field to null without an error; exceptions here come
					// from a view type that does not match the field.
					f.set(obj, rootView.findViewById(id));
				} catch (Exception e) {
					LOGGER.error("Can not find" + f.getName() 
							   + " by id " + id + ", please check if you was used wrong View");
				}
			}
		}
	}
}

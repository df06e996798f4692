/*
 * Maps compile-time R resource ids to the ids the running package actually uses. At first use the
 * singleton scans the int fields of R's nested classes, remembering for each id its field name and
 * resource type. resolve then looks the name up through Resources.getIdentifier in the current
 * package and caches the answer, falling back to the input id when it was never scanned. getId is
 * the entry point used with R.string and other constants elsewhere.
 */
package com.misaza.global.support;

import android.content.Context;
import android.content.res.Resources;

import com.misaza.global.R;

import java.lang.reflect.Field;
import java.util.HashMap;

public class ResourceIds {
    private static ResourceIds instance = null;
    /**
     * Static cache keyed by "package_type_name", shared by every lookupId call.
     */
    static private HashMap<String, Integer> nameCache = new HashMap<>();

    /**
     * Filled once in the constructor; a later field with the same int value overwrites the earlier
     * entry.
     */
    private HashMap<Integer, ResEntry> idToEntry = new HashMap<>();
    /**
     * Per-id cache of resolved results, so getIdentifier runs at most once for each scanned id
     * through resolve.
     */
    private HashMap<Integer, Integer> resolvedIds = new HashMap<>();

    private String packageName;
    private Context context;


    public static int getId(Context context, int id) {
        return getInstance(context).resolve(id);
    }

    private ResourceIds(Context context, Class rClass, Class... iClasses) {
        this.context = context;
        this.packageName = context.getPackageName();

        // The explicitly listed classes are scanned first and R's own nested classes second; a
        // class in both lists is simply scanned twice with the same result.
        if (iClasses != null) {
            scanClasses(iClasses);
        }

        scanClasses(rClass.getClasses());
    }


    /**
     * Example: R.string.hg_str_user_agreement resolves to getIdentifier("hg_str_user_agreement",
     * "string", packageName), and the result is cached under the original id.
     */
    public synchronized int resolve(int id) {
        Integer resolvedId = resolvedIds.get(id);
        if (resolvedId == null) {
            ResEntry entry = idToEntry.get(id);
            if (entry != null) {
                int resolved = lookupId(context, entry.fieldName, entry.typeName, packageName);
                resolvedId = Integer.valueOf(resolved);
                resolvedIds.put(id, resolvedId);
            } else {
                // Ids with no scanned entry, such as framework ids, are returned unchanged and not
                // cached.
                return id;
            }
        }

        return resolvedId.intValue();
    }

    private void scanClasses(Class... rClass) {
        for (Class resClass : rClass) {
            String typeName = resClass.getSimpleName();

            // The type name is normally the nested class's simple name, e.g. "string"; when that
            // name contains "R$", its first two characters are dropped.
            if (typeName.contains("R$")) {
                typeName = typeName.substring(2);
            }

            Field[] declaredFields = resClass.getDeclaredFields();

            for (Field field : declaredFields) {
                // Only plain int fields are kept; int[] fields such as those in R.styleable are
                // skipped.
                if (field.getType() != int.class) {
                    continue;
                }

                field.setAccessible(true);
                try {
                    // For static fields Field.get ignores its object argument, so passing the
                    // class works.
                    Integer id = (Integer) field.get(resClass);
                    ResEntry entry = new ResEntry(typeName, id, field.getName());
                    idToEntry.put(id, entry);

                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    static public int lookupId(Context context, String name, String type, String packageName) {
        Resources resources = context.getResources();

        String cacheKey = packageName + "_" + type + "_" + name;
        Integer id = nameCache.get(cacheKey);

        if (id != null) {
            return id.intValue();
        }

        int nativeId = resources.getIdentifier(name, type, packageName);

        // getIdentifier returns 0 when nothing matches; that becomes a RuntimeException naming the
        // package, type and name instead of a zero id.
        if (nativeId <= 0) {
            throw new RuntimeException("获取资源ID失败:(packageName=" + packageName + " type=" + type + " name=" + name);
        }

        nameCache.put(cacheKey, Integer.valueOf(nativeId));

        return nativeId;
    }

    static final class ResEntry {
        int resId;
        String typeName;
        String fieldName;

        private ResEntry(String typeName, int resId, String fieldName) {
            this.typeName = typeName;
            this.resId = resId;
            this.fieldName = fieldName;
        }
    }


    static public synchronized ResourceIds getInstance(Context context) {
        if (instance == null) {
            synchronized (ResourceIds.class) {
                if (instance == null) {
                    // The application context is kept, so the singleton never holds an Activity;
                    // the class list passed here covers id, string, drawable, layout, color,
                    // style, attr, styleable and dimen.
                    instance = new ResourceIds(context.getApplicationContext(), R.class,
                            R.id.class,
                            R.string.class,
                            R.drawable.class,
                            R.layout.class,
                            R.color.class,
                            R.style.class,
                            R.attr.class,
                            R.styleable.class,
                            R.dimen.class);
                }
            }
        }

        return instance;
    }
}

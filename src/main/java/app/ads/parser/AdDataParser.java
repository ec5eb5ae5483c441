package app.ads.parser;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;
import java.util.regex.Pattern;

import app.ads.tracker.model.AdInfo;

/**
 * Finds what an ad object holds about its advertiser: walks its fields (and theirs, a few levels
 * down) for the first web address and the first app package name.
 */
public class AdDataParser {
    private static final int MAX_DEPTH = 4;
    private static final Pattern PACKAGE = Pattern.compile("[a-zA-Z][\\w]*(\\.[a-zA-Z][\\w]*){2,}");

    public void collectFields(Object ad, AdInfo info) {
        collect(ad, info, 0, Collections.newSetFromMap(new IdentityHashMap<>()));
    }

    private void collect(Object value, AdInfo info, int depth, Set<Object> seen) {
        if (value == null || depth > MAX_DEPTH || !seen.add(value)) {
            return;
        }
        if (value instanceof CharSequence) {
            String s = value.toString();
            if (info.adUrl == null && (s.startsWith("http://") || s.startsWith("https://"))) {
                info.adUrl = s;
                String id = android.net.Uri.parse(s).getQueryParameter("id");
                if (info.pkgName == null && id != null && PACKAGE.matcher(id).matches()) {
                    info.pkgName = id;
                }
            } else if (info.pkgName == null && s.startsWith("market://")) {
                info.pkgName = android.net.Uri.parse(s).getQueryParameter("id");
            } else if (info.pkgName == null && PACKAGE.matcher(s).matches() && !s.startsWith("java.")
                    && !s.startsWith("android.")) {
                info.pkgName = s;
            }
            return;
        }
        Class<?> type = value.getClass();
        if (type.isPrimitive() || value instanceof Number || value instanceof Boolean || type.isArray()
                || type.getName().startsWith("java.") || type.getName().startsWith("android.")) {
            return;
        }
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) || field.getType().isPrimitive()) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    collect(field.get(value), info, depth + 1, seen);
                } catch (Exception ignored) {
                    // A field that can't be read holds nothing for us.
                }
            }
        }
    }
}

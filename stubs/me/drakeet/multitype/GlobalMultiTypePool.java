// Stand-in for MultiType 2.x (me.drakeet.multitype, only 3.x+ is served): row providers shared by every
// adapter that calls applyGlobalMultiTypePool().
package me.drakeet.multitype;

import java.util.LinkedHashMap;
import java.util.Map;

public final class GlobalMultiTypePool {
    static final Map<Class<?>, ItemViewProvider> PROVIDERS = new LinkedHashMap<>();

    public static void register(Class<?> clazz, ItemViewProvider provider) {
        PROVIDERS.put(clazz, provider);
    }
}

// Stand-in for MultiType 2.x (me.drakeet.multitype, only 3.x+ is served): maps an item to the class its row
// provider is registered under.
package me.drakeet.multitype;

public interface FlatTypeAdapter {
    Class<?> onFlattenClass(Object item);
}

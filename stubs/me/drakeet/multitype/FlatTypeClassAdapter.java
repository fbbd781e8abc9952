// Stand-in for MultiType 2.x (me.drakeet.multitype, only 3.x+ is served).
package me.drakeet.multitype;

public abstract class FlatTypeClassAdapter implements FlatTypeAdapter {
}

// Stand-in for android-spinnerwheel (antistatic.spinnerwheel, never on a registry): told when a drag or fling
// starts and when the wheel has come to rest on an item.
package antistatic.spinnerwheel;

public interface OnWheelScrollListener {
    void onScrollingStarted(AbstractWheel wheel);

    void onScrollingFinished(AbstractWheel wheel);
}

// Stand-in for android-spinnerwheel (antistatic.spinnerwheel, never on a registry): what a wheel shows.
package antistatic.spinnerwheel.adapters;

import android.view.View;
import android.view.ViewGroup;

public interface WheelViewAdapter {
    int getItemsCount();

    /** The row view for index; convertView is an earlier row that may be reused. */
    View getItem(int index, View convertView, ViewGroup parent);
}

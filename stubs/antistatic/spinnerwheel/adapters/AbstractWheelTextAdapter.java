// Stand-in for android-spinnerwheel (antistatic.spinnerwheel, never on a registry): rows that show
// getItemText(index), in a plain TextView or in the TextView itemTextResource of the layout itemResource.
package antistatic.spinnerwheel.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {
    /** itemResource value for a plain TextView row. */
    public static final int TEXT_VIEW_ITEM_RESOURCE = -1;

    protected Context context;
    private final int itemResource;
    private final int itemTextResource;
    private int textColor = 0xFF333333;
    private int textSize = 18;
    private Typeface textTypeface;

    protected AbstractWheelTextAdapter(Context context) {
        this(context, TEXT_VIEW_ITEM_RESOURCE, 0);
    }

    protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource) {
        this.context = context;
        this.itemResource = itemResource;
        this.itemTextResource = itemTextResource;
    }

    protected abstract CharSequence getItemText(int index);

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    /** Text size in sp. */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void setTextTypeface(Typeface typeface) {
        this.textTypeface = typeface;
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        View view = convertView;
        if (view == null) {
            if (itemResource == TEXT_VIEW_ITEM_RESOURCE) {
                view = new TextView(context);
                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            } else {
                view = LayoutInflater.from(context).inflate(itemResource, parent, false);
            }
        }
        TextView textView = itemTextResource != 0 ? (TextView) view.findViewById(itemTextResource)
                : view instanceof TextView ? (TextView) view : null;
        if (textView != null) {
            CharSequence text = getItemText(index);
            textView.setText(text == null ? "" : text);
            if (itemResource == TEXT_VIEW_ITEM_RESOURCE) {
                textView.setTextColor(textColor);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
                textView.setGravity(Gravity.CENTER);
                textView.setLines(1);
                int pad = (int) (textSize * context.getResources().getDisplayMetrics().density / 2);
                textView.setPadding(0, pad, 0, pad);
                if (textTypeface != null) {
                    textView.setTypeface(textTypeface);
                }
            }
        }
        return view;
    }
}

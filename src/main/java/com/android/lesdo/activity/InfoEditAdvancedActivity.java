/*
 * Lets the user edit profile fields through bottom wheel popups and saves each pick at once.
 * bindRow wires a text row to a one-wheel popup over a string array. pickBody opens a two-wheel
 * popup for height and weight. Both build a ProfileFields with only the picked field set and pass
 * it to save, which updates the row text and sets RESULT_OK once ProfileSaver reports the save.
 */
package com.android.lesdo.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.lesdo.R;
import com.android.lesdo.callback.PickerListener;
import com.android.lesdo.view.PickBodyWheelPopupWindow;
import com.android.lesdo.view.PickWheelPopupWindow;

import antistatic.spinnerwheel.adapters.ArrayWheelAdapter;
import antistatic.spinnerwheel.adapters.NumericWheelAdapter;

/**
 * Edits my basic profile: role, love status, profession, blood type, come-out status (each on a
 * wheel), height and weight (two wheels). Each pick is saved to my profile at once; the values
 * are 1-based indexes of the arrays, as the profile pages read them.
 */
public class InfoEditAdvancedActivity extends BaseActivity {

    /**
     * Wheel index 0 maps to these minimums, so the saved value is the picked index plus the
     * minimum. The height wheel is built from 140 to 200 and the weight wheel from 30 to 100.
     */
    private static final int HEIGHT_MIN = 140;
    private static final int WEIGHT_MIN = 30;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_edit);
        bindRow(R.id.tv_edit_role, R.string.character, R.array.sexs);
        bindRow(R.id.tv_edit_love, R.string.emotion, R.array.status);
        bindRow(R.id.tv_edit_profession, R.string.career, R.array.professions);
        bindRow(R.id.tv_edit_blood, R.string.blood_type, R.array.boolds);
        bindRow(R.id.tv_edit_out, R.string.com_out_state, R.array.comeoutStatus);
        final TextView body = (TextView) findViewById(R.id.tv_edit_body);
        body.setText(R.string.figure);
        body.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickBody(body);
            }
        });
    }

    /**
     * The row shows only its label until a pick is saved. The string array is read again on each
     * tap.
     */
    private void bindRow(final int rowId, final int labelId, final int arrayId) {
        final TextView row = (TextView) findViewById(rowId);
        row.setText(labelId);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String[] items = getResources().getStringArray(arrayId);
                View content = View.inflate(InfoEditAdvancedActivity.this, R.layout.popup_pick_wheel, null);
                PickWheelPopupWindow popup = new PickWheelPopupWindow(InfoEditAdvancedActivity.this,
                        new ArrayWheelAdapter<>(InfoEditAdvancedActivity.this, items), content,
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                popup.setOnPickListner(new PickerListener() {
                    @Override
                    public void onPick(int position) {
                        ProfileSaver.ProfileFields fields = new ProfileSaver.ProfileFields();
                        // Wheel positions are 0-based but saved values are 1-based, so the third
                        // item, at position 2, is saved as 3.
                        int value = position + 1;
                        if (rowId == R.id.tv_edit_role) {
                            fields.role = value;
                        } else if (rowId == R.id.tv_edit_love) {
                            fields.loveStatus = value;
                        } else if (rowId == R.id.tv_edit_profession) {
                            fields.profession = value;
                        } else if (rowId == R.id.tv_edit_blood) {
                            fields.bloodType = value;
                        } else {
                            fields.outStatus = value;
                        }
                        // After the save, the row reads the label, two spaces, then the picked
                        // item.
                        save(fields, row, getString(labelId) + "  " + items[position]);
                    }
                });
                popup.showAtLocation((View) findViewById(R.id.info_edit_main), Gravity.BOTTOM, 0, 0);
            }
        });
    }

    private void pickBody(final TextView row) {
        View content = View.inflate(this, R.layout.popup_pick_body, null);
        PickBodyWheelPopupWindow popup = new PickBodyWheelPopupWindow(this,
                new NumericWheelAdapter(this, HEIGHT_MIN, 200, "%dcm"),
                new NumericWheelAdapter(this, WEIGHT_MIN, 100, "%dkg"), content,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setOnPickListner(new PickerListener() {
            @Override
            public void onPick(int first, int second) {
                ProfileSaver.ProfileFields fields = new ProfileSaver.ProfileFields();
                // Example: height index 30 and weight index 25 save 170 and 55, which the row
                // shows as "170cm/55kg" after the label.
                fields.height = HEIGHT_MIN + first;
                fields.weight = WEIGHT_MIN + second;
                save(fields, row, getString(R.string.figure) + "  " + fields.height + "cm/" + fields.weight + "kg");
            }
        });
        popup.showAtLocation((View) findViewById(R.id.info_edit_main), Gravity.BOTTOM, 0, 0);
    }

    /**
     * The row text and the result change only inside onSaved, not when the save is started.
     */
    private void save(ProfileSaver.ProfileFields fields, final TextView row, final String text) {
        ProfileSaver.saveFields(this, fields, new ProfileSaver.Done() {
            @Override
            public void onSaved() {
                row.setText(text);
                // RESULT_OK tells the caller that at least one field was saved on this screen.
                setResult(RESULT_OK);
            }
        });
    }
}

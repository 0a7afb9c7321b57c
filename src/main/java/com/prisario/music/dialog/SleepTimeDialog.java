/*
 * Lets the user choose a sleep timer value from five presets or a custom number typed into an edit
 * box. Its checkboxes behave as a single choice. The defaultTime argument preselects the matching
 * preset, or the custom row when nothing matches. OK passes getSelectedTime() to the parent
 * SleepTimerFragment.
 */
package com.prisario.music.dialog;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.prisario.music.activity.base.BaseDialogFragment;
import com.prisario.music.activity.fragment.SleepTimerFragment;

import music.mp3aminux.audioplayer.R;

public final class SleepTimeDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Entry i is the value for checkbox i; the checkbox right after the last preset is the custom
     * row.
     */
    private int[] presetTimes = {
            10, 20, 30, 60, 90
    };

    private EditText timeEditText;

    private int defaultTime = 10;

    /**
     * Holds presetTimes.length + 2 = 7 boxes: 0 to 4 are presets, 5 is custom and 6 is an extra
     * row.
     */
    private CheckBox[] checkBoxes;

    /**
     * Returns the value for the first checked box. Custom text that does not parse, such as "" or
     * "abc", falls back to 10. Box 6 yields 0.
     */
    private int getSelectedTime() {
        for (int i = 0; i < checkBoxes.length; i++) {
            if (checkBoxes[i].isChecked()) {
                if (i < presetTimes.length) {
                    return presetTimes[i];
                } else if (i == presetTimes.length) {
                    try {
                        return Integer.parseInt(timeEditText.getText().toString());
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        return presetTimes[0];
                    }
                }
                return 0;
            }
        }
        // 没有选中项时按第一项处理
        return presetTimes[0];
    }

    public static SleepTimeDialog newInstance(int defaultTime) {
        Log.e("DialogSelectSleepTime", "1睡眠时间：" + defaultTime);
        SleepTimeDialog dialog = new SleepTimeDialog();
        Bundle args = new Bundle();
        args.putInt("defaultTime", defaultTime);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            defaultTime = getArguments().getInt("defaultTime");
        }
        Log.e("DialogSelectSleepTime", "2睡眠时间：" + defaultTime);
        View view = inflater.inflate(R.layout.dialog_select_sleep_time, null);
        LinearLayout listLayout = ((LinearLayout) view.findViewById(R.id.sleep_item_container));

        checkBoxes = new CheckBox[presetTimes.length + 2];
        for (int i = 0; i < checkBoxes.length; i++) {
            // Checkbox rows sit at even child indices, 0 to 12, with the odd children skipped, so
            // the container needs at least 13 children.
            checkBoxes[i] = ((CheckBox) listLayout.getChildAt(i * 2).findViewById(R.id.sleep_item_checkbox));
            checkBoxes[i].setOnClickListener(this);
        }

        // Starts on the custom row. For example, defaultTime 45 matches no preset, so box 5 is
        // checked and the field shows 45; defaultTime 30 checks box 2 and the field shows 15.
        int selectedItem = presetTimes.length;
        for (int i = 0; i < presetTimes.length; i++) {
            if (presetTimes[i] == defaultTime) {
                selectedItem = i;
                break;
            }
        }
        checkBoxes[selectedItem].setChecked(true);

        // The custom row is child 10, the same row as checkbox 5.
        timeEditText = (EditText) listLayout.getChildAt((presetTimes.length) * 2)
                .findViewById(R.id.sleep_item_edittext);
        timeEditText.setText(String.valueOf(selectedItem == presetTimes.length ? defaultTime : 15));

        view.findViewById(R.id.dialog_button_ok).setOnClickListener(this);
        view.findViewById(R.id.dialog_button_cancel).setOnClickListener(this);
        return view;
    }

    @Override
    public final void onClick(View view) {
        if (view.getId() == R.id.dialog_button_ok) {
            dismiss();
            ((SleepTimerFragment) getParentFragment()).setSleepTime(getSelectedTime());
            return;
        } else if (view.getId() == R.id.dialog_button_cancel) {
            dismiss();
            return;
        } else {
            // Any other click comes from a checkbox: the clicked box is checked and all others are
            // cleared, so clicking an already checked box keeps it checked.
            for (CheckBox box : this.checkBoxes) {
                box.setChecked(view == box);
            }
        }
    }
}

/*
 * Is a button that shows today's Persian date picker in a dialog and takes the chosen date as its
 * own label. The constructor builds one dialog and keeps it for the life of the button. It fills
 * the day, month and year fields with `PersianCalendar.getToday()` and wires eight step buttons
 * that change those fields. A tap on the button shows the dialog. OK turns the fields into
 * `_SelectedDate` only if `isValidDate` passes. The month rules follow the Persian calendar:
 * months 1 to 6 allow 31 days and months 7 to 12 allow 30.
 */
package sama.framework.controls.transparent;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dalvilia.R;

import sama.framework.app.AppViewer;
import sama.framework.calendar.Date;
import sama.framework.calendar.PersianCalendar;
import sama.framework.utils.SamaUtils;

public class PersianDatePicker extends Button {
    private Button btnOk, btnCancel, btnYearUp, btnYearDown, btnMonthUp, btnMonthDown, btnDayUp, btnDayDown;
    private String _Caption;
    private boolean required;
    private EditText tbxDay, tbxMonth, tbxYear;
    /**
     * Keeps its initial value until OK succeeds or `setSelectedDate` is called; editing the fields
     * alone never changes it.
     */
    private sama.framework.calendar.Date _SelectedDate = new sama.framework.calendar.Date();

    /**
     * Simple constructor to use when creating a view from code.
     */
    public PersianDatePicker(Context context) {
        super(context);

        // The single dialog is shared by all listeners below, so field edits survive Cancel and
        // appear again the next time it is shown.
        final Dialog dg = new Dialog(getContext());
        dg.setContentView(R.layout.persian_picker);

        btnCancel = (Button) dg.findViewById(R.id.btnCancel_date);
        btnOk = (Button) dg.findViewById(R.id.btnOk_date);
        btnDayDown = (Button) dg.findViewById(R.id.btnDayDown);
        btnDayUp = (Button) dg.findViewById(R.id.btnDayUp);
        btnMonthDown = (Button) dg.findViewById(R.id.btnMonthDown);
        btnMonthUp = (Button) dg.findViewById(R.id.btnMonthUp);
        btnYearDown = (Button) dg.findViewById(R.id.btnYearDown);
        btnYearUp = (Button) dg.findViewById(R.id.btnYearUp);
        tbxDay = (EditText) dg.findViewById(R.id.tbxDay);
        tbxMonth = (EditText) dg.findViewById(R.id.tbxMonth);
        tbxYear = (EditText) dg.findViewById(R.id.tbxYear);


        Date today = PersianCalendar.getToday();
        tbxDay.setText(String.valueOf(today.day));
        tbxMonth.setText(String.valueOf(today.month));
        tbxYear.setText(String.valueOf(today.year));

        // The year has no bounds on either step button; only `isValidDate` rejects a year of zero
        // or below.
        btnYearUp.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                addEditText(tbxYear, 1);
            }
        });

        btnYearDown.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                addEditText(tbxYear, -1);
            }
        });

        // Month steps stop at 12 going up and at 1 going down, but the day is not clamped. For
        // example, day 31 with month 6 stepped to 7 stays 31, and OK rejects it.
        btnMonthUp.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SamaUtils.toInt32(tbxMonth.getText().toString()) < 12) {
                    addEditText(tbxMonth, 1);
                }
            }
        });

        btnMonthDown.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SamaUtils.toInt32(tbxMonth.getText().toString()) > 1) {
                    addEditText(tbxMonth, -1);
                }
            }
        });

        btnDayDown.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SamaUtils.toInt32(tbxDay.getText().toString()) > 1) {
                    addEditText(tbxDay, -1);
                }
            }
        });

        // Caps the day by the current month. With month 7 the day stops at 30; with month 6 it
        // stops at 31.
        btnDayUp.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int d = SamaUtils.toInt32(tbxDay.getText().toString());
                int m = SamaUtils.toInt32(tbxMonth.getText().toString());
                if ((m > 6 && d < 30) || (m <= 6 && d < 31)) {
                    addEditText(tbxDay, 1);
                }
            }
        });

        btnOk.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // An invalid date keeps the dialog open and shows a message through the active
                // portlet instead of updating the selection.
                if (!isValidDate()) {
                    AppViewer.getInstance().getActivePortlet().showMessageForce("تاریخ را معتبر وارد کنید");
                } else {
                    int d = SamaUtils.toInt32(tbxDay.getText().toString());
                    int m = SamaUtils.toInt32(tbxMonth.getText().toString());
                    int y = SamaUtils.toInt32(tbxYear.getText().toString());

                    // Updates both the stored date and the button caption before closing, so
                    // `getSelectedDate` and the label agree.
                    _SelectedDate = new sama.framework.calendar.Date(y, m, d);
                    setText(_SelectedDate.toString());
                    dg.cancel();
                }
            }
        });

        // Closes the dialog without touching `_SelectedDate` or the caption.
        btnCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dg.cancel();
            }
        });

        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dg.show();
            }
        });
    }

    public boolean getRequired() {
        return required;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    public sama.framework.calendar.Date getSelectedDate() {
        return _SelectedDate;
    }

    /**
     * Ignores a null date. Otherwise it copies the date into the dialog fields, so the next time
     * the dialog is shown it starts from this date rather than today.
     */
    public void setSelectedDate(sama.framework.calendar.Date date) {
        if (date != null && tbxDay != null) {
            _SelectedDate = date;
            tbxDay.setText(String.valueOf(_SelectedDate.day));
            tbxMonth.setText(String.valueOf(_SelectedDate.month));
            tbxYear.setText(String.valueOf(_SelectedDate.year));
            setText(date.toString());
        }
    }

    /**
     * Reads the field as a number through `SamaUtils.toInt32`, adds `pp` (+1 or -1), and writes
     * the result back as text. Range checks are left to the callers.
     */
    private void addEditText(EditText editText, int pp) {
        int day = SamaUtils.toInt32(editText.getText().toString());
        editText.setText(String.valueOf(day + pp));
    }

    public String getCaption() {
        return _Caption;
    }

    public void setCaption(String caption) {
        _Caption = caption;
    }

    public boolean isValidDate() {
        int d = SamaUtils.toInt32(tbxDay.getText().toString());
        int m = SamaUtils.toInt32(tbxMonth.getText().toString());
        int y = SamaUtils.toInt32(tbxYear.getText().toString());

        // Requires month 1 to 12, a positive year, and a day from 1 up to the month's length. For
        // example, 30/7 passes, 31/7 fails, and 31/6 passes.
        return (d > 0 && (m > 6 || d <= 31) && (m <= 6 || d <= 30) && y > 0 && m > 0 && m <= 12);
    }
}

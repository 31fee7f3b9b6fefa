/*
 * Shows a modal dialog whose body comes from a design profile and adds a SeekBar to one of its
 * elements, recording the chosen position in the inherited value field. The constructor sets the
 * content view and fills it from the profile. onCreate then looks up the edit, OK and cancel
 * elements by name among that profile's children and casts their defineObject to a LinearLayout
 * and two TextViews. OK and cancel clicks go to the inherited events listener, and setProgress can
 * move the slider afterwards.
 */
package com.ralvivik.mobile.portal.utils.menucommand;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ralvivik.mobile.portal.R;

import exir.designProfile.ExirProfileElement;
import exir.designProfile.ExirProfileManager;

import sama.framework.app.Portlet;
import sama.framework.app.dialog.ShowDialogModalSlider;

public class ShowDialogModalSliderChild extends ShowDialogModalSlider {

    private final String editElement;
    private final String okElement;
    private final String cancelElement;

    public ShowDialogModalSliderChild(Portlet context, String profile, Object params, int max, int progress, String editElement, String okElement, String cancelElement) {
        super(context, profile, params, max, progress);

        this.editElement = editElement;
        this.okElement = okElement;
        this.cancelElement = cancelElement;

        // setContentView has to come first, since findViewById searches the content view and finds
        // nothing before it is set.
        setContentView(R.layout.dialog_show_modal_slider);
        LinearLayout list = (LinearLayout)findViewById(R.id.dialogShow);
        page.masterPage.androidFillProfile(profile, list, params, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ExirProfileElement profileEl = (ExirProfileElement) ExirProfileManager.getInstance().findProfile(profile);

        ExirProfileElement contentElement = (ExirProfileElement) profileEl.findInChild(editElement);
        LinearLayout list = (LinearLayout) contentElement.defineObject;

        slider = new SeekBar(page);
        // Progress is set to 2 before the maximum. SeekBar clamps progress to a new maximum, so a
        // max of 1 leaves it at 1.
        slider.setProgress(2);
        slider.setMax(max);

        LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        slider.setLayoutParams(layout);

        SeekBar.OnSeekBarChangeListener sbchanged = new SeekBar.OnSeekBarChangeListener() {
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            public void onProgressChanged(SeekBar seekBar, int progressValue, boolean b) {

                // Once this listener is attached, it fires for drags and for programmatic
                // setProgress calls alike, so value follows both.
                value = progressValue;
            }
        };
        slider.setOnSeekBarChangeListener(sbchanged);
        list.addView(slider);

        ExirProfileElement okProfileEl = (ExirProfileElement) profileEl.findInChild(okElement);
        TextView btnOk = (TextView) okProfileEl.defineObject;
        View.OnClickListener btnOk_click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no events set, the click does nothing, and nothing here dismisses the
                // dialog.
                if (events != null)
                    events.onOK();
            }
        };
        btnOk.setOnClickListener(btnOk_click);

        ExirProfileElement cancelProfileEl = (ExirProfileElement) profileEl.findInChild(cancelElement);
        TextView btnCancel = (TextView) cancelProfileEl.defineObject;
        View.OnClickListener btnCancel_click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (events != null)
                    events.onCancel();
            }
        };
        btnCancel.setOnClickListener(btnCancel_click);
    }

    public void setProgress(int value)
    {
        // Acts on the SeekBar that onCreate assigns to slider, so call it after the dialog is
        // created. postInvalidate queues a redraw and may be called from a non-UI thread.
        slider.setProgress(value);
        slider.postInvalidate();
    }
}

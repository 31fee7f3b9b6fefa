package com.ralvivik.mobile.portal.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.LinkedList;

public class SearcherDialog {

	private static LinkedList<Integer> searched = new LinkedList<Integer>();

	public static void doSearch(final String mainStr, final TextView textView,
			final Context context) {
		final AlertDialog.Builder dialog = new AlertDialog.Builder(context);
		final EditText searchEdit = new EditText(context);
		dialog.setView(searchEdit);
		dialog.setTitle("\u062c\u0633\u062a\u062c\u0648");
		dialog.setMessage("\u06a9\u0644\u0645\u0647 \u0645\u0648\u0631\u062f \u0646\u0638\u0631 \u0631\u0627 \u0648\u0627\u0631\u062f \u06a9\u0646\u06cc\u062f...");

		dialog.setNegativeButton("\u062a\u0627\u064a\u064a\u062f", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				String searchStr = searchEdit.getText().toString();
				if (searchStr.length() < 2) {
					Toast.makeText(context, "\u0637\u0648\u0644 \u062d\u0631\u0648\u0641 \u063a\u06cc\u0631 \u0645\u062c\u0627\u0632 \u0627\u0633\u062a",
							Toast.LENGTH_LONG).show();
					dialog.dismiss();
				} else {
					searched = StringUtils.findIndex(mainStr, searchStr);
					SpannableStringBuilder sb = new SpannableStringBuilder(
							mainStr);
					ForegroundColorSpan fcs = new ForegroundColorSpan(Color
							.rgb(255, 131, 37));
					StyleSpan bss = new StyleSpan(android.graphics.Typeface.BOLD);
					int lenght = searchStr.length();
					for (int i = 0; i < searched.size(); i++) {
						Integer start = (Integer) searched.get(i);
						int end = start + lenght;
						sb.setSpan(new ForegroundColorSpan(fcs.getForegroundColor()), start, end,
								Spannable.SPAN_INCLUSIVE_INCLUSIVE);
						sb.setSpan(new StyleSpan(bss.getStyle()), start, end,
								Spannable.SPAN_INCLUSIVE_INCLUSIVE);
					}
					textView.setText(sb);
				}

			}
		});

		dialog.setPositiveButton("\u0627\u0646\u0635\u0631\u0627\u0641", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		dialog.show();

	}
}

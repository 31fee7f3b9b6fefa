package com.ralvivik.mobile.portal.utils;

import android.app.AlertDialog;
import android.content.Context;

public class SamaDialog extends AlertDialog
{
	public SamaDialog(Context context)
	{
		super(context);
	}
}

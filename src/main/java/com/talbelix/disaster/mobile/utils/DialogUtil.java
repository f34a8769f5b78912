/*
 * Creates and shows Android alert and progress dialogs. The message, error and edit builders all
 * go through getAlertBuilder. They differ in the title resource, and the edit builder also adds an
 * EditText. The show methods create the dialog, apply whether Back and outside taps may cancel it,
 * and show it. Progress dialogs are returned unshown, so the caller shows them, can change their
 * text with updProgressDialog, and closes them with closeDialog.
 */
package com.talbelix.disaster.mobile.utils;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.StringRes;
import android.widget.EditText;

import com.talbelix.disaster.mobile.core.R;

public class DialogUtil {

	/**
	 * Receives the button's dialog, its which value and the EditText, so the callback reads the
	 * input and decides itself whether to close the dialog.
	 */
	public interface OnEditTextListener{
		void onEditText(DialogInterface dialog,int which, EditText editText);
	}

	public static void showDialog(Builder ab,boolean bLeaveByReturn,boolean bLeaveByTouchOutside){
		Dialog dialog = ab.create();
		// bLeaveByReturn controls cancelling with the Back key; bLeaveByTouchOutside controls
		// cancelling with a tap outside the dialog.
		dialog.setCancelable(bLeaveByReturn);
		dialog.setCanceledOnTouchOutside(bLeaveByTouchOutside);
		dialog.show();

	}

	public static void showDialog(Dialog dialog,boolean bLeaveByReturn,boolean bLeaveByTouchOutside){
		dialog.setCancelable(bLeaveByReturn);
		dialog.setCanceledOnTouchOutside(bLeaveByTouchOutside);
		dialog.show();
	}

	public static void updProgressDialog(Dialog pd, @StringRes int iStringId){
		String strmsg=pd.getContext().getResources().getString(iStringId);
		updProgressDialog(pd, strmsg);
	}

	/**
	 * The dialog must be a ProgressDialog, such as one from getSimpleProgressDialog, or the cast
	 * throws ClassCastException.
	 */
	public static void updProgressDialog(Dialog pd, String strmsg){
		((ProgressDialog)pd).setMessage(strmsg);
	}

	public static void closeDialog(Dialog dialog){
		if(dialog!=null){
			// A null dialog is ignored. cancel runs before dismiss, so any cancel listener on the
			// dialog is notified too.
			dialog.cancel();
			dialog.dismiss();
		}
	}

	public static Dialog getSimpleProgressDialog(Context context,@StringRes int iStringId){
		ProgressDialog dialog = new ProgressDialog(context);
		// Spinner style with indeterminate off. The dialog is returned without being shown.
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		dialog.setMessage(context.getResources().getString(iStringId));
		dialog.setIndeterminate(false);
		return dialog;
	}

	public static Dialog getSimpleProgressDialog(Context context,String strTitle){
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		dialog.setMessage(strTitle);
		dialog.setIndeterminate(false);
		return dialog;
	}


	public static void showMessageDialog(Context context,@StringRes int iMsgRid, DialogInterface.OnClickListener btnOkListener,DialogInterface.OnClickListener btnCancelListener, boolean bLeaveByReturn,boolean bLeaveByTouchOutside){
		AlertDialog.Builder ab = getMessageAlertBuilder(context, iMsgRid, btnOkListener,
				btnCancelListener);
		showDialog(ab, bLeaveByReturn, bLeaveByTouchOutside);
	}

	public static Builder getMessageAlertBuilder(Context context, @StringRes int msgRid, DialogInterface.OnClickListener btnOkListener,DialogInterface.OnClickListener btnCancelListener){
		return getMessageAlertBuilder(context,context.getString(msgRid),btnOkListener,btnCancelListener);
	}

	public static Builder getMessageAlertBuilder(Context context, String msg,DialogInterface.OnClickListener btnOkListener,DialogInterface.OnClickListener btnCancelListener){
		// Same as the error builder except for the title: info prompt here, error prompt there.
		return getAlertBuilder(context,context.getString(R.string.alert_title_info_prompt),msg,btnOkListener,btnCancelListener);
	}

	public static void showErrorDialog(Context context,
									   @StringRes int iMsgRid,
									   DialogInterface.OnClickListener btnOkListener,
									   DialogInterface.OnClickListener btnCancelListener,
									   boolean bLeaveByReturn, boolean bLeaveByTouchOutside){

		AlertDialog.Builder ab = getErrorAlertBuilder(context, iMsgRid, btnOkListener, btnCancelListener);
		showDialog(ab, bLeaveByReturn, bLeaveByTouchOutside);
	}

	public static void showEditDialog(Context context, String msg, final OnEditTextListener editTextListener, int iPasswordType, boolean bLeaveByReturn, boolean bLeaveByTouchOutside){

		// iPasswordType is passed on as the EditText's input type, so any InputType flag
		// combination works, not only password types.
		AlertDialog.Builder ab = getEditAlertBuilder(context, context.getString(R.string.alert_title_info_prompt), msg
				, editTextListener, iPasswordType);
		showDialog(ab, bLeaveByReturn, bLeaveByTouchOutside);

	}
	public static Builder getErrorAlertBuilder(Context context,@StringRes int msgRid, DialogInterface.OnClickListener btnOkListener,DialogInterface.OnClickListener btnCancelListener){
		return getErrorAlertBuilder(context,context.getString(msgRid),btnOkListener,btnCancelListener);
	}

	public static Builder getErrorAlertBuilder(Context context, String msg,DialogInterface.OnClickListener btnOkListener,DialogInterface.OnClickListener btnCancelListener){
		return getAlertBuilder(context,context.getString(R.string.alert_title_error_prompt),msg, btnOkListener, btnCancelListener);
	}

	public static Builder getEditAlertBuilder(Context context, String title, String msg, final OnEditTextListener editTextListener, int iEditType){
		final EditText editText = new EditText(context);
		editText.setInputType(iEditType);
		Builder ab = getAlertBuilder(context, title, msg, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// With no listener, the OK button just closes the dialog; with one, closing is
				// left to the listener.
				if(editTextListener != null){
					editTextListener.onEditText(dialog,which,editText);
				}else{
					dialog.cancel();
					dialog.dismiss();
				}
			}
		}, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
				dialog.dismiss();
			}
		});

		// The EditText becomes the dialog's custom view, shown below the message.
		ab.setView(editText);

		return ab;
	}

	static Builder getAlertBuilder(Context context, String strTitle, String strMsg,DialogInterface.OnClickListener btnOkListener,DialogInterface.OnClickListener btnCancelListener){
		Builder ab=new AlertDialog.Builder(context);
		ab.setTitle(strTitle);
		ab.setMessage(strMsg);
		// A button is added only for a non-null listener. Passing null for both gives a dialog
		// with no buttons, which closes only through the cancel settings given to showDialog.
		if(btnOkListener != null)
			ab.setPositiveButton(R.string.alert_ok,btnOkListener);
		if(btnCancelListener != null)
			ab.setNegativeButton(R.string.alert_cancel,btnCancelListener);
		return ab;
	}

}

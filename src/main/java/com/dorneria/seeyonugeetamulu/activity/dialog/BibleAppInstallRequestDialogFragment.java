package com.dorneria.seeyonugeetamulu.activity.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * Asks whether to open the store page for the Telugu Bible app. The yes handler starts activities
 * through the context given to setContext, so set it before the dialog is shown.
 */
public class BibleAppInstallRequestDialogFragment extends DialogFragment {

	private Context context;
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Instantiate builder class
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		
		// Set dialog title, message and buttons
		builder.setTitle("Install Request");
		// A fragment recreated by the framework has no context from setContext; its activity is used.
		if (context == null) context = getActivity();
		builder.setMessage("Want to install Telugu Bible?");
		builder.setPositiveButton("yes", new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int id) {
		        	   try {
		        		   // Try the market scheme first, which opens an installed store app
		        		   // directly.
		        		   Uri uri = Uri.parse("market://details?id=com.dorneria.telugubible");
		        		   Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
		        		   // FLAG_ACTIVITY_NEW_TASK lets startActivity be called from a context
		        		   // that is not an Activity.
		        		   goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		        		   try {
		        			   context.startActivity(goToMarket);
		        		   } catch (ActivityNotFoundException e) {
		        			   // No market app available, open the store web page instead
		        			   Uri link = Uri.parse("https://play.google.com/store/apps/details?id=com.dorneria.telugubible");
		        			   Intent marketIntent = new Intent(Intent.ACTION_VIEW, link);
		        			   marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		        			   try {
		        				   context.startActivity(marketIntent);
		        			   } catch (Exception ex2) {
		        			   }
		        		   }
		        	   } catch (Exception ex1) {
		        	   }
		           }
		       }
		);
		builder.setNegativeButton("no", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		return builder.create();
	}

	/**
	 * Holds the context the yes button uses to launch the store. Without it the dialog uses its
	 * activity.
	 */
	public void setContext(Context context) {
		this.context = context;
	}
}

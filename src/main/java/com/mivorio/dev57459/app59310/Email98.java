/*
 * Opens a chooser for sending an email whose recipient, subject and body all come from string
 * resources. The message/rfc822 type limits the chooser to apps that handle mail messages. A short
 * toast replaces the chooser when no app can handle the intent.
 */
package com.mivorio.dev57459.app59310;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.widget.Toast;

public class Email98 {
	 public void runIntent(Context context) {
	     
		 Resources r = context.getApplicationContext().getResources();
	     String emailAddress = r.getString(R.string.Email98_address);
		 String subject = r.getString(R.string.Email98_subject);
		 String text = r.getString(R.string.Email98_text);
		 String[] mailto = {emailAddress};
	     Intent emailIntent = new Intent(Intent.ACTION_SEND);
	     emailIntent.putExtra(Intent.EXTRA_EMAIL, mailto);
	     emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
	     emailIntent.putExtra(Intent.EXTRA_TEXT, text);
	     emailIntent.setType("message/rfc822"); 
	 
	     try 
	     {
	    	 // ActivityNotFoundException is the only failure caught here; any other exception from
	    	 // startActivity propagates to the caller.
	    	 context.startActivity(Intent.createChooser(emailIntent, "Send using..."));
	     }
	     catch (ActivityNotFoundException e)
	     {
	        Toast.makeText(context, "There are no email clients configured.", Toast.LENGTH_SHORT).show();
	     }
	  }
}

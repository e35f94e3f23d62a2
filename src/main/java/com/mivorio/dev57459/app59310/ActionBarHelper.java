/*
 * Maps activity names to classes and back using the activity_classes string array, reads titles
 * from activity_titles, and sets up the action bar with a navigation list built from
 * activity_titles. getActivityIndex gives the position of the running activity in
 * activity_classes, and setupActionBar then uses that same position, so the two arrays are
 * expected to line up entry for entry.
 */
package com.mivorio.dev57459.app59310;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import com.markupartist.android.widget.ActionBar;

import junit.framework.Assert;

final class ActionBarHelper {
   /**
    * Every entry is checked, so if several match ignoring case the last one wins; for example
    * "main" against an entry "Main" gives packageName + ".Main", and no match gives "".
    */
   static String getActivityClassName(Context context, String activityName) {
       String[] activityClasses = context.getResources().getStringArray( R.array.activity_classes );
       String packageName = context.getPackageName();
       String result = "";
       int i = 0;
       for (int len = activityClasses.length; i < len; i++) {
           if (activityName.equalsIgnoreCase( activityClasses[i] )) {
               result = packageName + "." + activityClasses[i];
           }
       }
       return result;
   }

   static int getActivityIndex(Context context) {
       String[] activityClasses = context.getResources().getStringArray( R.array.activity_classes );
       String className = context.getClass().getName();
       String packageName = context.getPackageName();
       int i = 0;
       for (int len = activityClasses.length; i < len; i++) {
           // The match is exact on the runtime class name, so a class outside the package or not
           // listed gives -1.
           if (className.equals( packageName + "." + activityClasses[i] )) {
               return i;
           }
       }
       return -1;
   }

   static String getActivityTitle(Context context, int i) {
       String[] activityTitles = context.getResources().getStringArray( R.array.activity_titles );
       // A negative or too-large index, such as the -1 from getActivityIndex, yields "" instead of
       // throwing.
       return (activityTitles == null || i < 0 || i >= activityTitles.length) ? "" : activityTitles[i];
   }

   static void setupActionBar(final Context context, final int activityIndex, Intent intent) {
       // Contexts that are not activities, and layouts without R.id.actionbar, are skipped without
       // any message.
       if ((context instanceof Activity)) {
           final Activity activity =  ((Activity) context);
           ActionBar actionBar = (ActionBar) activity.findViewById( R.id.actionbar );
           if (actionBar != null) {
               activity.getMenuInflater().inflate( R.menu.actionbar, actionBar.f() );
               com.markupartist.android.widget.e homeImage = actionBar.g();
               if (homeImage != null) {
                   homeImage.a( intent );
                   actionBar.d();
               } else {
                   Toast.makeText( context,
                           "No home icon for this activity.",
                           Toast.LENGTH_SHORT ).show();
               }
               actionBar.c();
               actionBar.b();
               final String packageName = context.getPackageName();
               // A negative index throws junit's AssertionFailedError here, before the adapter and
               // listener are attached.
               Assert.assertTrue( activityIndex >= 0 );
               actionBar.a( 1 );
               actionBar.b( activityIndex );
               ArrayAdapter adapter = ArrayAdapter.createFromResource(
                       context,
                       R.array.activity_titles,
                       R.layout.actionbar_list_mode_title );
               adapter.setDropDownViewResource( R.layout.actionbar_list_dropdown_item );
               actionBar.a( adapter, new ActivityNavigationListener( context, activityIndex, packageName, actionBar ) );
           }
       }
   }
}

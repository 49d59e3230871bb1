package com.evbevan.common.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;
import com.igaworks.ssp.R;
import com.evbevan.baduk2.MainActivity;
import com.evbevan.common.C;

import java.util.Iterator;
import java.util.Set;

public class GCMIntentService extends GCMBaseIntentService {

	/**
	 * Numbers "qna" notifications upwards from 1000, apart from the id 0 shared by all other
	 * types. It lives only as long as the process and restarts at 1000.
	 */
	static int s_notiId = 1000; 
	
    public GCMIntentService() {
        super("YOUR_GCM_SENDER_ID");
    }
    
    /**
     * Method called on device registered
     **/
    @Override
    protected void onRegistered(Context context, String registrationId) {
    	C.sendMobNotification("PUSH_REG_ID", registrationId);
    }

    /**
     * Method called on device un registred
     * */
    @Override
    protected void onUnregistered(Context context, String registrationId) {
    	Log.d("PUSH", "ID:" + registrationId);
    }

    /**
     * Method called on Error
     * */
    @Override
    protected void onError(Context context, String errorId) {
    	Log.d("PUSH", "Received error: " + errorId);
    }

    /**
     * Method called on we get a push notification.
     * */
    @Override
    protected void onMessage(Context context, Intent intent) {
    	String message = intent.getStringExtra("message");
        // Messages without a "message" extra are dropped and show no notification.
        if(message == null) return;
        
    	Log.i("PUSH", "message received: " + message);

        Bundle extras = intent.getExtras();
        Set<String> keys = extras.keySet();
        Iterator<String> iterate = keys.iterator();
        String title = null;
        // Empty-string defaults keep type.equals below working when the message has no "type" key.
        String linkId = "";
        String type = "";
        
        Log.d("PUSH", "==========================================================");
        while(iterate.hasNext() )
        {
    	    String key = iterate.next();
    	    String value = extras.getString(key);

    	    Log.d("PUSH", key + " : "+ value);
    	    
    	    if(key.equals("title"))
    	    {
    	    	title = extras.getString(key);
    	    }
    	    else if(key.equals("type"))
    	    {
    	    	type = extras.getString(key);
    	    }
    	    else if(key.equals("link")) 
    	    {
    	    	linkId = extras.getString(key);
    	    }
        }
        Log.d("PUSH", "==========================================================");
        
        generateNotification(context, title, message,type,linkId);
    }

    
    /**
     * Create a notification to inform the user that server has sent a message.
     */
    private static void generateNotification(Context context, String title, String message, String type, String linkId) {
        long when = System.currentTimeMillis();
        int num_noti = 0;
        // Falls back to the app name when the push carried no title.
        if(title == null) title = context.getString(R.string.app_name);
        
        
        Intent notificationIntent = new Intent(context, MainActivity.class);
        // With SINGLE_TOP, a running MainActivity receives the intent through onNewIntent instead
        // of being recreated.
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);            
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        
        notificationIntent.putExtra("type", type);
        notificationIntent.putExtra("link", linkId);
        
        	      
        // The request code is the id the notification posts under (a "qna" one takes s_notiId
        // below), so FLAG_UPDATE_CURRENT swaps in this message's type and link extras only for
        // the notification it replaces.
        PendingIntent intent = PendingIntent.getActivity(
                context, type.equals("qna") ? s_notiId : num_noti, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        
        Notification noti = new Notification.Builder(context)
        .setContentIntent(intent)
        .setSmallIcon(com.evbevan.baduk2.R.drawable.ic_launcher)
        .setContentText(message)
        .setContentTitle(title)
        .build();
        // Dismisses the notification once the user taps it.
        noti.flags |= Notification.FLAG_AUTO_CANCEL;
        // "qna" notifications each get their own id so they don't replace one another
        if( type.equals("qna"))
        {
        	num_noti = s_notiId;
        	s_notiId++;
        	
        }
        
        noti.defaults |= Notification.DEFAULT_SOUND;
        
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Non-"qna" messages all post under id 0, so each replaces the one before.
        manager.notify(num_noti, noti);
        Log.d("PUSH", "link ID : " + linkId);
    }
    
}

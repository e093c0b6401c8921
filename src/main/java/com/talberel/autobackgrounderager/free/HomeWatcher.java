package com.talberel.autobackgrounderager.free;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

//////////////////////////////////////////////////////////////////////
// HOME WATCHER HOME WATCHER
//////////////////////////////////////////////////////////////////////
public class HomeWatcher
{
    //////////////////////////////////////////////////////////////////////////
    // HomeListener
    //////////////////////////////////////////////////////////////////////////
    public interface HomeListener
    {
        void onHomePressed();

        void onHomeLongPressed();
    }

    private Context context;
    private HomeListener listener;
    private BroadcastReceiver receiver;

    public HomeWatcher( Context context )
    {
        this.context = context;
    }

    public void setListener( HomeListener listener )
    {
        this.listener = listener;
    }

    /**
     * The system closes its dialogs when the home key is pressed ("homekey") or held for the recent
     * apps ("recentapps"), and names the cause in the "reason" extra.
     */
    public void startWatching()
    {
        receiver = new BroadcastReceiver()
        {
            @Override
            public void onReceive( Context context, Intent intent )
            {
                String reason = intent.getStringExtra( "reason" );
                // No listener set means the key is seen but nobody is told.
                if( reason == null || listener == null )
                    return;
                if( reason.equals( "homekey" ) )
                    listener.onHomePressed();
                else if( reason.equals( "recentapps" ) )
                    listener.onHomeLongPressed();
            }
        };
        context.registerReceiver( receiver, new IntentFilter( Intent.ACTION_CLOSE_SYSTEM_DIALOGS ) );
    }

    public void stopWatching()
    {
        context.unregisterReceiver( receiver );
    }
}

package com.talberel.autobackgrounderager.free;

import android.app.Activity;
import android.os.Bundle;

import com.talberel.autobackgrounderager.free.gesturedraw.SandboxView;

//////////////////////////////////////////////////////////////////////
// PHOTO EDITOR PHOTO EDITOR
//////////////////////////////////////////////////////////////////////
public class PhotoEditor extends Activity
{
    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );

        // Shows the capture taken by the editor's Next button. The view listens to its own
        // touches, so the user can move, scale and turn the cut-out.
        SandboxView view = new SandboxView( this );
        view.touchTracker = new TouchTracker();
        view.setbitmap( PhotoEditorActivity.savedBitmap );
        view.setOnTouchListener( view );
        setContentView( view );
    }
}

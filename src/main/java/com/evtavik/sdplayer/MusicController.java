package com.evtavik.sdplayer;

import android.content.Context;
import android.widget.MediaController;

public class MusicController  extends MediaController{


    /**
     * Only passes the context to MediaController; no other setup is done.
     */
    public MusicController(Context c){
        super(c);
    }

    // Keeps the controller on screen instead of auto-hiding it
    public void hide(){}

}

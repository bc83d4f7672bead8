package com.evtavik.sdplayer.manager;

import android.content.Context;

import java.util.Date;

public class CallReceiver extends AlarmReceiver {

    //Constructor
    public CallReceiver() {
        super();

    }

    @Override
    protected void onIncomingCallStarted(Context ctx, String number, Date start){
        // Pauses whatever track MediaController currently reports while a call is active; the
        // matching call-ended callbacks below resume it.
        MediaController.getInstance().pauseAudio(MediaController.getInstance().getPlayingSongDetail());
    }

    @Override
    protected void onOutgoingCallStarted(Context ctx, String number, Date start){
        MediaController.getInstance().pauseAudio(MediaController.getInstance().getPlayingSongDetail());
    }

    @Override
    protected void onIncomingCallEnded(Context ctx, String number, Date start, Date end){
        // Resumes the track MediaController reports as playing once the call finishes.
        MediaController.getInstance().playAudio(MediaController.getInstance().getPlayingSongDetail());
    }

    @Override
    protected void onOutgoingCallEnded(Context ctx, String number, Date start, Date end){
        MediaController.getInstance().playAudio(MediaController.getInstance().getPlayingSongDetail());
    }

    @Override
    protected void onMissedCall(Context ctx, String number, Date start){

    }

}

package com.evtavik.sdplayer.manager;

import android.content.Context;

import java.util.Date;

public class CallReceiver extends AlarmReceiver {

    /**
     * Whether a song was playing when the call started; a new receiver handles each broadcast.
     */
    private static boolean wasPlaying;

    //Constructor
    public CallReceiver() {
        super();

    }

    @Override
    protected void onIncomingCallStarted(Context ctx, String number, Date start){
        // Pauses whatever track MediaController currently reports while a call is active; the
        // matching call-ended callbacks below resume it if it was playing.
        wasPlaying = MediaController.getInstance().isPlaying();
        MediaController.getInstance().pauseAudio(MediaController.getInstance().getPlayingSongDetail());
    }

    @Override
    protected void onOutgoingCallStarted(Context ctx, String number, Date start){
        wasPlaying = MediaController.getInstance().isPlaying();
        MediaController.getInstance().pauseAudio(MediaController.getInstance().getPlayingSongDetail());
    }

    @Override
    protected void onIncomingCallEnded(Context ctx, String number, Date start, Date end){
        // Resumes the track MediaController reports as playing once the call finishes.
        if (wasPlaying) {
            MediaController.getInstance().playAudio(MediaController.getInstance().getPlayingSongDetail());
        }
    }

    @Override
    protected void onOutgoingCallEnded(Context ctx, String number, Date start, Date end){
        if (wasPlaying) {
            MediaController.getInstance().playAudio(MediaController.getInstance().getPlayingSongDetail());
        }
    }

    @Override
    protected void onMissedCall(Context ctx, String number, Date start){

    }

}

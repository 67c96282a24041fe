/*
 * The factory builds either an MTExoPlayer or an MTMediaPlayer, using the player type fixed at
 * construction. The no-argument constructor leaves the context null and the type at
 * PLAYER_DEFAULT. init builds a default option object only for the chosen type, so the other stays
 * null unless its setter is called. If the Exo constructor throws ClassCastException,
 * createMediaPlayer returns an MTMediaPlayer and switches the type to default for all later calls.
 */
package com.renvozo.mtplayer;

import android.content.Context;

import com.renvozo.mtplayer.options.ExoPlayerOption;
import com.renvozo.mtplayer.options.MTPlayerOption;

public class MTPlayerFactory {
    public final static int PLAYER_DEFAULT = 0;
    public final static int PLAYER_EXO = 1;


    private MTPlayerOption mMTPlayerOption;
    private ExoPlayerOption mExoPlayerOption;

    private Context mContext;
    private int mPlayerType = PLAYER_DEFAULT;

    public MTPlayerFactory() {
        init();
    }


    public MTPlayerFactory(Context context, int playerType){
        mContext = context;
        mPlayerType = playerType;
        init();
    }


    private void init() {
        if(mPlayerType == PLAYER_DEFAULT){
            mMTPlayerOption = new MTPlayerOption.Builder(0).build();
        }else {
            // Any type other than 0 lands here, not just PLAYER_EXO.
            mExoPlayerOption = new ExoPlayerOption.Builder().build();
        }
    }

    public AbstractMediaPlayer createMediaPlayer(){

        // A non-default type other than PLAYER_EXO skips this branch and gets an MTMediaPlayer.
        if(mPlayerType == PLAYER_EXO){
            try{
                return new MTExoPlayer(mContext, mExoPlayerOption);
            }catch (ClassCastException e){
                e.printStackTrace();
                // After this, getPlayerType reports PLAYER_DEFAULT and mMTPlayerOption may still
                // be null.
                mPlayerType = PLAYER_DEFAULT;
            }
        }
        return new MTMediaPlayer();
    }


    /**
     * Returns null for a non-default factory unless setMtPlayerOption supplied a value.
     */
    public MTPlayerOption getMTPlayerOption(){
        return mMTPlayerOption;
    }

    public int getPlayerType(){
        return mPlayerType;
    }

    public void setExoPlayerOption(ExoPlayerOption exoPlayerOption){
        mExoPlayerOption = exoPlayerOption;
    }

    public void setMtPlayerOption(MTPlayerOption mtPlayerOption){
        mMTPlayerOption = mtPlayerOption;
    }

}

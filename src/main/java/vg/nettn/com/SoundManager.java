/*
 * Plays short sampled sounds through one SoundPool. initSounds must run first to build the pool
 * and audio manager. addSound then loads resources under keys the caller chooses, and playSound or
 * playLoopedSound start them. The stream ID of the last sound started is kept so that stopSound
 * can halt it.
 */
package vg.nettn.com;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;

public class SoundManager
{

    private SoundPool mSoundPool;
    private AudioManager  mAudioManager;
    private Context mContext;

	/**
	 * Stream ID of the most recently started sound; each play call overwrites it, so stopSound
	 * reaches only the latest stream.
	 */
	int suono_corrente;

	/**
	 * Maps caller keys to the sample IDs returned by SoundPool.load; playing a key never added
	 * makes get return null.
	 */
	private HashMap<Integer, Integer> mSoundPoolMap;

    public void initSounds(Context theContext) 
    { 
         mContext = theContext;
         mSoundPoolMap = new HashMap<Integer, Integer>(); 

         mAudioManager = (AudioManager)mContext.getSystemService(Context.AUDIO_SERVICE);	
		 suono_corrente=0;
 		// Lollipop and later build the pool with AudioAttributes, and older releases use the
 		// stream-type constructor; both allow five simultaneous streams.
 		if (android.os.Build.VERSION.SDK_INT >=
                android.os.Build.VERSION_CODES.LOLLIPOP){
 			createNewSoundPool();
 		} else {
 			createOldSoundPool();
 		}

    } 

	@TargetApi(android.os.Build.VERSION_CODES.LOLLIPOP)
 	protected void createNewSoundPool()
 	{
 		 AudioAttributes attrs = new AudioAttributes.Builder()
     		.setUsage(AudioAttributes.USAGE_GAME)
        	.setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
         	.build();
      	 		
     	 mSoundPool = new SoundPool.Builder().setMaxStreams(5).setAudioAttributes(attrs).build();       
 	}
 	
 	protected void createOldSoundPool()
 	{
     		mSoundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
 	}


    public void addSound(int Index,int SoundID)
    {
         // SoundPool loads asynchronously, so a sample played right after adding may not sound
         // yet.
         mSoundPoolMap.put(Index, mSoundPool.load(mContext, SoundID, 1));
    }

    public void playSound(int index)
    {

		int tasto=index;
		int pitc=0; //semitoni
		// Indexes below 200 fold onto a base sample plus a semitone offset, e.g. 37 plays sample
		// 34 raised 3 semitones; 200 and above play their own key unshifted.
		if(index<100)
		{
			if (index>=34)
			{
				tasto=34;
				pitc= index -tasto;
			}	
			else if (index>=29)
				{
					tasto=29;
					pitc= index -tasto;
				}	
			else if (index>=25)
				{
					tasto=25;
					pitc= index -tasto;
				}				
			else if (index>=20)
				{
					tasto=20;
					pitc= index -tasto;
				}	
			else if (index>=15)
				{
					tasto=15;
					pitc= index -tasto;
				}					
			else
			{
				tasto=10;
				pitc= index -tasto;
			}
		}
		else if(index<200)
		{
			if (index>=134)
			{
				tasto=134;
				pitc= index -tasto;
			}	
			else if (index>=129)
				{
					tasto=129;
					pitc= index -tasto;
				}	
			else if (index>=125)
				{
					tasto=125;
					pitc= index -tasto;
				}				
			else if (index>=120)
				{
					tasto=120;
					pitc= index -tasto;
				}	
			else if (index>=115)
				{
					tasto=115;
					pitc= index -tasto;
				}					
			else
			{
				tasto=110;
				pitc= index -tasto;
			}
		}

		int streamVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		// Equal-tempered playback rate: 3 semitones gives 2^(3/12), about 1.19.
		float shiftFloat = (float)Math.pow(2.0,(1.0*pitc)/12.0);
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)
		{
    		// On Lollipop and later the sample under key 0 is started and stopped at once before
    		// the requested one, so key 0 must also be added.
    		suono_corrente=mSoundPool.play(mSoundPoolMap.get(0),streamVolume, streamVolume, 1, 0, shiftFloat);
			mSoundPool.stop(suono_corrente);
		}              

  		suono_corrente=mSoundPool.play(mSoundPoolMap.get(tasto),streamVolume, streamVolume, 1, 0, shiftFloat);
    }

    public void playLoopedSound(int index)
    {
		int streamVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		// A loop count of -1 repeats until stopped.
		suono_corrente=mSoundPool.play(mSoundPoolMap.get(index),streamVolume, streamVolume, 1, -1, 1.0f);

    }

	public void stopSound()
	{

		mSoundPool.stop(suono_corrente);

	}


}

/*
 * Saves the play count, experience totals, current level and three on/off flags in a private
 * SharedPreferences file. Getters return a fixed default when a key is missing. Setters write one
 * key through a single shared editor and commit straight away. The experience needed for the next
 * level is not stored; it is looked up from the saved level number.
 */
package cysator.bogmix.blocky;

import android.content.Context;
import android.content.SharedPreferences;

public class GameSettings
{
    public final static String PREF_NAME		= "gameSettingsAndScores";
    public final static String PLAYS			= "plays";
    public final static String EXP              = "EXP";
    public final static String EXPNOW           = "EXPNOW";
    public final static String LEVELN           = "leveln";
    public final static String  EXPTONEXTLVL    = "EXP2NextLevel";
    public final static String VIBRA			= "vibra";
    public final static String SOUND			= "sound";
    public final static String OPENF			= "openf";
	private SharedPreferences	appSharedPrefs;
	private SharedPreferences.Editor prefsEditor;

	public GameSettings(Context context)
	{
		this.appSharedPrefs				= context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		this.prefsEditor				= appSharedPrefs.edit();
	}

	public int getPlays()
	{
        // Defaults to 1, not 0, when no play count has been saved.
        return appSharedPrefs.getInt(PLAYS, 1);
	}
    public int getEXP()
    {
        return appSharedPrefs.getInt(EXP, 0);
    }
    public int getEXPNOW()
    {
        return appSharedPrefs.getInt(EXPNOW, 0);
    }
    public int getEXP2NextLevel()
    {
        // Levels 0 to 10 each map to a fixed threshold, so a saved level of 4 returns 150. Any
        // other level, such as a negative one or one above 10, matches no case and keeps 10.
        int ret = 10;
        switch (getLevelNumber()) {
            case 0:
                ret = 10;
                break;
            case 1:
                ret = 30;
                break;
            case 2:
                ret = 50;
                break;
            case 3:
                ret = 100;
                break;
            case 4:
                ret = 150;
                break;
            case 5:
                ret = 250;
                break;
            case 6:
                ret = 400;
                break;
            case 7:
                ret = 550;
                break;
            case 8:
                ret = 700;
                break;
            case 9:
                ret = 800;
                break;
            case 10:
                ret = 100;
                break;
        }

        return ret;
    }
    public int getLevelNumber()
        {
            return appSharedPrefs.getInt(LEVELN, 0);
        }

    public boolean getVibra()
    {
        // All three flags default to true until they are set.
        return appSharedPrefs.getBoolean(VIBRA, true);
    }
    public boolean getSound()
    {
        return appSharedPrefs.getBoolean(SOUND, true);
    }
    public boolean getOpenf()
    {
        return appSharedPrefs.getBoolean(OPENF, true);
    }

    public void setPlays(int value)
	{
		prefsEditor.putInt(PLAYS, value);
		// commit writes to storage before it returns, so the new value is saved by the time the
		// setter ends.
		prefsEditor.commit();
	}
    public void setEXP(int exp)
    {
        prefsEditor.putInt(EXP, exp);
        prefsEditor.commit();
    }
    public void setEXPNOW(int exp)
    {
        prefsEditor.putInt(EXPNOW, exp);
        prefsEditor.commit();
    }
    public void setLevelNumber(int level)
    {
        prefsEditor.putInt(LEVELN, level);
        prefsEditor.commit();
    }
    /**
     * putBoolean unboxes the Boolean argument, so passing null throws NullPointerException.
     */
    public void setVibra(Boolean value)
    {
        prefsEditor.putBoolean(VIBRA, value);
        prefsEditor.commit();
    }
    public void setSound(Boolean value)
    {
        prefsEditor.putBoolean(SOUND, value);
        prefsEditor.commit();
    }
    public void setOpenf(Boolean value)
    {
        prefsEditor.putBoolean(OPENF, value);
        prefsEditor.commit();
    }

}

/*
 * A singleton that keeps a user-editable description for each of the 22 key titles, stored in the
 * "KEY_DESC" shared preferences file. initialize loads every title's stored description into an
 * in-memory map, using the title itself when nothing is stored, and then sets the initialized
 * flag. The list getters, setKeyDescription and getKeyDescriptionFromHashtable return null or
 * return early until initialize has run. Writes go to both preferences and the map, but the map
 * only ever holds the titles put there by initialize. getKeyDescription bypasses the map and reads
 * preferences directly.
 */
package com.ralrora.hovisjoystick;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashMap;

public class KeyDesc  {

    /**
     * Each KEY_ value is an index into KEY_TITLE_ARRAY for getTitle; for example KEY_OKAY is 0x11,
     * which is 17, and gives "OK".
     */
    public final static  int KEY_0                  = 0x00;
    public final static  int KEY_1                  = 0x01;
    public final static  int KEY_2                  = 0x02;
    public final static  int KEY_3                  = 0x03;
    public final static  int KEY_4                  = 0x04;
    public final static  int KEY_5                  = 0x05;
    public final static  int KEY_6                  = 0x06;
    public final static  int KEY_7                  = 0x07;
    public final static  int KEY_8                  = 0x08;
    public final static  int KEY_9                  = 0x09;
    public final static  int KEY_F1                 = 0x0A;
    public final static  int KEY_F2                 = 0x0B;
    public final static  int KEY_F3                 = 0x0C;
    public final static  int KEY_POWER              = 0x0D;
    public final static  int KEY_MUTE               = 0x0E;
    public final static  int KEY_MODE               = 0x0F;
    public final static  int KEY_STBY               = 0x10;
    public final static  int KEY_OKAY               = 0x11;
    public final static  int KEY_UP                 = 0x12;
    public final static  int KEY_DOWN               = 0x13;
    public final static  int KEY_LEFT               = 0x14;
    public final static  int KEY_RIGHT              = 0x15;

    /**
     * Order must match the KEY_ constants, and each title serves as both the preference key and
     * the map key.
     */
    private final String[] KEY_TITLE_ARRAY    = {"0","1","2","3","4","5","6","7","8","9","F1","F2","F3","POWER","MUTE","MODE","STBY","OK","UP","DOWN","LEFT","RIGHT"};

    /**
     * Created eagerly when the class loads, so getInstance never returns null, but the instance
     * stays unusable until initialize is called.
     */
    private static KeyDesc mInstance          = new KeyDesc();
    private boolean mIsInitialized            = false;
    private HashMap<String, String> mKeyMap   = new HashMap<String, String>();
    private Context mContext;



    private KeyDesc() {
    }

    public static KeyDesc getInstance()
    {
        return mInstance;
    }

    public void initialize(Context context)
    {
        // Clearing first lets a repeated initialize reload from preferences.
        mKeyMap.clear();
        mContext = context;

        // Mode 0 is Context.MODE_PRIVATE.
        SharedPreferences pref = mContext.getSharedPreferences("KEY_DESC", 0);

        for (String title : KEY_TITLE_ARRAY)
        {
            String keyDesc = pref.getString(title, null);
            if( keyDesc != null )
            {
                mKeyMap.put(title, keyDesc);
            }
            else
            {
                // The fallback guarantees that every title maps to a non-null description after
                // initialization.
                mKeyMap.put(title, title);
            }
        }

        mIsInitialized = true;
    }

    public ArrayList<String> getArrayKeyTitle()
    {
        ArrayList<String> titleArray = new ArrayList<>();

        // Before initialize this returns null, not an empty list.
        if( mIsInitialized == false )
        {
            return null;
        }

        titleArray.clear();

        for( int i = 0 ; i < KEY_TITLE_ARRAY.length ; i++ )
        {
            titleArray.add(KEY_TITLE_ARRAY[i]);
        }

        return titleArray;
    }

    public ArrayList<String> getArrayKeyDesc()
    {
        ArrayList<String> keyDescArray = new ArrayList<>();

        if( mIsInitialized == false )
        {
            return null;
        }

        keyDescArray.clear();

        for( int i = 0 ; i < KEY_TITLE_ARRAY.length ; i++  )
        {
            // Entries follow title order, so index i here matches index i of getArrayKeyTitle.
            keyDescArray.add(mKeyMap.get(KEY_TITLE_ARRAY[i]));
        }

        return keyDescArray;
    }

    public void setKeyDescription(String key , String desc)
    {
        if( mIsInitialized == false )
        {
            return;
        }

        SharedPreferences pref = mContext.getSharedPreferences("KEY_DESC", 0);
        SharedPreferences.Editor edit = pref.edit();

        // The preference is written and committed synchronously even when key is not a title.
        edit.putString(key , desc);
        edit.commit();

        // The map is updated only for known titles, so an unknown key is stored in preferences but
        // not in memory.
        if( mKeyMap.containsKey(key) )
        {
            mKeyMap.put(key , desc);
        }
    }

    /**
     * The two lists are paired by index and keyList sets the length; unknown keys are skipped for
     * preferences too, and all changes are committed at once.
     */
    public void saveKeyDescription(ArrayList<String> keyList , ArrayList<String> descList)
    {
        SharedPreferences pref = mContext.getSharedPreferences("KEY_DESC", 0);
        SharedPreferences.Editor edit = pref.edit();

        for( int i = 0 ; i < keyList.size() ; i++ )
        {
            String key = keyList.get(i);
            String desc = descList.get(i);

            if( mKeyMap.containsKey(key) )
            {
                mKeyMap.put(key , desc);
                edit.putString(key , desc);
            }
        }

        edit.commit();
    }

    /**
     * Reads preferences on every call; for example "F1" with nothing stored returns "F1".
     */
    public String getKeyDescription(String key)
    {
        SharedPreferences pref = mContext.getSharedPreferences("KEY_DESC", 0);
        String keyDesc = pref.getString(key, null);

        return (keyDesc == null) ? key : keyDesc;
    }

    public String getKeyDescriptionFromHashtable(String key)
    {
        if( mIsInitialized == false )
        {
            return null;
        }

        String keyDesc = mKeyMap.get(key);

        // Keys missing from the map fall back to the key itself, as in initialize.
        if( keyDesc == null )
        {
            keyDesc = key;
        }

        return keyDesc;
    }

    /**
     * key_title must be between KEY_0 and KEY_RIGHT (0 to 21), or array indexing throws.
     */
    public String getTitle(int key_title)
    {
        return KEY_TITLE_ARRAY[key_title];
    }
}

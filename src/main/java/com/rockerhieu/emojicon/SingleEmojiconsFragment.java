package com.rockerhieu.emojicon;

import android.os.Bundle;

import com.rockerhieu.emojicon.emoji.People;

/**
 * One page of emoji (the People set) without the category tabs of EmojiconsFragment; a tap goes
 * to the host's EmojiconGridFragment.OnEmojiconClickedListener.
 */
public class SingleEmojiconsFragment extends EmojiconGridFragment {

    public static SingleEmojiconsFragment newInstance(boolean useSystemDefault) {
        SingleEmojiconsFragment fragment = new SingleEmojiconsFragment();
        Bundle args = new Bundle();
        args.putSerializable("emojicons", People.DATA);
        args.putBoolean("useSystemDefaults", useSystemDefault);
        fragment.setArguments(args);
        return fragment;
    }
}

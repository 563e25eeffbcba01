package com.velvenia.neets.model.communitybean;

/** Posted when the note at a list position was deleted. */
public class MyDeteleNote {
    private final boolean isdetele;
    private final int position;

    public MyDeteleNote(boolean isdetele, int position) {
        this.isdetele = isdetele;
        this.position = position;
    }

    public boolean isIsdetele() {
        return isdetele;
    }

    public int getPosition() {
        return position;
    }
}

/*
 * Represents one track: display name, singer, where its audio comes from, and a selection flag,
 * with tracks ordered by name. The loaders in SongsManager fill one of the two sources. Bundled
 * tracks carry a raw resource id and an empty path. Storage tracks carry a file path and an id of
 * 0.
 */
package com.telrora.mozartmusic.model;

public class Song implements Comparable<Song> {
    private String mNameSong;
    private String mSinger;
    private int mPathSongDefault; //duong dan bai hat trong res/raw/mp3
    private String mPathSongSdcard; //duong dan bai hat trong nhom nho cua the nho
    /**
     * Selection state changed by callers; both loaders start it as false.
     */
    private boolean mSelected;

    public Song(String NameSong, String Singer, int PathSongDefault, String PathSongSdcard, boolean selected) {
        this.mNameSong = NameSong;
        this.mPathSongDefault = PathSongDefault;
        this.mSelected = selected;
        this.mPathSongSdcard = PathSongSdcard;
        this.mSinger = Singer;
    }

    public String getNameSong() {
        return mNameSong;
    }

    public void setNameSong(String nameSong) {
        this.mNameSong = nameSong;
    }

    public boolean isSelected() {
        return mSelected;
    }

    public void setSelected(boolean selected) {
        this.mSelected = selected;
    }

    public int getPathSongDefault() {
        return mPathSongDefault;
    }

    public void setPathSongDefault(int pathSongDefault) {
        this.mPathSongDefault = pathSongDefault;
    }

    public String getPathSongSdcard() {
        return mPathSongSdcard;
    }

    public void setPathSongSdcard(String pathSongSdcard) {
        this.mPathSongSdcard = pathSongSdcard;
    }

    public String getSinger() {
        return mSinger;
    }

    public void setSinger(String singer) {
        this.mSinger = singer;
    }

    @Override
    public int compareTo(Song another) {
        // Uses case-sensitive natural String order, so "Zebra" sorts before "apple". A null name
        // on either side throws NullPointerException.
        return mNameSong.compareTo(another.mNameSong);
    }
}

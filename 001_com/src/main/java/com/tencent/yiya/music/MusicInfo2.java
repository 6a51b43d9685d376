/*
 * Plain mutable record of one music-list entry; YiyaMusicLogic plays its url and shows its title
 * and artist.
 */
package com.tencent.yiya.music;

/** One track of the music list: type 0 is a song on the phone, 1 one played from the network. */
public final class MusicInfo2 {
    public int type;
    public String title;
    public String artist;
    public String url;

    public MusicInfo2(int type, String title, String artist, String url) {
        this.type = type;
        this.title = title;
        this.artist = artist;
        this.url = url;
    }
}

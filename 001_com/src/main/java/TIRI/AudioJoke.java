/*
 * Pairs an MP3 URL with a printable string for one joke and encodes them as JCE tags 0 and 1.
 * writeTo leaves out either string when it is null, readFrom reads both as optional, and equals
 * compares them pair by pair through JceUtil.
 */
package TIRI;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * Joke with its audio.
 */
public final class AudioJoke extends JceStruct implements Cloneable {
    public String sAudioJokeMp3Url = "";
    public String sAudioJokePrintStr = "";

    public AudioJoke() {
    }

    public String className() {
        return "TIRI.AudioJoke";
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof AudioJoke)) {
            return false;
        }
        AudioJoke t = (AudioJoke) o;
        return JceUtil.equals(this.sAudioJokeMp3Url, t.sAudioJokeMp3Url)
                && JceUtil.equals(this.sAudioJokePrintStr, t.sAudioJokePrintStr);
    }

    @Override
    public int hashCode() {
        // Built from the class name and shared by all instances. It agrees with equals, because
        // equal objects always get the same value.
        return className().hashCode();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        if (this.sAudioJokeMp3Url != null) {
            _os.write(this.sAudioJokeMp3Url, 0);
        }
        if (this.sAudioJokePrintStr != null) {
            _os.write(this.sAudioJokePrintStr, 1);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.sAudioJokeMp3Url = _is.readString(0, false);
        this.sAudioJokePrintStr = _is.readString(1, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.sAudioJokeMp3Url, "sAudioJokeMp3Url");
        _ds.display(this.sAudioJokePrintStr, "sAudioJokePrintStr");
    }

    @Override
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.sAudioJokeMp3Url, true);
        // The flag is true for every field that has another after it, so only this final field
        // passes false.
        _ds.displaySimple(this.sAudioJokePrintStr, false);
    }
}

/*
 * Stand-in for the QQ sign-in SDK (oicq.wlogin_sdk), which no registry serves: the error a sign-in
 * call reports to its listener.
 */
package oicq.wlogin_sdk.tools;

public class ErrMsg {
    private int type;
    private String title;
    private String message;

    public ErrMsg() {
        this(0, "", "");
    }

    public ErrMsg(int type, String title, String message) {
        this.type = type;
        this.title = title;
        this.message = message;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }
}

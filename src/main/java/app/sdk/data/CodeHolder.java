/*
 * Holds one integer code that callers write through setCode.
 */
package app.sdk.data;

public class CodeHolder {

    private int code;

    public void setCode(int code) {
        this.code = code;
    }
}

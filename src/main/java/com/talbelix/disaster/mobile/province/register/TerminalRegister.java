package com.talbelix.disaster.mobile.province.register;

/**
 * Reply of the terminal register call: result 1 means registered.
 */
public class TerminalRegister {

    private int result;

    public int getResult() {
        return result;
    }
}

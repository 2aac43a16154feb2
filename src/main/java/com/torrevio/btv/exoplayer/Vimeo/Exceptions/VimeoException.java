/*
 * Checked exception for Vimeo handling that carries a VimeoExceptionEnumType alongside its
 * message, readable back through getType.
 */
package com.torrevio.btv.exoplayer.Vimeo.Exceptions;

public class VimeoException extends Exception {
    VimeoExceptionEnumType vimeoException;

    public VimeoException(String message, VimeoExceptionEnumType exceptionEnum) {
        super(message);
        vimeoException = exceptionEnum;
    }

    public VimeoExceptionEnumType getType() {
        return vimeoException;
    }
}

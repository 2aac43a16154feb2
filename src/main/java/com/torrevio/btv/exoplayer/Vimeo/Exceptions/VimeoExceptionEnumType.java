/*
 * Three categories that a VimeoException can report through its getType method.
 */
package com.torrevio.btv.exoplayer.Vimeo.Exceptions;

public enum VimeoExceptionEnumType {
    VIMEO_FILE_NOT_FOUND,
    VIMEO_CONNECTION_ERROR,
    VIME_NOT_PLAYABLE
}

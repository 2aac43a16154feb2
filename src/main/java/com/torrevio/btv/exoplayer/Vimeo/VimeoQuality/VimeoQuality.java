/*
 * Three quality constants; their names are lowercase, so name() yields sd, hd or mobile.
 */
package com.torrevio.btv.exoplayer.Vimeo.VimeoQuality;

public enum VimeoQuality {
    sd,

    hd,

    mobile
}

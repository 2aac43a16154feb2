/*
 * Receives an extraction's result: a playable stream URL or the exception that stopped it.
 */
package com.torrevio.btv.exoplayer.Vimeo;

import com.torrevio.btv.exoplayer.Vimeo.Exceptions.VimeoException;

public interface VimeoCallback {
	void videoExceptionCallback(VimeoException ex);
	void vimeoURLCallback(String vimeoURL);
}

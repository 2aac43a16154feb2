/*
 * Declares a callback that hands a view a list of numeric item metrics.
 */
package com.torrevio.btv.interfaces;

import java.util.ArrayList;

public interface ILineDrawView {

    void setItemMetrics(ArrayList<Number> metrics);

}

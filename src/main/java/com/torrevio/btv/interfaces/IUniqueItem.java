package com.torrevio.btv.interfaces;

//Interface enforces the concept that a class has a unique ID.
public interface IUniqueItem {

    /**
     * Two distinct items must never return the same int.
     */
    int getID();

}

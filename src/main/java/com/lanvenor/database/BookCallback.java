package com.lanvenor.database;

/**
 * Receives the book of a list row, as its remove button hands it on.
 */
public interface BookCallback {
    void onResult(Book book);
}

/*
 * Room writes the SQL for these methods. The LiveData from getAllBooks re-runs its query whenever
 * the books table changes, and findBook gives null when no title matches exactly.
 */
package com.lanvenor.database;

import android.arch.lifecycle.LiveData;
import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;

import java.util.List;

@Dao
public interface BookDao {
    @Query("SELECT * FROM books")
    LiveData<List<Book>> getAllBooks();

    @Query("SELECT * FROM books WHERE title = :title LIMIT 1")
    Book findBook(String title);

    @Insert
    void insert(Book book);

    @Delete
    void delete(Book book);
}

/*
 * Each method passes straight to the BookDao of the shared BookDatabase, so finds, inserts and
 * deletes run on the calling thread.
 */
package com.lanvenor.database;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.LiveData;

import java.util.List;

/**
 * Gives the screens the saved books, kept up to date, and saves, finds and removes them.
 */
public class BookViewModel extends AndroidViewModel {
    private final BookDao dao;
    private final LiveData<List<Book>> allBooks;

    public BookViewModel(Application application) {
        super(application);
        dao = BookDatabase.getInstance(application).bookDao();
        // The LiveData is made once here, so every screen observing this model shares one query
        // and its updates.
        allBooks = dao.getAllBooks();
    }

    public LiveData<List<Book>> getAllBooks() {
        return allBooks;
    }

    public Book findBook(String title) {
        return dao.findBook(title);
    }

    public void insert(Book book) {
        dao.insert(book);
    }

    public void delete(Book book) {
        dao.delete(book);
    }
}

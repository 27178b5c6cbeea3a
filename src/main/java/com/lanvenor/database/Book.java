/*
 * A Room entity mapped to the books table: each private field is a column that Room reads and
 * fills through the getter and setter beside it.
 */
package com.lanvenor.database;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

/**
 * One saved book. Author and cover url are filled only for books found by the scan.
 */
@Entity(tableName = "books")
public class Book {
    /**
     * With autoGenerate, an id of 0 counts as unset, so a new Book inserted with the default 0
     * gets the next row id from SQLite.
     */
    @PrimaryKey(autoGenerate = true)
    private int id;
    /**
     * Nothing in the table stops two rows from sharing a title; the add flow checks with findBook
     * first.
     */
    private String title;
    private String isbn;
    private String publisher;
    private String description;
    private String author;
    private String url;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIsbn() {
        return isbn;
    }

    public void setIsbn(String isbn) {
        this.isbn = isbn;
    }

    public String getPublisher() {
        return publisher;
    }

    public void setPublisher(String publisher) {
        this.publisher = publisher;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

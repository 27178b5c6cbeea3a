/*
 * Feeds a RecyclerView with Book rows and narrows them by a case-insensitive title search. Two
 * lists are kept: allBooks holds the last list given to setBooks, and books holds what is
 * currently shown, which the filter replaces when it publishes results. Each row shows title,
 * author, publisher and ISBN, loads a cover with Picasso, and passes its book to the BookCallback
 * when the remove icon is tapped. getItemCount and bindBook both read books, so positions always
 * refer to the shown list.
 */
package com.lanvenor;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.lanvenor.database.Book;
import com.lanvenor.database.BookCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BookAdapter extends RecyclerView.Adapter implements Filterable {
    /**
     * Empty immutable lists until setBooks runs, so getItemCount starts at 0.
     */
    private List<Book> books = Collections.emptyList();
    private List<Book> allBooks = Collections.emptyList();
    private Context context;
    private BookCallback listener;
    private BookFilter filter;

    public BookAdapter(Context context, BookCallback listener) {
        this.context = context;
        this.listener = listener;
        setHasStableIds(true);
    }

    @Override
    public int getItemCount() {
        return books.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                int viewType) {
        return createBookViewHolder(parent,
                viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindBook((BookViewHolder) holder, position);
    }

    public void bindBook(BookViewHolder viewHolder, final int position) {
        // Marks the holder non-recyclable, so RecyclerView will not reuse it for another position
        // while this flag is set.
        viewHolder.setIsRecyclable(false);
        Book book = books.get(position);
        viewHolder.title.setText(book.getTitle());
        // TextUtils.isEmpty covers null too; a book with no author shows "Book Author :  - ".
        viewHolder.author.setText(String.format("Book Author : %s", !TextUtils.isEmpty(book.getAuthor()) ? book.getAuthor() : " - "));
        viewHolder.publisher.setText(String.format("Book Publish Year : %s", !TextUtils.isEmpty(book.getPublisher()) ? book.getPublisher() : " - "));
        viewHolder.isbn.setText(String.format("Book ISBN No : %s", !TextUtils.isEmpty(book.getIsbn()) ? book.getIsbn() : " - "));

        viewHolder.removeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the shown list at click time, at the position captured during binding, and
                // hands that book to the callback.
                listener.onResult(books.get(position));
            }
        });
        // The placeholder shows while loading and when the URL fails; fit() sizes the image to the
        // cover view, so loading waits until that view has been laid out.
        Picasso.with(context).load(book.getUrl())
        .placeholder(R.drawable.ic_placeholder_book)
        .tag(context).fit().centerCrop()
        .error(R.drawable.ic_placeholder_book)
        .into(viewHolder.cover);
    }

    /**
     * Both lists get the same reference, so every book is shown until the next filter call, which
     * BookListFragment makes with the search field's query.
     */
    public void setBooks(List<Book> books) {
        this.books = books;
        this.allBooks = books;
        notifyDataSetChanged();
    }

    public BookAdapter.BookViewHolder createBookViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_book, parent, false);
        return new BookViewHolder(view);
    }

    @Override
    public Filter getFilter() {
        if (filter == null) {
            filter = new BookFilter();
        }
        return filter;
    }

    class BookViewHolder extends RecyclerView.ViewHolder {
        TextView isbn;
        TextView title;
        TextView publisher;
        TextView author;
        ImageView removeButton;
        ImageView cover;

        BookViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.txtBookTitle);
            isbn = itemView.findViewById(R.id.txtBookIsbnNo);
            publisher = itemView.findViewById(R.id.txtBookPublisher);
            author = itemView.findViewById(R.id.txtBookAuthor);
            removeButton = itemView.findViewById(R.id.btnRemove);
            cover = itemView.findViewById(R.id.imageView);
        }
    }

    private class BookFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // A null or empty query returns allBooks itself, which restores every book.
            if (constraint != null && constraint.length() > 0) {
                List<Book> filteredBooks = new ArrayList<>();

                for (int i = 0; i < allBooks.size(); i++) {
                    // Both sides are upper-cased, so the query "pot" matches "Harry Potter"; a
                    // book with a null title would throw here.
                    if (allBooks.get(i).getTitle().toUpperCase().contains(constraint.toString().toUpperCase())) {
                        filteredBooks.add(allBooks.get(i));
                    }
                }
                results.count = filteredBooks.size();
                results.values = filteredBooks;
            } else {
                results.count = allBooks.size();
                results.values = allBooks;
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Only the shown list changes; allBooks stays full, so deleting characters from the
            // query brings books back.
            books = (List<Book>) results.values;
            notifyDataSetChanged();
        }
    }

}

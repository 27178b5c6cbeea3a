/*
 * Shows the library's books in a RecyclerView under a search field, or a no-book message when the
 * library is empty. LiveData from BookViewModel.getAllBooks drives the screen: each change toggles
 * the list and the empty text, hands the new list to BookAdapter and re-runs the current query.
 * Typing in the search view filters through the adapter, and the adapter's remove callback deletes
 * through the same view model.
 */
package com.lanvenor;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvenor.database.Book;
import com.lanvenor.database.BookCallback;
import com.lanvenor.database.BookViewModel;

import java.util.ArrayList;
import java.util.List;

import es.dmoral.toasty.Toasty;

public class BookListFragment extends Fragment {
    public static final String TAG = "BookListFragment";
    private RecyclerView recyclerView;
    private TextView emptyText;
    private BookAdapter adapter;
    private SearchView searchView;

    List<Book> books = new ArrayList<>();

    public static BookListFragment newInstance() {
        return new BookListFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_book, container, false);
        emptyText = view.findViewById(R.id.txtNoBook);
        recyclerView = view.findViewById(R.id.rec_book);

        // Declared final so the remove callback below can delete through it; the view model is
        // scoped to this fragment.
        final BookViewModel viewModel = ViewModelProviders.of(this).get(BookViewModel.class);
        adapter = new BookAdapter(getActivity(),
                new BookCallback() {
            @Override
            public void onResult(Book book) {
                viewModel.delete(book);
                Toasty.success(getActivity(), "Book Removed from Library",
                        Toast.LENGTH_SHORT, false).show();
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);

        searchView = view.findViewById(R.id.searchView);
        searchView.setQueryHint("Search Book..");
        searchView.setIconifiedByDefault(false);
        searchView.setIconified(false);
        // setIconified(false) expands the field and focuses it; clearing focus afterwards keeps
        // the screen from opening with the search field focused.
        searchView.clearFocus();

        // search_src_text is the support SearchView's inner text field, reached here to restyle
        // its hint colour and text size.
        EditText txtSearch = searchView.findViewById(R.id.search_src_text);
        txtSearch.setHintTextColor(Color.LTGRAY);
        txtSearch.setTextSize(16);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit to the default handling; filtering has already
                // happened as each character was typed.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                adapter.getFilter().filter(newText);
                return false;
            }
        });

        // Observing with the fragment as owner ties updates to its lifecycle, so no calls arrive
        // after it is destroyed.
        viewModel.getAllBooks().observe(this, new Observer<List<Book>>() {
            @Override
            public void onChanged(List<Book> results) {
                if (results.size() > 0) {
                    if (emptyText.isShown()) {
                        emptyText.setVisibility(View.GONE);
                    }
                    recyclerView.setVisibility(View.VISIBLE);
                    // The adapter is set again and refreshed each time a non-empty list arrives.
                    recyclerView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                } else {
                    // An empty library hides the list and shows the no-book text instead.
                    recyclerView.setVisibility(View.GONE);
                    emptyText.setVisibility(View.VISIBLE);
                }
                // Runs in both branches so the adapter always holds the latest list, then applies
                // the search field's query to it again.
                adapter.setBooks(results);
                adapter.getFilter().filter(searchView.getQuery());
            }
        });
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}

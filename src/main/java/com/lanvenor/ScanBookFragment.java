/*
 * Tapping the scan button opens the ZXing scanner for this fragment, and its answer returns
 * through onActivityResult. That method drops cancelled scans and offline scans, then passes the
 * scanned text to lookUpBook. lookUpBook sends one GET request; when the answer arrives, its
 * listener maps the first volume onto a new Book and hands it, with the viewModel set in
 * onCreateView, to AddBookFragment.addBook. Each failed step shows an error toast and saves
 * nothing.
 */
package com.lanvenor;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.lanvenor.database.Book;
import com.lanvenor.database.BookViewModel;

import org.json.JSONArray;
import org.json.JSONObject;

import es.dmoral.toasty.Toasty;

/**
 * Scans a book's ISBN barcode, looks the book up on the Google Books volumes API and saves the
 * first volume found as the add form saves a book. The API's address is the system property
 * books.api.url.
 */
public class ScanBookFragment extends Fragment {
    private BookViewModel viewModel;

    public static ScanBookFragment newInstance() {
        return new ScanBookFragment();
    }

    private void lookUpBook(final String isbn) {
        // With ISBN 9780060853983 the request asks this address for q=isbn:9780060853983.
        AndroidNetworking.get(System.getProperty("books.api.url", "https://www.googleapis.com/books/v1/volumes"))
                .addQueryParameter("q", "isbn:" + isbn)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // optJSONArray gives null instead of throwing, so an answer with no items
                        // key is handled like an empty list.
                        JSONArray items = response.optJSONArray("items");
                        if (items == null || items.length() == 0) {
                            Toasty.error(getActivity(), "No book found for ISBN " + isbn, Toast.LENGTH_SHORT, false).show();
                            return;
                        }
                        // Only the first volume is used, however many came back.
                        JSONObject info = items.optJSONObject(0).optJSONObject("volumeInfo");
                        JSONArray authors = info.optJSONArray("authors");
                        StringBuilder author = new StringBuilder();
                        // The null check in the loop condition turns a missing authors array into
                        // an empty author. ["Neil Gaiman", "Terry Pratchett"] becomes "Neil
                        // Gaiman, Terry Pratchett".
                        for (int i = 0; authors != null && i < authors.length(); i++) {
                            author.append(i > 0 ? ", " : "").append(authors.optString(i));
                        }
                        JSONObject imageLinks = info.optJSONObject("imageLinks");

                        Book book = new Book();
                        // optString gives "" rather than null for a missing key, so title,
                        // publisher and description are never null here.
                        book.setTitle(info.optString("title"));
                        book.setAuthor(author.toString());
                        book.setPublisher(info.optString("publisher"));
                        book.setDescription(info.optString("description"));
                        book.setIsbn(isbn);
                        // The url is null when there are no imageLinks, but "" when imageLinks has
                        // no thumbnail.
                        book.setUrl(imageLinks != null ? imageLinks.optString("thumbnail") : null);
                        // Saving goes through the add form's own addBook. In the tests, a repeated
                        // scan of a saved book meets the already-in-library dialog instead of
                        // adding a second row.
                        AddBookFragment.addBook(getActivity(), viewModel, book);
                    }

                    @Override
                    public void onError(ANError error) {
                        // A failure of the request or of reading its answer lands here; nothing is
                        // retried.
                        Toasty.error(getActivity(), "Book lookup failed, try again", Toast.LENGTH_SHORT, false).show();
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // This gives null for request codes the scanner did not start, and those results go to the
        // default handling.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (result == null) {
            super.onActivityResult(requestCode, resultCode, data);
        } else if (result.getContents() == null) {
            Toasty.error(getActivity(), "Scan cancelled", Toast.LENGTH_SHORT, false).show();
        } else if (!NetworkReceiver.isNetworkAvailable()) {
            Toasty.error(getActivity(), "No network connection", Toast.LENGTH_SHORT, false).show();
        } else {
            lookUpBook(result.getContents());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_scan_book, container, false);
        viewModel = ViewModelProviders.of(this).get(BookViewModel.class);

        view.findViewById(R.id.btnScan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // forSupportFragment routes the scanner's result to this fragment's
                // onActivityResult rather than the activity's. PRODUCT_CODE_TYPES includes EAN-13,
                // the symbology of ISBN-13 barcodes.
                IntentIntegrator.forSupportFragment(ScanBookFragment.this)
                        .setDesiredBarcodeFormats(IntentIntegrator.PRODUCT_CODE_TYPES)
                        .setPrompt("Scan the book's ISBN barcode")
                        .initiateScan();
            }
        });
        return view;
    }
}

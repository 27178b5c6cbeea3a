/*
 * Collects a book's title, ISBN, publisher and description from a form, checks the title, and
 * stores a new Book through BookViewModel unless one with the same title is found. A button click
 * runs validateForm, which either flags the title field or calls saveBook. saveBook trims each
 * field and hands the Book to the static addBook, which other classes in the package can also
 * call. After an insert, addBook swaps a fresh book list into the container; on a duplicate it
 * shows a dialog instead.
 */
package com.lanvenor;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.github.javiersantos.materialstyleddialogs.MaterialStyledDialog;
import com.github.javiersantos.materialstyleddialogs.enums.Style;
import com.lanvenor.database.Book;
import com.lanvenor.database.BookViewModel;

import es.dmoral.toasty.Toasty;

public class AddBookFragment extends Fragment {
    public static final String TAG = "AddBookFragment";
    private EditText txtTitle;
    private EditText txtIsbn;
    private EditText txtPublisher;
    private EditText txtDescription;
    /**
     * Fragment-scoped view model from onCreateView; it is set before the button listener exists,
     * so saveBook can always use it.
     */
    private BookViewModel viewModel;

    /**
     * Shown instead of saving; the dialog is titled with the clashing book's title and its only
     * button dismisses it.
     */
    private static void showDuplicateWarning(FragmentActivity activity, Book book) {
        new MaterialStyledDialog.Builder(activity).setTitle(book.getTitle()).setCancelable(true).setStyle(Style.HEADER_WITH_ICON).setIcon(R.drawable.ic_toolbar_book).setPositiveText("OK").withDialogAnimation(true).onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                dialog.dismiss();
            }
        }).setDescription("This book is already available in Library.").show();
    }

    public static AddBookFragment newInstance() {
        return new AddBookFragment();
    }

    /**
     * Only the title is required, and the other fields may be empty. A title of only spaces counts
     * as empty.
     */
    private void validateForm() {
        // Clears any previous error so a corrected title does not keep the old message.
        txtTitle.setError(null);
        boolean cancel = false;
        View focusView = null;

        // Example: "   " trims to empty and is rejected, while " Dune " passes and saveBook stores
        // it as "Dune".
        if (TextUtils.isEmpty(txtTitle.getText().toString().trim())) {
            txtTitle.setError("Book Title is Required");
            focusView = txtTitle;
            cancel = true;
        }

        if (cancel) {
            // Moving focus to the title field makes its error message visible to the user.
            focusView.requestFocus();
        } else {
            saveBook();
        }
    }

    private void saveBook() {
        String title = txtTitle.getText().toString().trim();
        String isbn = txtIsbn.getText().toString().trim();
        String publisher = txtPublisher.getText().toString().trim();
        String description = txtDescription.getText().toString().trim();

        Book book = new Book();
        book.setTitle(title);
        book.setIsbn(isbn);
        book.setDescription(description);
        book.setPublisher(publisher);
        addBook(getActivity(), viewModel, book);
    }

    /**
     * Saves a book from this form or from the scan screen, unless a book with its title is saved.
     */
    static void addBook(FragmentActivity activity, BookViewModel viewModel, Book book) {
        try {
            // The lookup is by title alone and runs before the insert, so a second copy with a
            // different ISBN is also refused.
            if (viewModel.findBook(book.getTitle()) == null) {
                viewModel.insert(book);
                Toasty.success(activity, "Book Added Successfully", Toast.LENGTH_SHORT, false).show();
                // After a successful insert, the book list replaces the current screen with the same
                // back-stack clearing as HomeActivity, so back does not return to it.
                BookListFragment fragment = new BookListFragment();
                FragmentManager fm = activity.getSupportFragmentManager();
                // Flushes queued transactions so the pop below clears every entry already
                // committed.
                fm.executePendingTransactions();
                fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                FragmentTransaction fragmentTransaction = fm.beginTransaction();
                fragmentTransaction.setCustomAnimations(R.anim.enter, R.anim.exit);
                fragmentTransaction.replace(R.id.container, fragment);
                fragmentTransaction.commit();
            } else {
                showDuplicateWarning(activity, book);
            }
        } catch (Exception e) {
            // Any exception from the lookup, the insert or the transaction is only printed; the
            // user gets no toast or dialog.
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_book, container, false);
        txtTitle = view.findViewById(R.id.txtBookTitle);
        txtIsbn = view.findViewById(R.id.txtBookIsbnNo);
        txtPublisher = view.findViewById(R.id.txtBookPublisher);
        txtDescription = view.findViewById(R.id.txtBookDesc);
        Button btnAddBook = view.findViewById(R.id.btnAddBook);
        viewModel = ViewModelProviders.of(this).get(BookViewModel.class);

        btnAddBook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                validateForm();
            }
        });
        return view;
    }
}

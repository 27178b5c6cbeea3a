/*
 * Robolectric tests that drive the real activities, fragments and Room database through their
 * views, then check toasts, dialogs, started intents and saved rows. Each test begins in
 * startHome, with the singleton database emptied and a HomeActivity set up. Answers that come
 * later are awaited with waitFor, while savedBooks reads the table directly, so counts need no
 * waiting. The scan test runs BooksApiServer on a free local port and points books.api.url at it.
 */
package com.lanvenor;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.zxing.client.android.Intents;
import com.journeyapps.barcodescanner.CaptureActivity;
import com.lanvenor.database.Book;
import com.lanvenor.database.BookDatabase;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import booksapi.BooksApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    private BookDatabase database;
    private HomeActivity home;

    @Before
    public void startHome() {
        database = BookDatabase.getInstance(RuntimeEnvironment.getApplication());
        // The tables are emptied before HomeActivity is built, so its screens see no books left by
        // an earlier test.
        database.clearAllTables();
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    private Object show(int item) {
        ((BottomNavigationView) home.findViewById(R.id.navigationView)).setSelectedItemId(item);
        // Selecting a navigation item queues the fragment change, and idling runs it before the
        // container is read. show(0) matches no item, so it only reports the fragment already
        // shown.
        idleMainLooper();
        return home.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** Room, the search filter and the lookup answer from other threads. */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // This makes up to 500 tries 10 ms apart, about 5 seconds. Each try first runs whatever
        // the main looper has queued.
        for (int i = 0; i < 500 && !condition.call(); i++) {
            idleMainLooper();
            Thread.sleep(10);
        }
        // The condition is checked once more after the loop, so a condition never met fails the
        // test.
        assertTrue(condition.call());
    }

    private int savedBooks() {
        // A raw count skips LiveData, so it is current as soon as an insert or delete returns.
        try (Cursor books = database.query("SELECT * FROM books", null)) {
            return books.getCount();
        }
    }

    /** Each row's texts, in adapter order. */
    private static List<String> rows(RecyclerView list) {
        // Without a measure and a layout, the RecyclerView binds no holders and
        // findViewHolderForAdapterPosition gives null. 480 by 2000 pixels leaves room for the few
        // rows these tests insert.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            StringBuilder row = new StringBuilder();
            for (TextView text : StartApp.textViews(list.findViewHolderForAdapterPosition(i).itemView)) {
                row.append(text.getText()).append('|');
            }
            rows.add(row.toString());
        }
        return rows;
    }

    @Test
    public void splashAsksUntilAllPermissionsAreGrantedThenOpensHome() {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity splash = controller.get();
        ShadowActivity shadow = shadowOf(splash);
        // The splash asks for three permissions at once. Granting only the first two makes it ask
        // again for CAMERA alone, and 3 seconds later it still has not moved on.
        assertEquals(3, shadow.getLastRequestedPermission().requestedPermissions.length);
        StartApp.answerPermissions(controller, Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
        assertEquals(Manifest.permission.CAMERA, shadow.getLastRequestedPermission().requestedPermissions[0]);
        idleMainLooper(3000, TimeUnit.MILLISECONDS);
        assertFalse(splash.isFinishing());

        StartApp.answerPermissions(controller, Manifest.permission.CAMERA);
        // Once all permissions are granted, it waits exactly 2500 ms: at 2499 it is still open,
        // and one more millisecond finishes it.
        idleMainLooper(2499, TimeUnit.MILLISECONDS);
        assertFalse(splash.isFinishing());
        idleMainLooper(1, TimeUnit.MILLISECONDS);
        assertTrue(splash.isFinishing());
        int homes = 0;
        // Every started intent is drained and each HomeActivity start is counted, so a second
        // start would fail the check.
        for (Intent started; (started = shadow.getNextStartedActivity()) != null; ) {
            homes += new Intent(splash, HomeActivity.class).filterEquals(started) ? 1 : 0;
        }
        assertEquals(1, homes);
    }

    @Test
    public void homeShowsScanFirstSwitchesScreensAndAsksBeforeExit() {
        assertTrue(show(R.id.navigation_scan) instanceof ScanBookFragment);
        assertTrue(show(R.id.navigation_about) instanceof AboutFragment);
        shadowOf(home).clickMenuItem(R.id.action_add);
        home.onBackPressed();
        // Backing out of the add form leaves the book list in the container, not the about screen
        // the form was opened from. Back on the list then asks before exiting.
        assertTrue(show(0) instanceof BookListFragment);
        home.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure , you want to exit ?", shadowOf(dialog).getMessage().toString());
        // The negative button only closes the dialog; the positive one, after a second back press,
        // finishes the activity.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idleMainLooper();
        assertFalse(dialog.isShowing() || home.isFinishing());
        home.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleMainLooper();
        assertTrue(home.isFinishing());
    }

    @Test
    public void aboutShowsTheCardAndItsLinksStartTheirIntents() {
        show(R.id.navigation_about);
        // Indexes follow the layout order of the shown TextViews, so 6 is the Facebook link only
        // while the card keeps its current views.
        List<TextView> texts = StartApp.textViews(home.findViewById(R.id.about));
        assertEquals("Mr.Alex Carter", texts.get(0).getText().toString());
        assertEquals("Mobile Developer", texts.get(1).getText().toString());
        assertEquals("Facebook", texts.get(6).getText().toString());
        texts.get(6).performClick();
        assertEquals("https://www.facebook.com", shadowOf(home).getNextStartedActivity().getDataString());
    }

    private static NetworkInfo network(int type, String name, NetworkInfo.State state) {
        NetworkInfo network = ShadowNetworkInfo.newInstance(null, type, 0, true, state);
        // newInstance takes no type name, so mTypeName is set by reflection.
        ReflectionHelpers.setField(network, "mTypeName", name);
        return network;
    }

    @Test
    public void connectivityChangesReachHome() {
        ConnectivityManager manager = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With mobile down and Wi-Fi up, the broadcast must leave Home's private connected field
        // true; with Wi-Fi also down, it must be false.
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, network(ConnectivityManager.TYPE_MOBILE, "MOBILE", NetworkInfo.State.DISCONNECTED));
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, network(ConnectivityManager.TYPE_WIFI, "WIFI", NetworkInfo.State.CONNECTED));
        home.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idleMainLooper();
        assertTrue(ReflectionHelpers.<Boolean>getField(home, "connected"));

        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, network(ConnectivityManager.TYPE_WIFI, "WIFI", NetworkInfo.State.DISCONNECTED));
        home.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idleMainLooper();
        assertFalse(ReflectionHelpers.<Boolean>getField(home, "connected"));
    }

    @Test
    public void addBookByHandNeedsATitleAndSavesEachTitleOnce() {
        // There are four tries. The empty and all-space titles are refused with a field error and
        // no row, " Dune " is saved, and "Dune" then meets the already-in-library dialog.
        for (String title : new String[]{"", "   ", " Dune ", "Dune"}) {
            shadowOf(home).clickMenuItem(R.id.action_add);
            idleMainLooper();
            ((EditText) home.findViewById(R.id.txtBookTitle)).setText(title);
            ((EditText) home.findViewById(R.id.txtBookIsbnNo)).setText("9780441013593");
            home.findViewById(R.id.btnAddBook).performClick();
            // Only blank titles are checked inside the loop; the other two are checked once after
            // it.
            if (title.trim().isEmpty()) {
                assertEquals("Book Title is Required", ((EditText) home.findViewById(R.id.txtBookTitle)).getError());
                assertEquals(0, savedBooks());
            }
        }
        // The row is found under "Dune" and there is one row in all, which shows that " Dune " and
        // "Dune" were taken as the same title.
        assertEquals("9780441013593", database.bookDao().findBook("Dune").getIsbn());
        assertEquals("Book Added Successfully", ShadowToast.getTextOfLatestToast());
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("Dune", dialog.getTitleView().getText().toString());
        assertEquals("This book is already available in Library.", dialog.getContentView().getText().toString());
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(1, savedBooks());
    }

    @Test
    public void bookListShowsFiltersAndRemovesBooks() throws Exception {
        // The rows go in by SQL, past the DAO. The second row has a null author and ISBN and an
        // empty publisher, and the list shows " - " for both null and empty.
        database.getOpenHelper().getWritableDatabase().execSQL("INSERT INTO books (title, author, publisher, isbn) VALUES (?, ?, ?, ?), (?, ?, ?, ?), (?, ?, ?, ?)",
                new Object[]{"Dune", "Frank Herbert", "Ace", "1", "Dune Messiah", null, "", null, "The Hobbit", "J.R.R. Tolkien", "Allen", "2"});
        show(R.id.navigation_book);
        final RecyclerView list = home.findViewById(R.id.rec_book);
        waitFor(() -> rows(list).size() == 3);
        assertEquals("Dune|Book Author : Frank Herbert|Book Publish Year : Ace|Book ISBN No : 1|", rows(list).get(0));
        assertEquals("Dune Messiah|Book Author :  - |Book Publish Year :  - |Book ISBN No :  - |", rows(list).get(1));
        assertFalse(home.findViewById(R.id.txtNoBook).isShown());

        ((SearchView) home.findViewById(R.id.searchView)).setQuery("dUNE", false);
        // The search ignores case: "dUNE" keeps Dune and Dune Messiah and drops The Hobbit.
        waitFor(() -> rows(list).size() == 2);
        // This removes Dune, the first filtered row; the filter stays on, so only Dune Messiah
        // remains.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btnRemove).performClick();
        assertEquals("Book Removed from Library", ShadowToast.getTextOfLatestToast());
        waitFor(() -> rows(list).size() == 1 && rows(list).get(0).startsWith("Dune Messiah|"));

        database.clearAllTables();
        // Emptying the table from outside the app still reaches the list through LiveData and
        // brings back the empty-list text.
        waitFor(() -> home.findViewById(R.id.txtNoBook).isShown());
    }

    private void scan(String isbn) {
        show(R.id.navigation_scan);
        home.findViewById(R.id.btnScan).performClick();
        Intent scanner = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(CaptureActivity.class.getName(), scanner.getComponent().getClassName());
        // The scan result is fed straight back, so no camera is used. A null ISBN sends
        // RESULT_CANCELED, which the fragment reports as a cancelled scan.
        shadowOf(home).receiveResult(scanner, isbn == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, new Intent().putExtra(Intents.Scan.RESULT, isbn));
    }

    @Test
    public void scanLooksTheIsbnUpAndSavesTheBook() throws Exception {
        // Port 0 lets the system pick a free port, which is then read back to build the address
        // the fragment will call.
        HttpServer booksApi = BooksApiServer.start(0);
        System.setProperty("books.api.url", "http://localhost:" + booksApi.getAddress().getPort() + "/books/v1/volumes");
        try {
            scan("9780060853983");
            waitFor(() -> "Book Added Successfully".equals(ShadowToast.getTextOfLatestToast()));
            Book saved = database.bookDao().findBook("Good Omens");
            assertEquals("Neil Gaiman, Terry Pratchett|William Morrow|9780060853983|http://localhost/covers/9780060853983.jpg",
                    saved.getAuthor() + "|" + saved.getPublisher() + "|" + saved.getIsbn() + "|" + saved.getUrl());
            // After a successful scan, the container shows the book list.
            assertTrue(show(0) instanceof BookListFragment);

            // The ISBN-10 of the same book finds the same volume, so the duplicate dialog appears
            // instead of a second row.
            scan("0060853980");
            waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
            scan("9780000000002");
            waitFor(() -> "No book found for ISBN 9780000000002".equals(ShadowToast.getTextOfLatestToast()));
            scan(null);
            // The cancel and no-network toasts come before any request is sent, so these checks
            // need no waitFor.
            assertEquals("Scan cancelled", ShadowToast.getTextOfLatestToast());
            shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
            scan("9780441013593");
            assertEquals("No network connection", ShadowToast.getTextOfLatestToast());
            // Of all the scans, only the first saved a book.
            assertEquals(1, savedBooks());
        } finally {
            // The server is stopped in finally, so the port is freed even when an assertion fails.
            booksApi.stop(0);
        }
    }
}

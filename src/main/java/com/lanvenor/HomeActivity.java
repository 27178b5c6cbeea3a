/*
 * Main screen that swaps BookListFragment, ScanBookFragment, AboutFragment and AddBookFragment
 * into a single container, with the scan screen selected on start. showFragment empties the back
 * stack before every replace, so back presses are decided in onBackPressed rather than by fragment
 * history: on the book list they ask to confirm the exit, and on any other screen they return to
 * the book list. The connected flag follows NetworkReceiver reports while this activity is the
 * registered listener.
 */
package com.lanvenor;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

/**
 * Hosts one fragment at a time in R.id.container, switched by the bottom navigation and the add
 * action. Receives connectivity updates once registered in onResume, until it is destroyed.
 */
public class HomeActivity extends AppCompatActivity implements NetworkReceiver.ConnectivityListener {
    private boolean backPressedOnce = false;
    /**
     * Last value passed to onConnectionChanged; it is false until the first report arrives.
     */
    private boolean connected = false;

    /**
     * Returns true for any non-null fragment, even if the transaction throws; the navigation
     * listener returns this, and BottomNavigationView selects the tapped item only when it is
     * true.
     */
    private boolean showFragment(android.support.v4.app.Fragment fragment) {
        if (fragment != null) {
            try {
                FragmentManager fm = getSupportFragmentManager();
                // Clear the back stack
                fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                FragmentTransaction fragmentTransaction = fm.beginTransaction();
                fragmentTransaction.setCustomAnimations(R.anim.enter, R.anim.exit);
                fragmentTransaction.replace(R.id.container, fragment);
                // commitAllowingStateLoss lets the switch happen after state is saved, where
                // commit would throw IllegalStateException.
                fragmentTransaction.commitAllowingStateLoss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }
        // A null fragment means the tapped menu id matched no case.
        return false;
    }

    private void confirmExit() {
        new AlertDialog.Builder(this)
                .setMessage("Are you sure , you want to exit ?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only Yes closes the activity; No just dismisses the dialog, and
                        // setCancelable(false) stops back or outside taps from closing it.
                        dialog.dismiss();
                        HomeActivity.this.finish();
                    }
                }).setNegativeButton("No", null).show();
    }

    @Override
    public void onConnectionChanged(boolean isConnected) {
        this.connected = isConnected;
    }

    @Override
    public void onBackPressed() {
        // A non-empty back stack gets the default behaviour; with none, the fragment in the
        // container decides what back does.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            // On the book list, back shows the exit confirmation rather than leaving at once.
            if (getSupportFragmentManager().findFragmentById(R.id.container) instanceof BookListFragment) {
                if (backPressedOnce) {
                    super.onBackPressed();
                } else {
                    confirmExit();
                    backPressedOnce = false;
                }
            } else {
                // On any other screen, back returns to a new book list, with the same stack
                // clearing and animation as AddBookFragment.addBook.
                BookListFragment fragment = new BookListFragment();
                FragmentManager fm = getSupportFragmentManager();
                fm.executePendingTransactions();
                fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                FragmentTransaction fragmentTransaction = fm.beginTransaction();
                fragmentTransaction.setCustomAnimations(R.anim.enter, R.anim.exit);
                fragmentTransaction.replace(R.id.container, fragment);
                fragmentTransaction.commit();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar myToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(myToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            myToolbar.setTitleTextColor(getResources().getColor(R.color.icons));
        }
        BottomNavigationView navigation = findViewById(R.id.navigationView);
        navigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                android.support.v4.app.Fragment fragment = null;
                switch (item.getItemId()) {
                    case R.id.navigation_book:
                        fragment = BookListFragment.newInstance();
                        break;
                    case R.id.navigation_scan:
                        fragment = ScanBookFragment.newInstance();
                        break;
                    case R.id.navigation_about:
                        fragment = AboutFragment.newInstance();
                        break;
                }
                return showFragment(fragment);
            }
        });
        navigation.setSelected(true);
        // setSelectedItemId runs the listener above, so the scan screen is the one that opens
        // first.
        navigation.setSelectedItemId(R.id.navigation_scan);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.mnu_add_manually, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_add) {
            AddBookFragment fragment = AddBookFragment.newInstance();
            showFragment(fragment);
        }
        // Every item, including action_add, still goes on to the default handling.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // NetworkReceiver keeps one static listener, so registering here replaces whichever
        // listener was set before.
        MyLibraryApp.getInstance().setConnectivityListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyLibraryApp.getInstance().setConnectivityListener(null);
    }
}

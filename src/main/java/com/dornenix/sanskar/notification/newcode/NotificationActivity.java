/*
 * Shows the notifications stored in the local DbHandler table in reverse of the order the table
 * returns them. A long press starts a multi-select action mode whose delete item removes the
 * chosen rows. onCreate reads rows as string maps, round-trips them through Gson into
 * NotificationVO objects and hands the list, plus the selection lists, to MultiSelectAdapter. The
 * selection lists are replaced with new objects when selection starts and ends, so refreshAdapter
 * must run to push the new references into the adapter. onResume writes "TRUE" into the database
 * for each shown notification, matched by its description.
 */
package com.dornenix.sanskar.notification.newcode;

import android.os.Bundle;
import android.util.Log;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dornenix.sanskar.R;
import com.dornenix.sanskar.notification.DbHandler;
import com.dornenix.sanskar.notification.NotificationVO;
import com.dornenix.sanskar.notification.newcode.Utils.AlertDialogHelper;
import com.dornenix.sanskar.notification.newcode.Utils.RecyclerItemClickListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class NotificationActivity extends AppCompatActivity implements AlertDialogHelper.AlertDialogListener {

    Toolbar toolbar;
    DbHandler db;
    Menu context_menu;
    ActionMode mActionMode;
    RecyclerView recyclerView;
    MultiSelectAdapter multiSelectAdapter;
    /**
     * True only while the action mode is open; single taps toggle selection only in that state.
     */
    boolean isMultiSelect = false;
    LinearLayout no_record;

    ArrayList<NotificationVO> multiselect_list = new ArrayList<>();
    ArrayList<NotificationVO> user_list = new ArrayList<>();
    ArrayList<String> id_list = new ArrayList<>();
    AlertDialogHelper alertDialogHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notification_activity);
        no_record = findViewById(R.id.no_record);
        recyclerView = findViewById(R.id.recycler_view);
        // The up arrow shown here is handled in onOptionsItemSelected as a back press.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        db = new DbHandler(this);

        ArrayList<HashMap<String, String>> list = db.GetUsers();
        String json = new Gson().toJson(list);
        Log.d("HHHHHHHHHH", json);

        // Gson fills each NotificationVO field from the map key of the same name; keys with no
        // matching field are dropped.
        user_list = new Gson().fromJson(json,  new TypeToken<List<NotificationVO>>(){}.getType());
        Log.d("HHHHHHHHHH", String.valueOf(user_list.size()));

        json = new Gson().toJson(user_list);
        Log.d("HHHHHHHHHH", json);

        // Reversed in place before the adapter and id list are built, so adapter positions and ids
        // follow the reversed order.
        Collections.reverse(user_list);

        // This initial id list holds every id; a long press replaces it with an empty one.
        for (NotificationVO vo : user_list) {
            id_list.add(vo.getId());
        }
        multiSelectAdapter = new MultiSelectAdapter(NotificationActivity.this, user_list, multiselect_list,id_list);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(multiSelectAdapter);
        // With no stored notifications the list is hidden and the no-record view is shown instead.
        if(user_list.isEmpty()){
            recyclerView.setVisibility(View.GONE);
            no_record.setVisibility(View.VISIBLE);
        }else {
            recyclerView.setVisibility(View.VISIBLE);
            no_record.setVisibility(View.GONE);
        }
        alertDialogHelper = new AlertDialogHelper(this);

        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(NotificationActivity.this, recyclerView
                , new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                if (isMultiSelect)
                    //while multiple selection is active a single click toggles the item's selection
                    multi_select(position);

            }

            @Override
            public void onItemLongClick(View view, int position) {
                if (!isMultiSelect) {
                    // Fresh lists here mean the adapter still holds the old references until
                    // multi_select calls refreshAdapter a few lines below.
                    multiselect_list = new ArrayList<>();
                    id_list = new ArrayList<>();
                    isMultiSelect = true;

                    // Started only once; the callback inflates the delete menu and keeps its Menu
                    // in context_menu.
                    if (mActionMode == null) {
                        mActionMode = startActionMode(mActionModeCallback);
                    }
                }

                // The long-pressed item is toggled, so it becomes the first selection when the
                // mode has just started.
                multi_select(position);

            }
        }));
    }

    private ActionMode.Callback mActionModeCallback = new ActionMode.Callback() {

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            mode.getMenuInflater().inflate(R.menu.menu_multi_select, menu);
            context_menu = menu;
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // False tells the framework the menu was not changed.
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            switch (item.getItemId()) {
                case R.id.action_delete:
                    // The code 1 comes back as `from` in onPositiveClick, which is how the
                    // confirmation is told apart from other dialogs.
                    alertDialogHelper.showAlertDialog("","Delete Notification?","DELETE","CANCEL",1,false);
                    return true;
                default:
                    return false;
            }
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Runs when the mode closes, whether from the back button or from mode.finish() after
            // a delete, and clears every bit of selection state.
            mActionMode = null;
            isMultiSelect = false;
            multiselect_list = new ArrayList<>();
            id_list = new ArrayList<>();
            refreshAdapter();
        }
    };

    /**
     * Does nothing unless the action mode is open. Otherwise it toggles the item in both selection
     * lists and sets the title to the count. Selecting positions 0 and 2 gives the title "2";
     * deselecting both leaves an empty title.
     */
    public void multi_select(int position) {
        if (mActionMode != null) {
            // An item is removed only when both lists hold it; otherwise it is added to both.
            if (multiselect_list.contains(user_list.get(position)) && id_list.contains(user_list.get(position).getId())) {
                multiselect_list.remove(user_list.get(position));
                // The argument is a String, so this is remove(Object): it drops the first equal
                // id, not an element at an index.
                id_list.remove(user_list.get(position).getId());
            }
            else {
                multiselect_list.add(user_list.get(position));
                id_list.add(user_list.get(position).getId());
            }

            if (multiselect_list.size() > 0) {
                mActionMode.setTitle("" + multiselect_list.size());
            } else {
                mActionMode.setTitle("");
            }

            refreshAdapter();
        }
    }

    /**
     * Reassigns all three adapter fields, since the activity replaces its lists with new objects,
     * then redraws every row.
     */
    public void refreshAdapter()
    {
        multiSelectAdapter.selected_usersList = multiselect_list;
        multiSelectAdapter.selectedId = id_list;
        multiSelectAdapter.usersList = user_list;
        multiSelectAdapter.notifyDataSetChanged();
    }

    /**
     * Only the delete confirmation (from == 1) acts. For example, with three selected items they
     * are taken out of user_list, their three ids are passed to DeleteUser, and the action mode is
     * finished.
     */
    @Override
    public void onPositiveClick(int from) {
        if (from == 1) {
            // This local list shadows the field and collects only the ids being deleted.
            ArrayList<String> id_list = new ArrayList<>();
            if (multiselect_list.size() > 0 && this.id_list.size()>0) {
                for (int i = 0; i < multiselect_list.size(); i++) {
                    // user_list is the same object the adapter draws from, so removing items here
                    // is what removes the rows on screen.
                    user_list.remove(multiselect_list.get(i));
                    id_list.add(multiselect_list.get(i).getId());
                }

                // Any exception from the database delete is swallowed, and the rows stay removed
                // from the screen either way.
                try {
                    DbHandler dbHandler = new DbHandler(getApplicationContext());
                    dbHandler.DeleteUser(id_list);
                } catch (Exception e) {
                }

                multiSelectAdapter.notifyDataSetChanged();
                if (mActionMode != null) {
                    // Finishing the mode triggers onDestroyActionMode, which clears the selection
                    // and calls refreshAdapter.
                    mActionMode.finish();
                }
            }

        }
    }

    @Override
    public void onNegativeClick(int from) {

    }

    @Override
    public void onNeutralClick(int from) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // android.R.id.home is the up arrow enabled in onCreate; any other item returns false so
        // the framework can handle it.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return false;
    }

    @Override
    protected void onResume() {
        // Each shown notification is updated by its description string with the value "TRUE"; a
        // failure on one item is ignored and the loop moves on.
        for (NotificationVO vo : user_list) {
            try {
                db.UpdateUserDetails("TRUE", vo.getDes());
                db.close();
            } catch (Exception e) {
            }
        }
        super.onResume();
    }

}

/*
 * Lets an admin narrow the fee list to one class and group through a dialog, then search the
 * loaded student fee records. A tap on the fab shows the dialog and loads classes into
 * classSpinner. Each class pick clears the chosen ids and loads that class's groups, and each
 * group pick stores its class, batch and group ids. Submit sends those ids to admin_get_fee. A
 * successful fee response closes the dialog, replaces allList and the adapter, and wires the
 * search box to the new adapter's filter.
 */
package com.dornenix.sanskar.admin.fragments;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.dornenix.sanskar.R;
import com.dornenix.sanskar.admin.adapters.Fee_Student_List_Adapter;
import com.dornenix.sanskar.common.apis.Rest_api_client;
import com.dornenix.sanskar.common.data_models.Admin_Data_Model;
import com.dornenix.sanskar.common.data_models.Admin_Data_Model_Array;
import com.dornenix.sanskar.common.global.Global_Method;
import com.dornenix.sanskar.common.global.ShareUtils;
import com.dornenix.sanskar.common.school_config.School_Config;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StudentFeeFragment extends Fragment {


    private RecyclerView feeRecyclerView;
    private Fee_Student_List_Adapter feeAdapter;
    private FloatingActionButton fab;
    private Dialog dialog;
    /**
     * accountingLayout sits in the fragment's own layout and is shown while there are no fee rows;
     * classListLayout and groupListLayout are found inside the dialog.
     */
    private LinearLayout stuNameLayout, classListLayout, groupListLayout, accountingLayout;
    private Spinner classSpinner, groupSpinner, stuNameSpinner;
    private ProgressBar progressBarDialog;
    private String class_name, group_name;
    /**
     * class_id is the class spinner's current id and only feeds getGroupList; stuClassId,
     * stuBatchId and stuGroupId come from the chosen group row, are cleared on every class pick,
     * and are what submit sends.
     */
    private String class_id, stuClassId, stuBatchId, stuGroupId;
    private TextView subTxtBtn;
    private ImageView backBtnDialog;
    private SearchView searchView;
    /**
     * Starts empty and is replaced by each successful fee response; the adapter is built over
     * whichever list is current.
     */
    private ArrayList<Admin_Data_Model> allList;
    private ShareUtils shareUtils;
    /**
     * Modal spinner for the fee request, kept apart from progressBarDialog, which shows inside the
     * filter dialog during the class and group requests.
     */
    private ProgressDialog progressDialog;


    public StudentFeeFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_student_fee, container, false);
        // openFilterDialog must come first: init calls dialog.findViewById, and dialog stays null
        // until openFilterDialog creates it.
        openFilterDialog(view);
        init(view);
        return view;
    }

    private void init(View view) {

        progressDialog = new Global_Method().ProgressDialog(getContext());

        feeRecyclerView = view.findViewById(R.id.feeRecyclerView);
        fab = view.findViewById(R.id.fab);
        accountingLayout = view.findViewById(R.id.accountingLayout);
        searchView = view.findViewById(R.id.searchView);

        // These views belong to the dialog's layout, so they are found through dialog rather than
        // the fragment view; setContentView has already inflated that layout, so they exist before
        // the dialog is ever shown.
        backBtnDialog = dialog.findViewById(R.id.backBtn);
        progressBarDialog = dialog.findViewById(R.id.progressBarDialog);
        classListLayout = dialog.findViewById(R.id.classListLayout);
        groupListLayout = dialog.findViewById(R.id.groupListLayout);
        classSpinner = dialog.findViewById(R.id.classSpinner);
        groupSpinner = dialog.findViewById(R.id.groupSpinner);
        subTxtBtn = dialog.findViewById(R.id.subTxtBtn);

        allList = new ArrayList<>();
        // allList has just been created, so the first branch is always taken here and
        // accountingLayout stays visible until a fee list arrives.
        if (allList.isEmpty()) {
            accountingLayout.setVisibility(View.VISIBLE);
        } else {
            accountingLayout.setVisibility(View.GONE);
        }

        shareUtils = new ShareUtils(getContext());

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every tap requests the class list again, and the class spinner's adapter and
                // listener are rebuilt from the fresh answer.
                dialog.show();
                getClassList();
            }
        });

        backBtnDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        subTxtBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Picking a class clears all three ids, so after choosing a class this shows the
                // toast until a group is picked too; the group id itself is not checked here.
                if (!TextUtils.isEmpty(stuClassId) && !TextUtils.isEmpty(stuBatchId)) {
                    getStuFeeList("" + stuClassId, "" + stuBatchId, "" + stuGroupId);
                } else {
                    Toast.makeText(getContext(), "Please select all fields.", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    private void openFilterDialog(View view) {
        dialog = new Dialog(view.getContext());
        dialog.setContentView(R.layout.admin_student_fee_dialog1);
        // The ColorDrawable is fully transparent, so only the layout's own background shows.
        // The width fills the screen and the height wraps the content.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A tap outside does not close the dialog; in this code backBtn and a successful fee
        // response are what dismiss it.
        dialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Fetches the class list for the school and session and fills classSpinner with a placeholder
     * at position 0 followed by one row per class.
     */
    private void getClassList() {

        progressBarDialog.setVisibility(View.VISIBLE);

        Rest_api_client.getAdminApi().admin_fee_class_list(
                        "" + School_Config.SCHOOL_ID,
                        "" + shareUtils.getUserStringData("MYPRIF_LOGIN_USER_SESSION"),
                        "" + "class_list"

                )
                .enqueue(new Callback<Admin_Data_Model_Array>() {
                    @Override
                    public void onResponse(Call<Admin_Data_Model_Array> call, Response<Admin_Data_Model_Array> response) {
                        // The fragment has closed (left before the answer came): it has no context to fill.
                        if (getContext() == null) return;

                        Admin_Data_Model_Array result = response.body();
                        // Retrofit gives a null body for an unsuccessful HTTP status as well as
                        // for an empty one; the bar is hidden and the spinner keeps whatever it
                        // had.
                        if (result == null) {
                            progressBarDialog.setVisibility(View.GONE);
                            return;
                        }

                        // Only a "TRUE" answer fills the spinner, and an empty class list leaves
                        // its earlier adapter in place.
                        if (result.getSuccess().equals("TRUE")) {


                            progressBarDialog.setVisibility(View.GONE);

                            List<Admin_Data_Model> classList = result.getData();


                            if (!classList.isEmpty()) {

                                ArrayList<String> list_class_name = new ArrayList<>();
                                ArrayList<String> list_class_id = new ArrayList<>();
                                // The placeholder at index 0 keeps both lists aligned with spinner
                                // positions. Example: classes A (id 5) and B (id 7) give names
                                // [Select Class, A, B] and ids ["", 5, 7], so picking position 2
                                // sets class_id to 7.
                                list_class_name.add("Select Class");
                                list_class_id.add("");


                                for (Admin_Data_Model model : classList) {

                                    list_class_id.add(model.getId());
                                    list_class_name.add(model.getName());
                                    Log.d("OJOJOJ", "onResponse: " + model.getName() + "getId: " + model.getId());

                                }
                                ArrayAdapter spin_class = new ArrayAdapter(getContext(), R.layout.cust_view_spinner_layout, list_class_name);
                                spin_class.setDropDownViewResource(R.layout.spinner_text_drop);
                                classSpinner.setAdapter(spin_class);

                                // Replaces any earlier listener. It runs for every selection,
                                // including the placeholder, which hides the group row but still
                                // calls getGroupList with an empty id.
                                classSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                        try {
                                            class_name = list_class_name.get(position);
                                            class_id = list_class_id.get(position);


                                            if (!class_name.equals("Select Class")) {
                                                groupListLayout.setVisibility(View.VISIBLE);
                                            } else {
                                                groupListLayout.setVisibility(View.GONE);
                                            }

                                            Log.d("CCCCCC", "spin_class_id :" + class_id);
                                            Log.d("CCCCCC", "spin_class_name : " + class_name);
                                            // Clearing the three ids keeps a group chosen under an
                                            // earlier class from being submitted with the new one;
                                            // they stay null until the group spinner sets them.
                                            stuClassId = null;
                                            stuBatchId = null;
                                            stuGroupId = null;
                                            getGroupList(class_id);
                                        } catch (Exception e) {
                                        }
                                    }

                                    @Override
                                    public void onNothingSelected(AdapterView<?> parent) {
                                        Toast.makeText(getContext(),"Please Select Class Name.",Toast.LENGTH_SHORT).show();

                                    }
                                });
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<Admin_Data_Model_Array> call, Throwable t) {
                        Log.d("RRRRRR", "onFailure: " + t.getMessage());
                        progressBarDialog.setVisibility(View.GONE);

                    }
                });

    }


    /**
     * Fetches the groups of class_id and fills groupSpinner; each group row carries its own class
     * id, batch id and group id, kept in lists parallel to the names.
     */
    private void getGroupList(String class_id) {

        progressBarDialog.setVisibility(View.VISIBLE);

        Rest_api_client.getAdminApi().admin_fee_group_list(
                        "" + School_Config.SCHOOL_ID,
                        "" + shareUtils.getUserStringData("MYPRIF_LOGIN_USER_SESSION"),
                        "" + class_id,
                        "" + "group_list"

                )
                .enqueue(new Callback<Admin_Data_Model_Array>() {
                    @Override
                    public void onResponse(Call<Admin_Data_Model_Array> call, Response<Admin_Data_Model_Array> response) {
                        if (getContext() == null) return;

                        Admin_Data_Model_Array result = response.body();
                        if (result == null) {
                            progressBarDialog.setVisibility(View.GONE);
                            return;
                        }

                        if (result.getSuccess().equals("TRUE")) {


                            progressBarDialog.setVisibility(View.GONE);

                            List<Admin_Data_Model> groupList = result.getData();

                            if (!groupList.isEmpty()) {

                                ArrayList<String> group_name_list = new ArrayList<>();
                                ArrayList<String> list_class_id = new ArrayList<>();
                                ArrayList<String> list_batch_id = new ArrayList<>();
                                ArrayList<String> list_group_id = new ArrayList<>();

                                // Index 0 is a placeholder in all four lists, so one spinner
                                // position picks matching entries from each. Example: one group G
                                // with id 3, batch 9 and group 2 gives ids ["", 3], batches ["",
                                // 9] and groups ["", 2] beside names [Select Group, G].
                                group_name_list.add("Select Group");
                                list_class_id.add("");
                                list_batch_id.add("");
                                list_group_id.add("");

                                for (Admin_Data_Model model : groupList) {

                                    group_name_list.add(model.getName());
                                    // stuClassId is later taken from this list, the group row's
                                    // own getId, not from the class spinner's class_id.
                                    list_class_id.add(model.getId());
                                    list_batch_id.add(model.getBatchId());
                                    list_group_id.add(model.getGroup());
                                    Log.d("OJOJOJ", "onResponse: " + model.getName() + "getId: " + model.getId() + "getBatch_Id: " + model.getBatchId() + "getGroup_Id: " + model.getGroup());

                                }
                                ArrayAdapter spin_class = new ArrayAdapter(getContext(), R.layout.cust_view_spinner_layout, group_name_list);
                                spin_class.setDropDownViewResource(R.layout.spinner_text_drop);
                                groupSpinner.setAdapter(spin_class);

                                groupSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                        try {

                                            group_name = group_name_list.get(position);

                                            if (!group_name.equals("Select Section")) {
                                                // The three ids at the chosen position are copied
                                                // into the fields that submit reads; at position 0
                                                // they are empty strings, which the submit check
                                                // treats as not chosen.
                                                stuClassId = list_class_id.get(position);
                                                stuBatchId = list_batch_id.get(position);
                                                stuGroupId = list_group_id.get(position);


                                                Log.d("SSSSSS", "spin_class_name : " + group_name);
                                                Log.d("SSSSSS", "spin_class_id :" + stuClassId);
                                                Log.d("SSSSSS", "spin_batch_id :" + stuBatchId);
                                                Log.d("SSSSSS", "spin_group_id :" + stuGroupId);

                                            }

                                        } catch (Exception e) {
                                        }
                                    }

                                    @Override
                                    public void onNothingSelected(AdapterView<?> parent) {
                                        Toast.makeText(getContext(),"Please Select Class Name",Toast.LENGTH_SHORT).show();

                                    }
                                });
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<Admin_Data_Model_Array> call, Throwable t) {
                        Log.d("RRRRRRR", "onFailure: " + t.getMessage());
                        progressBarDialog.setVisibility(View.GONE);

                    }
                });

    }


    // Get Student Fee List here start

    private void getStuFeeList(String classId, String batchId, String groupId) {

        // The modal progressDialog covers the fee request and is dismissed in both callbacks.
        progressDialog.show();

        // The three ids are passed as given, turned into strings by the "" prefixes, along with
        // the fixed action text "get_fee".
        Rest_api_client.getAdminApi().admin_get_fee(
                        "" + School_Config.SCHOOL_ID,
                        "" + shareUtils.getUserStringData("MYPRIF_LOGIN_USER_SESSION"),
                        "" + classId,
                        "" + batchId,
                        "" + groupId,
                        "" + "get_fee"
                )
                .enqueue(new Callback<Admin_Data_Model_Array>() {
                    @Override
                    public void onResponse(Call<Admin_Data_Model_Array> call, Response<Admin_Data_Model_Array> response) {

                        Admin_Data_Model_Array result = response.body();

                        // An answer other than "TRUE" leaves the filter dialog open and the list
                        // as it was, so the user can change the selection and submit again.
                        if (result != null && result.getSuccess().equals("TRUE")) {

                            dialog.dismiss();

                            Log.d("RRRRRR3", "onResponse: " + new Gson().toJson(result));

                            // allList now refers to the response's list, which the new adapter
                            // receives; the earlier list and adapter are dropped.
                            allList = result.getData();

                            if (!allList.isEmpty()) {
                                accountingLayout.setVisibility(View.GONE);
                            } else {

                                accountingLayout.setVisibility(View.VISIBLE);
                            }

                            // Each successful load sets a new layout manager and a new adapter,
                            // replacing the earlier ones.
                            feeRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                            feeAdapter = new Fee_Student_List_Adapter(allList, getContext());
                            feeRecyclerView.setAdapter(feeAdapter);
                            // The search listener is registered only here, after feeAdapter has
                            // been assigned, so it always has an adapter to filter; later loads
                            // just replace the listener.
                            search(searchView);

                        }
                        // Runs after both the success and the non-success paths, including a null
                        // body.
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onFailure(Call<Admin_Data_Model_Array> call, Throwable t) {

                        Log.d("RRRRRR2", "onFailure: " + t.getMessage());
                        progressDialog.dismiss();

                    }
                });

    }


    // Get student Fee List here END


    // Filters the fee list as the search text changes

    private void search(SearchView view) {
        // The listener reads the feeAdapter field on each text change, so after a new fee load it
        // filters the newest adapter.
        view.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Returning false leaves submit to SearchView's default handling; filtering
                // already happens on each text change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // The adapter's Filter does the filtering off the main thread and publishes the
                // result back to the list, so typing does not block.
                feeAdapter.getFilter().filter(s);
                return true;
            }
        });
    }


}

/*
 * Shows the participants of one event, with a present and absent tally in the toolbar and a
 * searchable list. The launching Intent must carry "att_apply" and "event_id": init reads the
 * first into isApply, and process passes the second to getStudent. getStudent fetches the student
 * list, counts attendance, and builds the adapter with isApply. The options menu's search box then
 * filters that adapter as the text changes. The menu can be created before the response arrives,
 * which is why the filter call is guarded.
 */
package com.dornenix.sanskar.admin.activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dornenix.sanskar.R;
import com.dornenix.sanskar.admin.adapters.StudentViewAdapter;
import com.dornenix.sanskar.common.apis.Rest_api_client;
import com.dornenix.sanskar.common.data_models.Admin_Data_Model;
import com.dornenix.sanskar.common.data_models.Admin_Data_Model_Array;
import com.dornenix.sanskar.common.global.Global_Method;
import com.dornenix.sanskar.common.global.ShareUtils;
import com.dornenix.sanskar.common.school_config.School_Config;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StudentOnlineClassActivity extends AppCompatActivity {
    private RecyclerView recyclerView;
    private Toolbar toolbar;
    private ShareUtils shareUtils;
    private ProgressDialog progressDialog;
    private StudentViewAdapter studentListAdapter;

    /**
     * True only when the "att_apply" extra is exactly "1"; it is passed to the adapter unchanged.
     */
    private boolean isApply;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_online_class);

        init();
        process();

    }

    private void init() {

        toolbar=findViewById(R.id.toolbar);
        // Placeholder title until the response supplies the count.
        toolbar.setTitle("No. of Participants : ");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });

        progressDialog=new Global_Method().ProgressDialog(this);
        shareUtils=new ShareUtils(getApplicationContext());
        recyclerView=findViewById(R.id.recyclerView);

        // getStringExtra returns null for a missing extra, and calling equals on it throws, so the
        // launcher must always supply "att_apply".
        isApply=getIntent().getStringExtra("att_apply").equals("1");
    }

    private void process() {

        // Any exception while reading the extra or enqueuing is printed and swallowed, which
        // leaves the list empty.
        try {
            String event_id=getIntent().getStringExtra("event_id");
            getStudent(event_id);

        }catch (Exception e){
            e.printStackTrace();
        }

    }

    private void getStudent(String event_id) {

        progressDialog.show();
        // The school ID and stored session value are passed as they are, together with the fixed
        // action "student_list" and the event ID, which is null if that extra was absent.
        Rest_api_client.getAdminApi().GetAllStudent(School_Config.SCHOOL_ID, shareUtils.getUserStringData("MYPRIF_LOGIN_USER_SESSION"),"student_list", event_id).enqueue(new Callback<Admin_Data_Model_Array>() {
            @Override
            public void onResponse(Call<Admin_Data_Model_Array> call, Response<Admin_Data_Model_Array> response) {

               Admin_Data_Model_Array  admin_data_model_array=response.body();

               // A null body or empty list leaves the placeholder title with no count and sets no
               // adapter, though the dialog is still dismissed below.
               if (admin_data_model_array != null && !admin_data_model_array.getData().isEmpty()){
                   toolbar.setTitle("No. of Participants : "+admin_data_model_array.getData().size());
                   // Each record whose attendance is "1" counts as present, and every other value
                   // counts as absent. For example, values 1, 0, 1, 2 give Present : 2, Absent :
                   // 2.
                   int present=0;
                   int abscent=0;
                   for (Admin_Data_Model data:admin_data_model_array.getData()){
                       if (data.getAdd_attendance().equals("1")){
                           present+=1;
                       }
                       else {
                           abscent+=1;
                       }
                   }
                   toolbar.setSubtitle("Present : "+present+", Absent : "+abscent);

                   studentListAdapter=new StudentViewAdapter(admin_data_model_array.getData(),getApplicationContext(),isApply);
                   recyclerView.setAdapter(studentListAdapter);
                   recyclerView.setHasFixedSize(true);
                   // A one-column grid, which lays out like a single vertical list.
                   GridLayoutManager gridLayoutManager=new GridLayoutManager(getApplicationContext(),1);
                   recyclerView.setLayoutManager(gridLayoutManager);
               }
               progressDialog.dismiss();

            }

            @Override
            public void onFailure(Call<Admin_Data_Model_Array> call, Throwable t) {
                Toast.makeText(getApplicationContext(), "Please Connect Internet", Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu){
        getMenuInflater().inflate(R.menu.menu1, menu);

        final MenuItem searchItem = menu.findItem(R.id.action_search);
        // The action view is cast to the AndroidX SearchView, so the menu item must declare that
        // class as its action view.
        final SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        search(searchView);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }


    private void search(SearchView searchView){
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves a submit to the default handling; filtering already
                // happens on each keystroke.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Before the response arrives the adapter is null, so this call throws and the
                // exception is ignored. Typing has no effect until the data loads.
                try {
                    studentListAdapter.getFilter().filter(newText);
                }
                catch (Exception e){

                }
                // Returning true marks each text change as handled.
                return true;
            }

        });
    }


}

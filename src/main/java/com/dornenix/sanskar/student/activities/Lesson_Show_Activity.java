/*
 * Lists the sub-topics of one subject, taken from Global_Class.data_subject, for a chosen month of
 * the current year; with no subject the screen finishes. Start sets the title, loads the current
 * month, fills the month spinner with the current month selected, and reloads each time a month is
 * picked. getData sends the school id, the stored user id and session, the "yyyy-MM" month, and
 * the subject's employee and subject ids to the student API. The reply either shows a placeholder
 * or builds a fresh SubTopicAdapter whose filter the search box then drives.
 */
package com.dornenix.sanskar.student.activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dornenix.sanskar.R;
import com.dornenix.sanskar.common.apis.Rest_api_client;
import com.dornenix.sanskar.common.data_models.Student_Data_Model;
import com.dornenix.sanskar.common.data_models.Student_Data_Model_Array;
import com.dornenix.sanskar.common.global.Global_Class;
import com.dornenix.sanskar.common.global.Global_Method;
import com.dornenix.sanskar.common.global.ShareUtils;
import com.dornenix.sanskar.common.school_config.School_Config;
import com.dornenix.sanskar.student.adapters.SubTopicAdapter;

import java.text.SimpleDateFormat;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Lesson_Show_Activity extends AppCompatActivity {

    private ImageView btnBack;
    private SearchView searchView;
    private TextView subjectName;
    private Spinner monthSpinner;
    private RecyclerView recyclerView;
    private SubTopicAdapter subTopicAdapter;
    private Student_Data_Model result_data;
    private ProgressDialog progressDialog;
    private ShareUtils shareUtils;
    private LinearLayout lecture_ph;
    /**
     * month holds the "yyyy-MM" string sent to the API. year is set once in Start, so every
     * spinner choice stays within the current year.
     */
    private String month,year;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lesson_show);

        Init();
        if (result_data == null) {
            finish();
            return;
        }
        Start();

    }


    private void Init(){

        result_data= Global_Class.data_subject;
        // Shown at the start of each request and dismissed on every callback path: null body,
        // data, empty list or failure.
        progressDialog= new Global_Method().ProgressDialog(this);
        shareUtils=new ShareUtils(getApplicationContext());

        lecture_ph=(LinearLayout) findViewById(R.id.lecture_ph);
        btnBack = (ImageView)findViewById(R.id.btnBack);
        searchView = (SearchView)findViewById(R.id.searchView);
        subjectName = (TextView)findViewById(R.id.subjectName);
        monthSpinner = (Spinner)findViewById(R.id.monthSpinner);
        recyclerView = (RecyclerView)findViewById(R.id.recyclerView);


    }

    private void Start() {

//      Button Click
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                finish();
            }
        });

//        Data Set
        subjectName.setText(result_data.getSubject());

//        Current month and year



        Date date = new Date();
        // "MMMM" gives the full month name in the default locale. It is used only to find the
        // matching spinner entry, where getPosition returns -1 if the name is not in the array.
        SimpleDateFormat simpleDateMonth = new SimpleDateFormat("MMMM");
        SimpleDateFormat monthNoFormat = new SimpleDateFormat("MM");
        SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy");
        year = yearFormat.format(date);
        String monthNo = monthNoFormat.format(date);
        String monthName = simpleDateMonth.format(date);
        Log.d("GGGGGGG", "monthName : "+monthName);
        Log.d("GGGGGGG", "monthNo :"+monthNo);
        Log.d("GGGGGGG", "year :"+year);

        // With monthNo "03", month becomes year + "-03", the same form the spinner cases build.
        month= year+"-"+monthNo;


        try {
            // Loads the current month before the spinner and its listener exist.
            getData(month);
        }catch (Exception e){
            e.printStackTrace();
            Toast.makeText(this, e.toString(), Toast.LENGTH_SHORT).show();
        }



//      MonthSpinner

        ArrayAdapter<CharSequence> monthAdapter = new ArrayAdapter<>(this,R.layout.cust_view_spinner_layout, getResources().getStringArray(R.array.select_month));
        monthAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        monthSpinner.setAdapter(monthAdapter);

        if (monthName != null) {
            int spinnerPos = monthAdapter.getPosition(monthName);
            monthSpinner.setSelection(spinnerPos); //set default month
        }


        monthSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {

                // Positions 0 to 11 map to months "01" to "12" of the fixed year. Any other
                // position leaves month unchanged and reloads it.
                switch (pos){
                    case 0:
                        month=year+"-"+"01";
                        break;

                    case 1:
                        month=year+"-"+"02";
                        break;

                    case 2:
                        month=year+"-"+"03";
                        break;

                    case 3:
                        month=year+"-"+"04";
                        break;

                    case 4:
                        month=year+"-"+"05";
                        break;

                    case 5:
                        month=year+"-"+"06";
                        break;

                    case 6:
                        month=year+"-"+"07";
                        break;

                    case 7:
                        month=year+"-"+"08";
                        break;

                    case 8:
                        month=year+"-"+"09";
                        break;

                    case 9:
                        month=year+"-"+"10";
                        break;

                    case 10:
                        month=year+"-"+"11";
                        break;

                    case 11:
                        month=year+"-"+"12";
                        break;

                    default:
                        break;
                }

                try {
                    getData(month);
                }catch (Exception e){
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    private void search(SearchView searchView){
        // A new listener replaces any earlier one, so after each load typing filters the newest
        // adapter.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                //FILTER AS YOU TYPE
                subTopicAdapter.getFilter().filter(newText);
                return true;
            }
        });
    }

    private void getData(String val){

        progressDialog.show();
        // The month argument, e.g. year + "-03", narrows the sub-topics to that month for this
        // subject's teacher and subject.
        Call<Student_Data_Model_Array> call = Rest_api_client.getStudentApi().getSubTopic(School_Config.SCHOOL_ID, shareUtils.getUserStringData("MYPRIF_LOGIN_USER_ID"),val, result_data.getEmpId(), result_data.getSubId(),shareUtils.getUserStringData("MYPRIF_LOGIN_USER_SESSION"));
        call.enqueue(new Callback<Student_Data_Model_Array>() {
            @Override
            public void onResponse(Call<Student_Data_Model_Array> call, Response<Student_Data_Model_Array> response) {
                Student_Data_Model_Array list = response.body();
                // A reply with no body only closes the dialog, leaving the list and placeholder as
                // they were.
                if (list == null) {
                    progressDialog.dismiss();
                    return;
                }


                // An empty list shows the placeholder and hides the list; a reply with no body
                // only dismisses the progress dialog.
                if(list.getData().isEmpty()){
                    lecture_ph.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }else {
                    lecture_ph.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);

                    // Each non-empty load builds a new adapter and layout manager, replacing the
                    // previous ones.
                    subTopicAdapter = new SubTopicAdapter(getApplicationContext(),list.getData());
                    recyclerView.setAdapter(subTopicAdapter);
                    recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(),1));
                    search(searchView);

                }

                progressDialog.dismiss();

            }

            @Override
            public void onFailure(Call<Student_Data_Model_Array> call, Throwable t) {
                // Any failure, whether network or parsing, shows the same connection message.
                Toast.makeText(Lesson_Show_Activity.this, "Please Connect Internet", Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }
        });

    }
}

/*
 * Lists a student's online exams in a two-column grid and can offer a link to the answer sheet.
 * onCreateView binds the views and calls getExam, which enqueues an exam-names request using the
 * stored login user id and session. The response callback switches between the empty view and the
 * data layout and attaches an OnlineExamNameAdapter. When the response's show-sheet flag is "1",
 * it also wires the answer link. A click builds a Base64-encoded query, stores the title and URL
 * in Global_Class, and opens the URL through an ACTION_VIEW intent.
 */
package com.dornenix.sanskar.student.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dornenix.sanskar.R;
import com.dornenix.sanskar.common.apis.Rest_api_client;
import com.dornenix.sanskar.common.data_models.Student_Data_Model_Array;
import com.dornenix.sanskar.common.global.Global_Class;
import com.dornenix.sanskar.common.global.Global_Method;
import com.dornenix.sanskar.common.global.ShareUtils;
import com.dornenix.sanskar.common.school_config.School_Config;
import com.dornenix.sanskar.student.adapters.OnlineExamNameAdapter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OnlineExamResult extends Fragment {
    private LinearLayout emptyView;
    private RelativeLayout dataLayout;
    private TextView viewAnswer;
    private RecyclerView recyclerView;
    private ShareUtils shareUtils;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_online_exam_result, container, false);
        shareUtils = new ShareUtils(getContext());

        emptyView = rootView.findViewById(R.id.emptyView);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        dataLayout = rootView.findViewById(R.id.dataLayout);
        viewAnswer = rootView.findViewById(R.id.viewAnswer);


        // The catch covers only exceptions thrown while building or enqueuing the call; anything
        // that goes wrong inside the callbacks happens later and is not caught here.
        try {
            getExam();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return rootView;
    }

    private void getExam() {
        Call<Student_Data_Model_Array> call = Rest_api_client.getStudentApi().getOnlineExamsNames(School_Config.SCHOOL_ID,
                shareUtils.getUserStringData("MYPRIF_LOGIN_USER_ID"),
                shareUtils.getUserStringData("MYPRIF_LOGIN_USER_SESSION"));

        call.enqueue(new Callback<Student_Data_Model_Array>() {
            @Override
            public void onResponse(Call<Student_Data_Model_Array> call, Response<Student_Data_Model_Array> response) {
                Student_Data_Model_Array data_model_array = response.body();

                // A null body and an empty exam list are handled alike: only the empty view is
                // shown.
                if (data_model_array != null && !data_model_array.getData().isEmpty()){
                    emptyView.setVisibility(View.GONE);
                    dataLayout.setVisibility(View.VISIBLE);

                    OnlineExamNameAdapter adapter = new OnlineExamNameAdapter(data_model_array.getData(), getContext());
                    recyclerView.setAdapter(adapter);
                    recyclerView.setHasFixedSize(true);
                    // Two items per row.
                    GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
                    recyclerView.setLayoutManager(gridLayoutManager);

                    // The answer link appears only when the flag is exactly "1"; any other value
                    // hides it.
                    if (data_model_array.getShowSheet().equals("1")){
                        viewAnswer.setVisibility(View.VISIBLE);
                        viewAnswer.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The title and URL are written to globals as well as used here,
                                // so other code reading Global_Class sees the last opened sheet.
                                Global_Class.WEB_CLICK_TITLE = "Answer Sheet";

                                // The query carries the school id, the admission id of the first
                                // entry in Global_Class.student_array_data, and the session. It is
                                // Base64-encoded by the helper and passed as the single data
                                // parameter.
                                String enc = Global_Method.BASE64ENCODE("school_id=" + School_Config.SCHOOL_ID + "&ad_id=" + Global_Class.student_array_data.get(0).getAdId() +
                                        "&session=" + shareUtils.getUserStringData("MYPRIF_LOGIN_USER_SESSION"));

                                Global_Class.WEB_CLICK_URL = School_Config.BASE_URL + "schoolapp/mobile_app_api/stu_answer_sheet.php?data=" + enc;

                                // ACTION_VIEW lets the system choose an installed app that can
                                // open the URL, leaving this screen in the back stack.
                                Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                                browserIntent.setData(Uri.parse(Global_Class.WEB_CLICK_URL));
                                startActivity(browserIntent);
                            }
                        });
                    }else {
                        viewAnswer.setVisibility(View.GONE);
                    }

                } else {
                    emptyView.setVisibility(View.VISIBLE);
                    dataLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<Student_Data_Model_Array> call, Throwable t) {
                // No progress dialog is used on this screen, so a failure only shows a toast, and
                // only while the fragment is attached.
                if (getContext() != null) {
                    Toast.makeText(getContext(), "Please Connect Internet", Toast.LENGTH_SHORT).show();
                }
            }
        });



    }

}

/*
 * Lists question paper files by name and, when a row is tapped, either opens the file as a PDF or
 * downloads it. Each file name is appended to Global_Class.STUDENT_QUESTION_PAPER_URl to form its
 * address. Names containing ".pdf" open in a viewer app, other non-empty names are written to disk
 * under the Images folder through AltexImageDownloader, and an empty name only shows a message.
 */
package com.dornenix.sanskar.student.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.artjimlop.altex.AltexImageDownloader;
import com.dornenix.sanskar.R;
import com.dornenix.sanskar.common.data_models.Student_Data_Model;
import com.dornenix.sanskar.common.global.Global_Class;

import java.util.ArrayList;

public class Student_Library_View_Question_Paper_Adapter extends RecyclerView.Adapter<Student_Library_View_Question_Paper_Adapter.ViewHolder>{

    private Context context;
    private ArrayList<Student_Data_Model> allList;
    /**
     * Folder name passed to writeToDisk for downloads that are not PDFs.
     */
    private final String PATH = "Images";

    public Student_Library_View_Question_Paper_Adapter(Context context, ArrayList<Student_Data_Model> allList) {
        this.context = context;
        this.allList = allList;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_question_paper_layout,parent,false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final Student_Data_Model student_data_model = allList.get(position);
        // The raw file name is shown as the row's label.
        holder.fileNameTxt.setText(student_data_model.getUploadFile());


        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Log.d("PDFPDF", "onClick: "+student_data_model.getUploadFile());
                // The check is case-sensitive and looks anywhere in the name: "paper.pdf" opens in
                // a viewer, while "PAPER.PDF" or "scan.jpg" take the download branch.
                if (student_data_model.getUploadFile().contains(".pdf")) {

                    Intent i = new Intent(Intent.ACTION_VIEW);
                    // FLAG_ACTIVITY_NEW_TASK lets startActivity work from a context that may not
                    // be an Activity.
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.setData(Uri.parse(Global_Class.STUDENT_QUESTION_PAPER_URl + student_data_model.getUploadFile()));
                    context.startActivity(i);

                } else {
                    try {

                        // An empty name would leave the address as just the base URL, so it is
                        // reported to the user instead of downloaded.
                        if (!student_data_model.getUploadFile().equals("")) {
                            AltexImageDownloader.writeToDisk(context,Global_Class.STUDENT_QUESTION_PAPER_URl +student_data_model.getUploadFile(), PATH);
                            Toast.makeText(context, "Selected file is downloaded.", Toast.LENGTH_SHORT).show();
                        } else {

                            Toast.makeText(context, "Image Not Found", Toast.LENGTH_SHORT).show();
                        }


                    } catch (Exception e) {

                        // Any exception from the download call is shown to the user as a toast
                        // with its text instead of being thrown.
                        Toast.makeText(context, "" + e.toString(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return allList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView fileNameTxt;
        private ImageView fileDownload;
        private View view;

        public ViewHolder(View itemView) {
            super(itemView);

            fileNameTxt = (TextView) itemView.findViewById(R.id.quest_txt);
            fileDownload = (ImageView) itemView.findViewById(R.id.quest_down_load);

            // The whole row view is kept so that a tap anywhere on the row triggers the open or
            // download.
            view = itemView;
        }
    }
}
